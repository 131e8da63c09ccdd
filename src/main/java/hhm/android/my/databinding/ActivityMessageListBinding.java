/*
 * Gives typed access to layout activity_message_list: a FrameLayout, a RecyclerView and a
 * SmartRefreshLayout. The inflate overloads create a new tree and bind attaches to an existing
 * one, each through the data binding library, which builds the concrete subclass and passes in the
 * views it found. The overloads without a component use DataBindingUtil's default component and
 * then delegate.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout activity_message_list. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityMessageListBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.FrameLayout activityMessageListFl;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView activityMessageListRecycler;

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout activityMessageListSrl;

    /**
     * The subclass calls this with its cast views and 0 for _localFieldCount, because there are no
     * observable fields.
     */
    protected ActivityMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout activityMessageListFl, androidx.recyclerview.widget.RecyclerView activityMessageListRecycler, com.scwang.smart.refresh.layout.SmartRefreshLayout activityMessageListSrl) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityMessageListFl = activityMessageListFl;
        this.activityMessageListRecycler = activityMessageListRecycler;
        this.activityMessageListSrl = activityMessageListSrl;
    }

    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Adds the default component and calls the four-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // inflateInternal inflates under root, attaching only when attachToRoot is true, and
        // returns the binding cast to this type.
        return (ActivityMessageListBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_message_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // Parentless form; the resulting tree is detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // With a null parent and false, the caller must add the returned root to a hierarchy
        // itself.
        return (ActivityMessageListBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_message_list, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityMessageListBinding bind(@NonNull View view) 
    {
        // For a view already inflated from activity_message_list.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMessageListBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Looks up or creates the binding for view against this layout id and casts the result.
        return (ActivityMessageListBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_message_list);
    }
}
