/*
 * Gives typed access to layout activity_my_baby_list: a TextView, a FrameLayout and a
 * RecyclerView. A caller obtains it either by inflating a new tree or by binding an existing one.
 * In both cases the data binding library creates the concrete subclass and passes its views to the
 * protected constructor. Overloads without a component argument resolve DataBindingUtil's default
 * component and delegate to the ones that take it.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout activity_my_baby_list. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityMyBabyListBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.TextView activityMyBabyListAdd;

    @NonNull
    public final android.widget.FrameLayout activityMyBabyListFl;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView activityMyBabyListRecycler;

    /**
     * Receives views from the subclass's lookup array, plus 0 for _localFieldCount because no
     * observable fields are watched.
     */
    protected ActivityMyBabyListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView activityMyBabyListAdd, android.widget.FrameLayout activityMyBabyListFl, androidx.recyclerview.widget.RecyclerView activityMyBabyListRecycler) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityMyBabyListAdd = activityMyBabyListAdd;
        this.activityMyBabyListFl = activityMyBabyListFl;
        this.activityMyBabyListRecycler = activityMyBabyListRecycler;
    }

    @NonNull
    public static ActivityMyBabyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Resolves the default component and forwards.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyBabyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // inflateInternal inflates the layout under root, attaching only if attachToRoot is true,
        // and returns the binding cast to this type.
        return (ActivityMyBabyListBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_my_baby_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMyBabyListBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // Variant with no parent; the tree is left detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyBabyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // The null parent and false mean the caller is responsible for adding the root view to the
        // screen.
        return (ActivityMyBabyListBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_my_baby_list, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityMyBabyListBinding bind(@NonNull View view) 
    {
        // For a tree that was already inflated from activity_my_baby_list.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyBabyListBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Gets or creates the binding for view under this layout id and casts it.
        return (ActivityMyBabyListBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_my_baby_list);
    }
}
