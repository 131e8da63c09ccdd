/*
 * Gives typed access to the views of layout activity_class_control: five LinearLayout and
 * ImageView pairs and a FrameLayout. New trees come from the inflate overloads, and existing trees
 * come from bind. Both routes go through the data binding library, which builds the concrete
 * subclass and passes the found views to the protected constructor. The overloads without a
 * component argument look up DataBindingUtil's default component and call the overload that takes
 * one, so there is one inflate path for each parent choice.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder type; its fields are filled only by the subclass tied to this layout.
 */
public abstract class ActivityClassControlBinding extends ViewDataBinding 
{
    /**
     * Like every field here, it is final and set once, so holding a reference to it across the
     * binding's life is stable.
     */
    @NonNull
    public final android.widget.ImageView activityClassControlBangIv;

    @NonNull
    public final android.widget.LinearLayout activityClassControlBangLl;

    @NonNull
    public final android.widget.ImageView activityClassControlCmIv;

    @NonNull
    public final android.widget.LinearLayout activityClassControlCmLl;

    @NonNull
    public final android.widget.FrameLayout activityClassControlFl;

    @NonNull
    public final android.widget.ImageView activityClassControlFtIv;

    @NonNull
    public final android.widget.LinearLayout activityClassControlFtLl;

    @NonNull
    public final android.widget.ImageView activityClassControlJinIv;

    @NonNull
    public final android.widget.LinearLayout activityClassControlJinLl;

    @NonNull
    public final android.widget.ImageView activityClassControlKgIv;

    @NonNull
    public final android.widget.LinearLayout activityClassControlKgLl;

    /**
     * The subclass passes views cast from its lookup array, in alphabetical field order rather
     * than slot order, and passes 0 as _localFieldCount because it watches no observable fields.
     */
    protected ActivityClassControlBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView activityClassControlBangIv, android.widget.LinearLayout activityClassControlBangLl, android.widget.ImageView activityClassControlCmIv, android.widget.LinearLayout activityClassControlCmLl, android.widget.FrameLayout activityClassControlFl, android.widget.ImageView activityClassControlFtIv, android.widget.LinearLayout activityClassControlFtLl, android.widget.ImageView activityClassControlJinIv, android.widget.LinearLayout activityClassControlJinLl, android.widget.ImageView activityClassControlKgIv, android.widget.LinearLayout activityClassControlKgLl) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityClassControlBangIv = activityClassControlBangIv;
        this.activityClassControlBangLl = activityClassControlBangLl;
        this.activityClassControlCmIv = activityClassControlCmIv;
        this.activityClassControlCmLl = activityClassControlCmLl;
        this.activityClassControlFl = activityClassControlFl;
        this.activityClassControlFtIv = activityClassControlFtIv;
        this.activityClassControlFtLl = activityClassControlFtLl;
        this.activityClassControlJinIv = activityClassControlJinIv;
        this.activityClassControlJinLl = activityClassControlJinLl;
        this.activityClassControlKgIv = activityClassControlKgIv;
        this.activityClassControlKgLl = activityClassControlKgLl;
    }

    @NonNull
    public static ActivityClassControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Supplies the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityClassControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // inflateInternal inflates activity_class_control under root, attaching it only when
        // attachToRoot is true, and returns the binding for the new tree, cast to this type.
        return (ActivityClassControlBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_class_control, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClassControlBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // Parentless variant: the new tree is not attached anywhere.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityClassControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // The null parent and false leave the root detached, so the caller must place it, for
        // example with setContentView.
        return (ActivityClassControlBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_class_control, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityClassControlBinding bind(@NonNull View view) 
    {
        // Used when activity_class_control was already inflated by other means and only the
        // binding is needed.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityClassControlBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Finds or creates the binding for view under this layout id and returns it cast to this
        // type.
        return (ActivityClassControlBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_class_control);
    }
}
