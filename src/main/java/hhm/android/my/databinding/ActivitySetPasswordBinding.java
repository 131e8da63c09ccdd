/*
 * Holds non-null references to the six views of the set-password layout, along with the static
 * entry points that create them. Every inflate overload inflates
 * hhm.android.my.R.layout.activity_set_password through ViewDataBinding.inflateInternal. bind
 * wraps a view already inflated from that layout. Overloads without a component pass
 * DataBindingUtil's default component. ActivitySetPasswordBindingImpl fills the fields by calling
 * the protected constructor with the views cast from its bindings array.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySetPasswordBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.FrameLayout activitySetPasswordFl;

    @NonNull
    public final android.widget.EditText activitySetPasswordPassword1;

    @NonNull
    public final android.widget.ImageView activitySetPasswordPassword1Iv;

    @NonNull
    public final android.widget.EditText activitySetPasswordPassword2;

    @NonNull
    public final android.widget.ImageView activitySetPasswordPassword2Iv;

    @NonNull
    public final android.widget.TextView activitySetPasswordSave;

    /**
     * _localFieldCount is the number of observables a subclass tracks, and
     * ActivitySetPasswordBindingImpl passes 0. Subclasses must pass the views in exactly this
     * parameter order, since each one is stored as given.
     */
    protected ActivitySetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout activitySetPasswordFl, android.widget.EditText activitySetPasswordPassword1, android.widget.ImageView activitySetPasswordPassword1Iv, android.widget.EditText activitySetPasswordPassword2, android.widget.ImageView activitySetPasswordPassword2Iv, android.widget.TextView activitySetPasswordSave) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activitySetPasswordFl = activitySetPasswordFl;
        this.activitySetPasswordPassword1 = activitySetPasswordPassword1;
        this.activitySetPasswordPassword1Iv = activitySetPasswordPassword1Iv;
        this.activitySetPasswordPassword2 = activitySetPasswordPassword2;
        this.activitySetPasswordPassword2Iv = activitySetPasswordPassword2Iv;
        this.activitySetPasswordSave = activitySetPasswordSave;
    }

    /**
     * root supplies the parent for layout parameters, and when attachToRoot is true the inflated
     * tree is also added to it.
     */
    @NonNull
    public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // The cast relies on the binding built for activity_set_password being an
        // ActivitySetPasswordBinding.
        return (ActivitySetPasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_set_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // With a null root and attachToRoot false, the tree is inflated detached, ready to be
        // placed later through getRoot().
        return (ActivitySetPasswordBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_set_password, null, false, bindingComponent);
    }

    @NonNull
    public static ActivitySetPasswordBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetPasswordBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // The layout id tells ViewDataBinding which binding to build. The view must be the root of
        // a tree inflated from activity_set_password.
        return (ActivitySetPasswordBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_set_password);
    }
}
