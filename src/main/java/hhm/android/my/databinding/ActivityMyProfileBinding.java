/*
 * Gives typed access to the fifteen views of layout activity_my_profile, mostly LinearLayout rows,
 * each paired with a TextView. A caller gets an instance from the static inflate overloads, which
 * build a new tree, or from bind, which wraps a tree that already exists. Either way, the data
 * binding library constructs the concrete subclass for this layout and passes the views it located
 * into the protected constructor. The overloads that omit the component fetch DataBindingUtil's
 * default component and delegate, so only the component and the parent handling vary between them.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout activity_my_profile. Each field is a view from that layout with an id, set
 * once in the constructor and never reassigned.
 */
public abstract class ActivityMyProfileBinding extends ViewDataBinding 
{
    /**
     * Final and set once, like every view field here, so the same view object is returned for the
     * binding's lifetime.
     */
    @NonNull
    public final android.widget.LinearLayout activityMyProfileBirthday;

    @NonNull
    public final android.widget.TextView activityMyProfileBirthdayTv;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileChangeIdentity;

    @NonNull
    public final android.widget.TextView activityMyProfileChangeIdentityTv;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileContent;

    @NonNull
    public final android.widget.FrameLayout activityMyProfileFl;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileHeight;

    @NonNull
    public final android.widget.TextView activityMyProfileHeightTv;

    @NonNull
    public final android.widget.ImageView activityMyProfileIcon;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileIconLl;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileName;

    @NonNull
    public final android.widget.TextView activityMyProfileNameTv;

    @NonNull
    public final android.widget.TextView activityMyProfilePhone;

    @NonNull
    public final android.widget.LinearLayout activityMyProfileSex;

    @NonNull
    public final android.widget.TextView activityMyProfileSexTv;

    /**
     * The subclass supplies the fifteen views in this parameter order and a _localFieldCount
     * telling the base class how many observable fields to track.
     */
    protected ActivityMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout activityMyProfileBirthday, android.widget.TextView activityMyProfileBirthdayTv, android.widget.LinearLayout activityMyProfileChangeIdentity, android.widget.TextView activityMyProfileChangeIdentityTv, android.widget.LinearLayout activityMyProfileContent, android.widget.FrameLayout activityMyProfileFl, android.widget.LinearLayout activityMyProfileHeight, android.widget.TextView activityMyProfileHeightTv, android.widget.ImageView activityMyProfileIcon, android.widget.LinearLayout activityMyProfileIconLl, android.widget.LinearLayout activityMyProfileName, android.widget.TextView activityMyProfileNameTv, android.widget.TextView activityMyProfilePhone, android.widget.LinearLayout activityMyProfileSex, android.widget.TextView activityMyProfileSexTv) 
    {
        // The base constructor must run first; it stores the component and root before the view
        // fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityMyProfileBirthday = activityMyProfileBirthday;
        this.activityMyProfileBirthdayTv = activityMyProfileBirthdayTv;
        this.activityMyProfileChangeIdentity = activityMyProfileChangeIdentity;
        this.activityMyProfileChangeIdentityTv = activityMyProfileChangeIdentityTv;
        this.activityMyProfileContent = activityMyProfileContent;
        this.activityMyProfileFl = activityMyProfileFl;
        this.activityMyProfileHeight = activityMyProfileHeight;
        this.activityMyProfileHeightTv = activityMyProfileHeightTv;
        this.activityMyProfileIcon = activityMyProfileIcon;
        this.activityMyProfileIconLl = activityMyProfileIconLl;
        this.activityMyProfileName = activityMyProfileName;
        this.activityMyProfileNameTv = activityMyProfileNameTv;
        this.activityMyProfilePhone = activityMyProfilePhone;
        this.activityMyProfileSex = activityMyProfileSex;
        this.activityMyProfileSexTv = activityMyProfileSexTv;
    }

    @NonNull
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // Resolves the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        // inflateInternal inflates activity_my_profile under root, attaching only when
        // attachToRoot is true, and returns its binding cast to this type.
        return (ActivityMyProfileBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_my_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) 
    {
        // No parent is used, so the returned tree is detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // The null parent and false leave the root unattached; the caller adds it, for example
        // through setContentView.
        return (ActivityMyProfileBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_my_profile, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityMyProfileBinding bind(@NonNull View view) 
    {
        // Used when the activity_my_profile tree already exists and only the typed views are
        // wanted.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // Finds or creates the binding for view against this layout id and casts the result to
        // this type.
        return (ActivityMyProfileBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_my_profile);
    }
}
