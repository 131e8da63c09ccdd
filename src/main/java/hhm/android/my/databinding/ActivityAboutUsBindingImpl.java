/*
 * Concrete binding for activity_about_us. The public constructor collects the views into an
 * eight-slot array, and the private one casts each slot into its base-class field. A single dirty
 * flag tracks whether a rebind is pending; the layout binds no variables, so executeBindings only
 * clears that flag.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityAboutUsBindingImpl extends ActivityAboutUsBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the seven ids
     * take slots 1 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_about_us_version_top, 1);
        sViewsWithIds.put(R.id.activity_about_us_go_to_market, 2);
        sViewsWithIds.put(R.id.activity_about_us_check_update, 3);
        sViewsWithIds.put(R.id.activity_about_us_version_bottom, 4);
        sViewsWithIds.put(R.id.activity_about_us_phone, 5);
        sViewsWithIds.put(R.id.activity_about_us_user_service_agreement, 6);
        sViewsWithIds.put(R.id.activity_about_us_privacy_agreement, 7);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 8 is the array size: the root in slot 0 plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Slots are reordered to fit the base constructor's alphabetical parameters, e.g. slot 3
        // (check_update) goes first and slot 1 (version_top) last.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[2], (android.widget.TextView) bindings[5], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[6], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag from the root after mapping, then setRootTag records this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Overwrites the all-ones start value with the single bit 0x1; any nonzero value keeps
            // hasPendingBindings true until executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() 
    {
        synchronized(this) 
        {
            if (mDirtyFlags != 0) 
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  
    {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
