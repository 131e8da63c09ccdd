/*
 * Gives typed access to the views of layout activity_change_password, plus the static entry points
 * that produce it. Callers either inflate a new view tree or bind to a tree that already exists.
 * Each route ends in the data binding library, which builds the concrete subclass and hands the
 * views it found to the protected constructor. The short overloads fill in DataBindingUtil's
 * default component and delegate, so the overloads differ only in the component passed and in
 * whether a parent view group is used.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract so that only the layout-specific subclass can create it; holders keep this type and
 * never the subclass.
 */
public abstract class ActivityChangePasswordBinding extends ViewDataBinding 
{
    /**
     * Every view field below is final and is set once in the constructor, so a reference taken
     * from the binding stays the same object for the binding's whole life.
     */
    @NonNull
    public final android.widget.FrameLayout activityChangePasswordFl;

    @NonNull
    public final android.widget.TextView activityChangePasswordForget;

    @NonNull
    public final android.widget.EditText activityChangePasswordOldPassword;

    @NonNull
    public final android.widget.ImageView activityChangePasswordOldPasswordIv;

    @NonNull
    public final android.widget.EditText activityChangePasswordPassword1;

    @NonNull
    public final android.widget.ImageView activityChangePasswordPassword1Iv;

    @NonNull
    public final android.widget.EditText activityChangePasswordPassword2;

    @NonNull
    public final android.widget.ImageView activityChangePasswordPassword2Iv;

    @NonNull
    public final android.widget.TextView activityChangePasswordSave;

    /**
     * The subclass calls this with views already cast from its lookup array; _localFieldCount
     * tells the base class how many observable fields to watch, and the subclass passes 0.
     */
    protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout activityChangePasswordFl, android.widget.TextView activityChangePasswordForget, android.widget.EditText activityChangePasswordOldPassword, android.widget.ImageView activityChangePasswordOldPasswordIv, android.widget.EditText activityChangePasswordPassword1, android.widget.ImageView activityChangePasswordPassword1Iv, android.widget.EditText activityChangePasswordPassword2, android.widget.ImageView activityChangePasswordPassword2Iv, android.widget.TextView activityChangePasswordSave) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityChangePasswordFl = activityChangePasswordFl;
        this.activityChangePasswordForget = activityChangePasswordForget;
        this.activityChangePasswordOldPassword = activityChangePasswordOldPassword;
        this.activityChangePasswordOldPasswordIv = activityChangePasswordOldPasswordIv;
        this.activityChangePasswordPassword1 = activityChangePasswordPassword1;
        this.activityChangePasswordPassword1Iv = activityChangePasswordPassword1Iv;
        this.activityChangePasswordPassword2 = activityChangePasswordPassword2;
        this.activityChangePasswordPassword2Iv = activityChangePasswordPassword2Iv;
        this.activityChangePasswordSave = activityChangePasswordSave;
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Resolves the default component here, so the four-argument overload is the one place that
        // inflates with a parent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // inflateInternal inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the binding; the cast holds because this layout id yields this binding
        // type.
        return (ActivityChangePasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_change_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // Same as the three-argument form but with no parent, so the new tree is detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // A null parent and false leave the root unattached; the caller must add it to a
        // hierarchy, for example with setContentView.
        return (ActivityChangePasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_change_password, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View view) 
    {
        // For a view that was already inflated from activity_change_password rather than through
        // inflate.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Looks up or creates the binding for view against this layout id, then casts it to this
        // type.
        return (ActivityChangePasswordBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_change_password);
    }
}
