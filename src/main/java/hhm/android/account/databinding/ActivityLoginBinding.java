/*
 * Declares the typed binding for the activity_login layout: twenty final view references (among
 * them three edit texts, a check box and two image views) plus an optional LoginViewModel slot.
 * Instances come from the static inflate and bind factories, which pass the activity_login layout
 * id to ViewDataBinding and cast the binding returned for it. The subclass fills the view fields
 * once in its constructor and implements setViewModel, and readers see the model through
 * getViewModel.
 */
package hhm.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.EditText activityLoginAccountEt;
    @NonNull
    public final android.widget.LinearLayout activityLoginAgreementLl;
    @NonNull
    public final android.widget.TextView activityLoginAround;
    @NonNull
    public final android.widget.TextView activityLoginBtn;
    /**
     * The only check box in the layout; the implementation fills it from slot 13.
     */
    @NonNull
    public final android.widget.CheckBox activityLoginCb;
    @NonNull
    public final android.widget.EditText activityLoginCodeEt;
    @NonNull
    public final android.widget.LinearLayout activityLoginCodeLl;
    @NonNull
    public final android.widget.TextView activityLoginForgetPassword;
    @NonNull
    public final android.widget.TextView activityLoginGetVerifyCode;
    @NonNull
    public final android.widget.TextView activityLoginLoginType;
    /**
     * An image view, not a text view; the implementation fills it from slot 11.
     */
    @NonNull
    public final android.widget.ImageView activityLoginPasswordCanSee;
    @NonNull
    public final android.widget.EditText activityLoginPasswordEt;
    @NonNull
    public final android.widget.LinearLayout activityLoginPasswordLl;
    @NonNull
    public final android.widget.LinearLayout activityLoginPhoneLl;
    @NonNull
    public final android.widget.TextView activityLoginPrivacyAgreement;
    @NonNull
    public final android.widget.TextView activityLoginTopTitle;
    @NonNull
    public final android.widget.TextView activityLoginTopTitleTip;
    @NonNull
    public final android.widget.TextView activityLoginUserAgreement;
    @NonNull
    public final android.widget.ImageView activityLoginWx;
    @NonNull
    public final android.widget.TextView activityLoginWxTv;
    @Bindable
    protected LoginViewModel mViewModel;

    /**
     * The twenty view parameters follow the alphabetical order of the field names, and many share
     * a type (ten text views, four linear layouts, three edit texts), so two swapped arguments of
     * the same type would compile but bind the wrong views.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText activityLoginAccountEt, android.widget.LinearLayout activityLoginAgreementLl, android.widget.TextView activityLoginAround, android.widget.TextView activityLoginBtn, android.widget.CheckBox activityLoginCb, android.widget.EditText activityLoginCodeEt, android.widget.LinearLayout activityLoginCodeLl, android.widget.TextView activityLoginForgetPassword, android.widget.TextView activityLoginGetVerifyCode, android.widget.TextView activityLoginLoginType, android.widget.ImageView activityLoginPasswordCanSee, android.widget.EditText activityLoginPasswordEt, android.widget.LinearLayout activityLoginPasswordLl, android.widget.LinearLayout activityLoginPhoneLl, android.widget.TextView activityLoginPrivacyAgreement, android.widget.TextView activityLoginTopTitle, android.widget.TextView activityLoginTopTitleTip, android.widget.TextView activityLoginUserAgreement, android.widget.ImageView activityLoginWx, android.widget.TextView activityLoginWxTv) 
    {
        // The implementation passes 0 here, which matches its onFieldChange ignoring every change.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLoginAccountEt = activityLoginAccountEt;
        this.activityLoginAgreementLl = activityLoginAgreementLl;
        this.activityLoginAround = activityLoginAround;
        this.activityLoginBtn = activityLoginBtn;
        this.activityLoginCb = activityLoginCb;
        this.activityLoginCodeEt = activityLoginCodeEt;
        this.activityLoginCodeLl = activityLoginCodeLl;
        this.activityLoginForgetPassword = activityLoginForgetPassword;
        this.activityLoginGetVerifyCode = activityLoginGetVerifyCode;
        this.activityLoginLoginType = activityLoginLoginType;
        this.activityLoginPasswordCanSee = activityLoginPasswordCanSee;
        this.activityLoginPasswordEt = activityLoginPasswordEt;
        this.activityLoginPasswordLl = activityLoginPasswordLl;
        this.activityLoginPhoneLl = activityLoginPhoneLl;
        this.activityLoginPrivacyAgreement = activityLoginPrivacyAgreement;
        this.activityLoginTopTitle = activityLoginTopTitle;
        this.activityLoginTopTitleTip = activityLoginTopTitleTip;
        this.activityLoginUserAgreement = activityLoginUserAgreement;
        this.activityLoginWx = activityLoginWx;
        this.activityLoginWxTv = activityLoginWxTv;
    }

    /**
     * The subclass decides whether storing a model marks anything dirty.
     */
    public abstract void setViewModel(@Nullable LoginViewModel ViewModel);
    @Nullable
    public LoginViewModel getViewModel() 
    {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Uses DataBindingUtil's process-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // A non-null root supplies layout parameters for the inflated root view even when
        // attachToRoot is false; the view is added to root only when attachToRoot is true.
        return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // With a null parent the inflated root gets no layout parameters from a container and
        // stays detached.
        return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_login, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) 
    {
        // Binds a view that is already inflated instead of creating one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // The view is expected to be the root of activity_login, so that the library hands back a
        // binding this cast accepts.
        return (ActivityLoginBinding)bind(bindingComponent, view, hhm.android.account.R.layout.activity_login);
    }
}
