/*
 * Exposes the eight views of layout activity_account_and_safe that carry ids (text views, the rows
 * that wrap some of them and a FrameLayout) to a concrete subclass that fills them. Static inflate
 * and bind factories all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_account_and_safe and cast the result to this type. The overloads that take no
 * component pass DataBindingUtil's default one.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAccountAndSafeBinding extends ViewDataBinding 
{
    /**
     * This FrameLayout is a child within the layout, separate from the FrameLayout root that the
     * subclass keeps as mboundView0.
     */
    @NonNull
    public final android.widget.FrameLayout activityAccountAndSafeFl;

    @NonNull
    public final android.widget.LinearLayout activityAccountAndSafePassword;

    @NonNull
    public final android.widget.TextView activityAccountAndSafePhone;

    @NonNull
    public final android.widget.LinearLayout activityAccountAndSafePhoneLl;

    @NonNull
    public final android.widget.TextView activityAccountAndSafeTip;

    @NonNull
    public final android.widget.TextView activityAccountAndSafeUnregister;

    @NonNull
    public final android.widget.TextView activityAccountAndSafeWx;

    @NonNull
    public final android.widget.LinearLayout activityAccountAndSafeWxLl;

    /**
     * Views arrive in alphabetical order of field name, Fl first and WxLl last; a subclass that
     * swapped two arguments of the same type would still compile but put the wrong view in each
     * field.
     */
    protected ActivityAccountAndSafeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout activityAccountAndSafeFl, android.widget.LinearLayout activityAccountAndSafePassword, android.widget.TextView activityAccountAndSafePhone, android.widget.LinearLayout activityAccountAndSafePhoneLl, android.widget.TextView activityAccountAndSafeTip, android.widget.TextView activityAccountAndSafeUnregister, android.widget.TextView activityAccountAndSafeWx, android.widget.LinearLayout activityAccountAndSafeWxLl) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityAccountAndSafeFl = activityAccountAndSafeFl;
        this.activityAccountAndSafePassword = activityAccountAndSafePassword;
        this.activityAccountAndSafePhone = activityAccountAndSafePhone;
        this.activityAccountAndSafePhoneLl = activityAccountAndSafePhoneLl;
        this.activityAccountAndSafeTip = activityAccountAndSafeTip;
        this.activityAccountAndSafeUnregister = activityAccountAndSafeUnregister;
        this.activityAccountAndSafeWx = activityAccountAndSafeWx;
        this.activityAccountAndSafeWxLl = activityAccountAndSafeWxLl;
    }

    @NonNull
    public static ActivityAccountAndSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountAndSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        return (ActivityAccountAndSafeBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_account_and_safe, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAccountAndSafeBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // The two-argument overload it calls passes a null root and false for attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountAndSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        return (ActivityAccountAndSafeBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_account_and_safe, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityAccountAndSafeBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountAndSafeBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Succeeds only for a view tagged "layout/activity_account_and_safe_0", the string
        // DataBinderMapperImpl checks before building ActivityAccountAndSafeBindingImpl; the cast
        // relies on that subclass being returned.
        return (ActivityAccountAndSafeBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_account_and_safe);
    }
}
