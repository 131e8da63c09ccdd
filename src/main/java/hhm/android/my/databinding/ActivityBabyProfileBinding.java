/*
 * Base type for the baby-profile binding. It declares fifteen widget fields (rows, their text
 * views, an image, a plain View and a FrameLayout) that a concrete subclass fills in one
 * constructor call. The static factories inflate R.layout.activity_baby_profile or bind an
 * existing root, reaching ViewDataBinding.inflateInternal or ViewDataBinding.bind. Overloads
 * without a component supply DataBindingUtil's default one.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout activity_baby_profile. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityBabyProfileBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.LinearLayout activityBabyProfileBirthday;

    @NonNull
    public final android.widget.LinearLayout activityBabyProfileBirthdayHeight;

    @NonNull
    public final android.widget.TextView activityBabyProfileBirthdayHeightTv;

    @NonNull
    public final android.widget.TextView activityBabyProfileBirthdayTv;

    @NonNull
    public final android.widget.LinearLayout activityBabyProfileBirthdayWeight;

    @NonNull
    public final android.widget.TextView activityBabyProfileBirthdayWeightTv;

    @NonNull
    public final android.widget.LinearLayout activityBabyProfileBody;

    @NonNull
    public final android.widget.TextView activityBabyProfileBtn;

    /**
     * A FrameLayout inside the layout; the root, also a FrameLayout, is kept separately by the
     * subclass and is not a field here.
     */
    @NonNull
    public final android.widget.FrameLayout activityBabyProfileFl;

    /**
     * Declared as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View activityBabyProfileHorizontalLine;

    @NonNull
    public final android.widget.ImageView activityBabyProfileIv;

    @NonNull
    public final android.widget.LinearLayout activityBabyProfileName;

    @NonNull
    public final android.widget.TextView activityBabyProfileNameTv;

    @NonNull
    public final android.widget.LinearLayout activityBabyProfileSex;

    @NonNull
    public final android.widget.TextView activityBabyProfileSexTv;

    /**
     * Takes the fifteen views in alphabetical order of field name after the three ViewDataBinding
     * arguments. Six TextViews and six LinearLayouts sit among them, so a swapped argument still
     * compiles and silently puts a view in the wrong field.
     */
    protected ActivityBabyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout activityBabyProfileBirthday, android.widget.LinearLayout activityBabyProfileBirthdayHeight, android.widget.TextView activityBabyProfileBirthdayHeightTv, android.widget.TextView activityBabyProfileBirthdayTv, android.widget.LinearLayout activityBabyProfileBirthdayWeight, android.widget.TextView activityBabyProfileBirthdayWeightTv, android.widget.LinearLayout activityBabyProfileBody, android.widget.TextView activityBabyProfileBtn, android.widget.FrameLayout activityBabyProfileFl, android.view.View activityBabyProfileHorizontalLine, android.widget.ImageView activityBabyProfileIv, android.widget.LinearLayout activityBabyProfileName, android.widget.TextView activityBabyProfileNameTv, android.widget.LinearLayout activityBabyProfileSex, android.widget.TextView activityBabyProfileSexTv) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityBabyProfileBirthday = activityBabyProfileBirthday;
        this.activityBabyProfileBirthdayHeight = activityBabyProfileBirthdayHeight;
        this.activityBabyProfileBirthdayHeightTv = activityBabyProfileBirthdayHeightTv;
        this.activityBabyProfileBirthdayTv = activityBabyProfileBirthdayTv;
        this.activityBabyProfileBirthdayWeight = activityBabyProfileBirthdayWeight;
        this.activityBabyProfileBirthdayWeightTv = activityBabyProfileBirthdayWeightTv;
        this.activityBabyProfileBody = activityBabyProfileBody;
        this.activityBabyProfileBtn = activityBabyProfileBtn;
        this.activityBabyProfileFl = activityBabyProfileFl;
        this.activityBabyProfileHorizontalLine = activityBabyProfileHorizontalLine;
        this.activityBabyProfileIv = activityBabyProfileIv;
        this.activityBabyProfileName = activityBabyProfileName;
        this.activityBabyProfileNameTv = activityBabyProfileNameTv;
        this.activityBabyProfileSex = activityBabyProfileSex;
        this.activityBabyProfileSexTv = activityBabyProfileSexTv;
    }

    @NonNull
    public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Uses DataBindingUtil's default component; attachToRoot true adds the new view tree to
        // root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // Passes the layout id so inflateInternal can inflate it and find the matching binding.
        // The cast assumes ActivityBabyProfileBindingImpl comes back, which DataBinderMapperImpl
        // returns when the root tag is "layout/activity_baby_profile_0".
        return (ActivityBabyProfileBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_baby_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // No parent and no attaching: the result stays detached until the caller adds its root
        // view somewhere.
        return (ActivityBabyProfileBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_baby_profile, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityBabyProfileBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBabyProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // For a view that is not the tagged root of this layout the mapper throws instead of
        // returning a binding: a null tag gives RuntimeException, any other tag
        // IllegalArgumentException.
        return (ActivityBabyProfileBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_baby_profile);
    }
}
