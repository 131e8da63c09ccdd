/*
 * Declares the views with ids from the forget-password layout, plus a ForgetPasswordViewModel
 * slot, and gives callers static inflate and bind entry points. Each entry point ends in one of
 * two ViewDataBinding calls for R.layout.activity_forget_password. The non-deprecated overloads
 * fill in DataBindingUtil's default component and delegate to the deprecated ones that take it
 * explicitly. A subclass supplies setViewModel and passes the views in this constructor's argument
 * order.
 */
package hhm.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.ForgetPasswordViewModel;

/**
 * Base binding for layout activity_forget_password. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityForgetPasswordBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.EditText activityForgetPasswordAccountEt;

    @NonNull
    public final android.widget.TextView activityForgetPasswordBtn;

    @NonNull
    public final android.widget.EditText activityForgetPasswordCodeEt;

    @NonNull
    public final android.widget.FrameLayout activityForgetPasswordFl;

    @NonNull
    public final android.widget.TextView activityForgetPasswordGetCode;

    @NonNull
    public final android.widget.ImageView activityForgetPasswordPasswordCanSee;

    @NonNull
    public final android.widget.EditText activityForgetPasswordPasswordEt;

    /**
     * Protected so the concrete subclass can assign it in setViewModel; getViewModel only reads
     * it.
     */
    @Bindable
    protected ForgetPasswordViewModel mViewModel;

    /**
     * Arguments follow the fields' alphabetical order, so a caller must pass each view in that
     * order; the three EditTexts share a type, and swapping two of them would still compile but
     * bind the wrong views.
     */
    protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText activityForgetPasswordAccountEt, android.widget.TextView activityForgetPasswordBtn, android.widget.EditText activityForgetPasswordCodeEt, android.widget.FrameLayout activityForgetPasswordFl, android.widget.TextView activityForgetPasswordGetCode, android.widget.ImageView activityForgetPasswordPasswordCanSee, android.widget.EditText activityForgetPasswordPasswordEt) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityForgetPasswordAccountEt = activityForgetPasswordAccountEt;
        this.activityForgetPasswordBtn = activityForgetPasswordBtn;
        this.activityForgetPasswordCodeEt = activityForgetPasswordCodeEt;
        this.activityForgetPasswordFl = activityForgetPasswordFl;
        this.activityForgetPasswordGetCode = activityForgetPasswordGetCode;
        this.activityForgetPasswordPasswordCanSee = activityForgetPasswordPasswordCanSee;
        this.activityForgetPasswordPasswordEt = activityForgetPasswordPasswordEt;
    }

    /**
     * Abstract so each concrete binding decides whether setting the model marks anything for
     * rebinding.
     */
    public abstract void setViewModel(@Nullable ForgetPasswordViewModel ViewModel);

    /**
     * Returns null until setViewModel has been called.
     */
    @Nullable
    public ForgetPasswordViewModel getViewModel() 
    {
        return mViewModel;
    }

    /**
     * root supplies layout parameters, and the inflated tree is added to it only when attachToRoot
     * is true; the layout id passed on is fixed, which is why the result can be cast to this type.
     */
    @NonNull
    public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        return (ActivityForgetPasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_forget_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // With no parent and attachToRoot false, the returned binding's root is not attached to
        // any view group, and the caller must add it.
        return (ActivityForgetPasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_forget_password, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityForgetPasswordBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityForgetPasswordBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Goes through the package mapper's getDataBinder, so the view must be this layout's root
        // with tag "layout/activity_forget_password_0" or the call throws.
        return (ActivityForgetPasswordBinding)bind(bindingComponent, view, hhm.android.account.R.layout.activity_forget_password);
    }
}
