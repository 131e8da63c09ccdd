/*
 * Holds the seven views of layout activity_about_us that carry ids, and creates the binding either
 * by inflating that layout or by binding an already inflated view. Every factory funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_about_us.
 * Overloads without a component first fetch DataBindingUtil's default component. The concrete
 * subclass supplies the views through the constructor.
 */
package hhm.android.my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAboutUsBinding extends ViewDataBinding 
{
    @NonNull
    public final android.widget.LinearLayout activityAboutUsCheckUpdate;

    @NonNull
    public final android.widget.LinearLayout activityAboutUsGoToMarket;

    @NonNull
    public final android.widget.TextView activityAboutUsPhone;

    @NonNull
    public final android.widget.LinearLayout activityAboutUsPrivacyAgreement;

    @NonNull
    public final android.widget.LinearLayout activityAboutUsUserServiceAgreement;

    @NonNull
    public final android.widget.TextView activityAboutUsVersionBottom;

    @NonNull
    public final android.widget.TextView activityAboutUsVersionTop;

    /**
     * Parameters follow the field names in alphabetical order, not layout order, so a subclass
     * must pass each view in this exact position; _localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout activityAboutUsCheckUpdate, android.widget.LinearLayout activityAboutUsGoToMarket, android.widget.TextView activityAboutUsPhone, android.widget.LinearLayout activityAboutUsPrivacyAgreement, android.widget.LinearLayout activityAboutUsUserServiceAgreement, android.widget.TextView activityAboutUsVersionBottom, android.widget.TextView activityAboutUsVersionTop) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityAboutUsCheckUpdate = activityAboutUsCheckUpdate;
        this.activityAboutUsGoToMarket = activityAboutUsGoToMarket;
        this.activityAboutUsPhone = activityAboutUsPhone;
        this.activityAboutUsPrivacyAgreement = activityAboutUsPrivacyAgreement;
        this.activityAboutUsUserServiceAgreement = activityAboutUsUserServiceAgreement;
        this.activityAboutUsVersionBottom = activityAboutUsVersionBottom;
        this.activityAboutUsVersionTop = activityAboutUsVersionTop;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) 
    {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters, as LayoutInflater does.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) 
    {
        return (ActivityAboutUsBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_about_us, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) 
    {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) 
    {
        // Inflates with no parent and no attaching, so the root element's XML layout parameters
        // have no parent to be resolved against.
        return (ActivityAboutUsBinding)ViewDataBinding.inflateInternal(inflater, hhm.android.my.R.layout.activity_about_us, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view) 
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAboutUsBinding bind(@NonNull View view, @Nullable Object bindingComponent) 
    {
        // The view must be the root of activity_about_us carrying the tag
        // "layout/activity_about_us_0"; DataBinderMapperImpl.getDataBinder throws for a missing or
        // different tag.
        return (ActivityAboutUsBinding)bind(bindingComponent, view, hhm.android.my.R.layout.activity_about_us);
    }
}
