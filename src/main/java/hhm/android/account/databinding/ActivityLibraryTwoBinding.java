/*
 * Declares the typed binding for the activity_library_two layout: eleven view references set once
 * by the constructor, plus an optional CreateLibraryTwoViewModel slot. Callers get an instance
 * from the static inflate or bind factories, which pass the layout id to ViewDataBinding and cast
 * the binding the library returns for it. The concrete subclass supplies the views and implements
 * the view-model setter, and getViewModel returns whatever that setter last stored.
 */
package hhm.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.CreateLibraryTwoViewModel;

public abstract class ActivityLibraryTwoBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.ImageView activityLibraryTwoBoyIv;
    @NonNull
    public final android.widget.LinearLayout activityLibraryTwoBoyLl;
    @NonNull
    public final android.widget.TextView activityLibraryTwoBtn;
    @NonNull
    public final android.widget.RelativeLayout activityLibraryTwoCard;
    /**
     * In the implementation this field receives slot 0, which is the layout's root view, so unlike
     * the other fields it refers to the root itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout activityLibraryTwoCl;
    @NonNull
    public final android.widget.EditText activityLibraryTwoEt;
    @NonNull
    public final android.widget.ImageView activityLibraryTwoGirlIv;
    @NonNull
    public final android.widget.LinearLayout activityLibraryTwoGirlLl;
    @NonNull
    public final android.widget.ImageView activityLibraryTwoIcon;
    @NonNull
    public final android.widget.TextView activityLibraryTwoJump;
    @NonNull
    public final android.widget.TextView activityLibraryTwoSelectBirthday;
    @Bindable
    protected CreateLibraryTwoViewModel mViewModel;

    /**
     * Parameters are in alphabetical order of the field names, so a subclass must pass the views
     * in that order rather than in slot order; swapping two arguments of the same type would still
     * compile but bind the wrong view.
     */
    protected ActivityLibraryTwoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView activityLibraryTwoBoyIv, android.widget.LinearLayout activityLibraryTwoBoyLl, android.widget.TextView activityLibraryTwoBtn, android.widget.RelativeLayout activityLibraryTwoCard, androidx.constraintlayout.widget.ConstraintLayout activityLibraryTwoCl, android.widget.EditText activityLibraryTwoEt, android.widget.ImageView activityLibraryTwoGirlIv, android.widget.LinearLayout activityLibraryTwoGirlLl, android.widget.ImageView activityLibraryTwoIcon, android.widget.TextView activityLibraryTwoJump, android.widget.TextView activityLibraryTwoSelectBirthday) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLibraryTwoBoyIv = activityLibraryTwoBoyIv;
        this.activityLibraryTwoBoyLl = activityLibraryTwoBoyLl;
        this.activityLibraryTwoBtn = activityLibraryTwoBtn;
        this.activityLibraryTwoCard = activityLibraryTwoCard;
        this.activityLibraryTwoCl = activityLibraryTwoCl;
        this.activityLibraryTwoEt = activityLibraryTwoEt;
        this.activityLibraryTwoGirlIv = activityLibraryTwoGirlIv;
        this.activityLibraryTwoGirlLl = activityLibraryTwoGirlLl;
        this.activityLibraryTwoIcon = activityLibraryTwoIcon;
        this.activityLibraryTwoJump = activityLibraryTwoJump;
        this.activityLibraryTwoSelectBirthday = activityLibraryTwoSelectBirthday;
    }

    /**
     * The subclass decides whether storing a model also marks the binding dirty or requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable CreateLibraryTwoViewModel ViewModel);
    @Nullable
    public CreateLibraryTwoViewModel getViewModel() 
    {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    @NonNull
    public static ActivityLibraryTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Uses the process-wide default component held by DataBindingUtil, which is null unless
        // one has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // Even when attachToRoot is false, a non-null root still supplies layout parameters for
        // the inflated root view; the cast relies on the library mapping this layout id to a
        // subclass of this type.
        return (ActivityLibraryTwoBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_two, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryTwoBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached to one.
        return (ActivityLibraryTwoBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.account.R.layout.activity_library_two, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityLibraryTwoBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLibraryTwoBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Binds an already inflated view instead of inflating; the view is expected to be the root
        // of activity_library_two so that the library returns a binding of this type.
        return (ActivityLibraryTwoBinding)bind(bindingComponent, view, hhm.android.account.R.layout.activity_library_two);
    }
}
