/*
 * Holds the views with ids from layout activity_library_one, and a CreateLibraryOneViewModel slot
 * that its concrete subclass fills. Every static factory inflates or binds that one fixed layout
 * id and casts the result to this type. The overloads without a component pass DataBindingUtil's
 * default one through. The constructor is the only place the view fields are set.
 */
package hhm.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.CreateLibraryOneViewModel;

/**
 * Base binding for layout activity_library_one. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityLibraryOneBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.TextView activityLibraryOneBtn;

    @NonNull
    public final android.widget.ImageView activityLibraryOneDadIv;

    @NonNull
    public final android.widget.LinearLayout activityLibraryOneDadLl;

    @NonNull
    public final android.widget.ImageView activityLibraryOneDiyIv;

    @NonNull
    public final android.widget.LinearLayout activityLibraryOneDiyLl;

    @NonNull
    public final android.widget.TextView activityLibraryOneDiyTv;

    @NonNull
    public final android.widget.ImageView activityLibraryOneMonIv;

    @NonNull
    public final android.widget.LinearLayout activityLibraryOneMonLl;

    @NonNull
    public final android.widget.TextView activityLibraryOneTip;

    @NonNull
    public final android.widget.TextView activityLibraryOneTop;

    /**
     * Read by getViewModel and written only by the subclass's setViewModel.
     */
    @Bindable
    protected CreateLibraryOneViewModel mViewModel;

    /**
     * Ten views arrive in alphabetical field order; there are four TextViews and three each of
     * ImageView and LinearLayout, so swapping two of the same type would compile and bind the
     * wrong view.
     */
    protected ActivityLibraryOneBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView activityLibraryOneBtn, android.widget.ImageView activityLibraryOneDadIv, android.widget.LinearLayout activityLibraryOneDadLl, android.widget.ImageView activityLibraryOneDiyIv, android.widget.LinearLayout activityLibraryOneDiyLl, android.widget.TextView activityLibraryOneDiyTv, android.widget.ImageView activityLibraryOneMonIv, android.widget.LinearLayout activityLibraryOneMonLl, android.widget.TextView activityLibraryOneTip, android.widget.TextView activityLibraryOneTop) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLibraryOneBtn = activityLibraryOneBtn;
        this.activityLibraryOneDadIv = activityLibraryOneDadIv;
        this.activityLibraryOneDadLl = activityLibraryOneDadLl;
        this.activityLibraryOneDiyIv = activityLibraryOneDiyIv;
        this.activityLibraryOneDiyLl = activityLibraryOneDiyLl;
        this.activityLibraryOneDiyTv = activityLibraryOneDiyTv;
        this.activityLibraryOneMonIv = activityLibraryOneMonIv;
        this.activityLibraryOneMonLl = activityLibraryOneMonLl;
        this.activityLibraryOneTip = activityLibraryOneTip;
        this.activityLibraryOneTop = activityLibraryOneTop;
    }

    /**
     * Abstract so the concrete binding controls whether setting the model schedules a rebind.
     */
    public abstract void setViewModel(@Nullable CreateLibraryOneViewModel ViewModel);

    /**
     * Null until a model has been set.
     */
    @Nullable
    public CreateLibraryOneViewModel getViewModel() 
    {
        return mViewModel;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The deprecated overloads take the component as a plain Object and hand it to inflateInternal
     * unchanged.
     */
    @NonNull
    @Deprecated
    public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        return (ActivityLibraryOneBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_one, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // No parent and no attachment, so the caller must add the returned root to a view group
        // itself.
        return (ActivityLibraryOneBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_one, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryOneBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryOneBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Ends in the package mapper's getDataBinder, which throws unless the view's tag is
        // "layout/activity_library_one_0".
        return (ActivityLibraryOneBinding)bind(bindingComponent, view, hhm.android.account.R.layout.activity_library_one);
    }
}
