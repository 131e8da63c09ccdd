/*
 * Binds the my-profile layout's views to typed fields. The public constructor walks the inflated
 * view tree once with mapBindings, collecting the root and fifteen id'd views into a sixteen-slot
 * array. The private constructor casts each slot and passes it to ActivityMyProfileBinding.
 * setVariable, onFieldChange and executeBindings touch no view, so the only state is mDirtyFlags,
 * which invalidateAll sets and executeBindings clears under the instance lock.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityMyProfileBindingImpl extends ActivityMyProfileBinding 
{

    /**
     * A null value means mapBindings is given no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slot 0 is the root, so
     * these ids take slots 1 to 15.
     */
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_my_profile_content, 1);
        sViewsWithIds.put(R.id.activity_my_profile_icon_ll, 2);
        sViewsWithIds.put(R.id.activity_my_profile_icon, 3);
        sViewsWithIds.put(R.id.activity_my_profile_name, 4);
        sViewsWithIds.put(R.id.activity_my_profile_name_tv, 5);
        sViewsWithIds.put(R.id.activity_my_profile_sex, 6);
        sViewsWithIds.put(R.id.activity_my_profile_sex_tv, 7);
        sViewsWithIds.put(R.id.activity_my_profile_birthday, 8);
        sViewsWithIds.put(R.id.activity_my_profile_birthday_tv, 9);
        sViewsWithIds.put(R.id.activity_my_profile_height, 10);
        sViewsWithIds.put(R.id.activity_my_profile_height_tv, 11);
        sViewsWithIds.put(R.id.activity_my_profile_change_identity, 12);
        sViewsWithIds.put(R.id.activity_my_profile_change_identity_tv, 13);
        sViewsWithIds.put(R.id.activity_my_profile_phone, 14);
        sViewsWithIds.put(R.id.activity_my_profile_fl, 15);
    }

    /**
     * The root FrameLayout from slot 0, kept here because the superclass only takes slots 1 to 15.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityMyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 16 is one more than the highest slot in sViewsWithIds (15), so every slot it names fits
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityMyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Arguments follow the superclass's parameter order, not slot order; for example,
        // bindings[8] (the birthday row) comes first. The 0 means no observables are tracked. Each
        // cast must match the view type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[8], (android.widget.TextView) bindings[9], (android.widget.LinearLayout) bindings[12], (android.widget.TextView) bindings[13], (android.widget.LinearLayout) bindings[1], (android.widget.FrameLayout) bindings[15], (android.widget.LinearLayout) bindings[10], (android.widget.TextView) bindings[11], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[14], (android.widget.LinearLayout) bindings[6], (android.widget.TextView) bindings[7]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial dirty value with a single flag and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock so that scheduling executeBindings does not hold this binding's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() 
    {
        synchronized(this) 
        {
            // This is true from invalidateAll until the next executeBindings clears the flag.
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
            // Returns true for any variableId and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        // With no observed fields, no change ever asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            // Clearing the flag is the whole rebind here, and it makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
