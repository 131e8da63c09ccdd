/*
 * Declares the six views with ids in layout activity_library_three and the static ways to inflate
 * or bind that layout. Unlike the forget-password and library-one bindings, it holds no view model
 * and no @Bindable field, so a binding of this type carries only views. Every factory passes the
 * fixed R.layout.activity_library_three id on, and the short overloads add DataBindingUtil's
 * default component.
 */
package hhm.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout activity_library_three. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityLibraryThreeBinding extends ViewDataBinding 
{
    /**
     * Fields are public and final, so callers reach each view directly without findViewById.
     */
    @NonNull
    public final android.widget.TextView activityLibraryThreeBtn;

    @NonNull
    public final android.widget.RelativeLayout activityLibraryThreeCard;

    @NonNull
    public final android.widget.TextView activityLibraryThreeHeightClass;

    @NonNull
    public final android.widget.TextView activityLibraryThreeSelectHeight;

    @NonNull
    public final android.widget.TextView activityLibraryThreeSelectWeight;

    @NonNull
    public final android.widget.TextView activityLibraryThreeWeightClass;

    /**
     * Argument order is alphabetical by field name, and five of the six are TextViews, so a
     * swapped argument would still compile.
     */
    protected ActivityLibraryThreeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView activityLibraryThreeBtn, android.widget.RelativeLayout activityLibraryThreeCard, android.widget.TextView activityLibraryThreeHeightClass, android.widget.TextView activityLibraryThreeSelectHeight, android.widget.TextView activityLibraryThreeSelectWeight, android.widget.TextView activityLibraryThreeWeightClass) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLibraryThreeBtn = activityLibraryThreeBtn;
        this.activityLibraryThreeCard = activityLibraryThreeCard;
        this.activityLibraryThreeHeightClass = activityLibraryThreeHeightClass;
        this.activityLibraryThreeSelectHeight = activityLibraryThreeSelectHeight;
        this.activityLibraryThreeSelectWeight = activityLibraryThreeSelectWeight;
        this.activityLibraryThreeWeightClass = activityLibraryThreeWeightClass;
    }

    /**
     * The inflated tree joins root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityLibraryThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        return (ActivityLibraryThreeBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_three, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryThreeBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // Inflates with no parent, so the caller must attach the returned root.
        return (ActivityLibraryThreeBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_three, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryThreeBinding bind(@NonNull View view) 
    {
        // Same as the deprecated overload called with DataBindingUtil's default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryThreeBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Runs through the package mapper's getDataBinder, which rejects a view whose tag is null
        // or is not "layout/activity_library_three_0".
        return (ActivityLibraryThreeBinding)bind(bindingComponent, view, hhm.android.account.R.layout.activity_library_three);
    }
}
