/*
 * Concrete binding for activity_baby_profile. mapBindings fills a sixteen-slot array from the root
 * and the ids listed in sViewsWithIds. The private constructor casts those slots into the fifteen
 * base fields, clears the root tag and records the binding on the root. Apart from the views, its
 * only state is one dirty-flag bit, set by invalidateAll and cleared by executeBindings, since the
 * layout binds no variables.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityBabyProfileBindingImpl extends ActivityBabyProfileBinding 
{

    /**
     * Null because the layout includes no other bound layouts.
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
        sViewsWithIds.put(R.id.activity_baby_profile_body, 1);
        sViewsWithIds.put(R.id.activity_baby_profile_iv, 2);
        sViewsWithIds.put(R.id.activity_baby_profile_name, 3);
        sViewsWithIds.put(R.id.activity_baby_profile_name_tv, 4);
        sViewsWithIds.put(R.id.activity_baby_profile_sex, 5);
        sViewsWithIds.put(R.id.activity_baby_profile_sex_tv, 6);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday, 7);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday_tv, 8);
        sViewsWithIds.put(R.id.activity_baby_profile_horizontal_line, 9);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday_height, 10);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday_height_tv, 11);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday_weight, 12);
        sViewsWithIds.put(R.id.activity_baby_profile_birthday_weight_tv, 13);
        sViewsWithIds.put(R.id.activity_baby_profile_btn, 14);
        sViewsWithIds.put(R.id.activity_baby_profile_fl, 15);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityBabyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 16 is the array length, the root plus the fifteen mapped ids; adding an id to the layout
        // means raising this count and extending the static map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityBabyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Slots are rearranged into the base constructor's alphabetical order: bindings[7]
        // (birthday) comes first, bindings[9] (horizontal_line) is cast to plain View, and
        // bindings[15] (fl) fills the FrameLayout field.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[8], (android.widget.LinearLayout) bindings[12], (android.widget.TextView) bindings[13], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[14], (android.widget.FrameLayout) bindings[15], (android.view.View) bindings[9], (android.widget.ImageView) bindings[2], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[6]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the root's layout tag after mapping; setRootTag then stores this binding on the
        // root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() 
    {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flag,
        // so a check made from another thread sees their latest value.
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
