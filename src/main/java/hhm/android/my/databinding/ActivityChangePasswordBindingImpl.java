/*
 * Concrete binding for activity_change_password, which declares no variables or expressions, so
 * its work is finding views and keeping one dirty flag. The public constructor has mapBindings
 * walk the root once into a 10-slot array, and the private constructor casts each slot into a
 * typed field. invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the nine ids
     * take slots 1 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_change_password_old_password, 1);
        sViewsWithIds.put(R.id.activity_change_password_old_password_iv, 2);
        sViewsWithIds.put(R.id.activity_change_password_password1, 3);
        sViewsWithIds.put(R.id.activity_change_password_password1_iv, 4);
        sViewsWithIds.put(R.id.activity_change_password_password2, 5);
        sViewsWithIds.put(R.id.activity_change_password_password2_iv, 6);
        sViewsWithIds.put(R.id.activity_change_password_forget, 7);
        sViewsWithIds.put(R.id.activity_change_password_save, 8);
        sViewsWithIds.put(R.id.activity_change_password_fl, 9);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 10 is the root plus nine id'd views; it must be larger than the highest slot in
        // sViewsWithIds or slot 9 would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // The slots do not follow the parameter order. For example, activity_change_password_fl
        // maps to 9, so bindings[9] becomes activityChangePasswordFl, the first view argument.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[9], (android.widget.TextView) bindings[7], (android.widget.EditText) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.EditText) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.EditText) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[8]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root carried from the layout before setRootTag records this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Bit 0 is the only flag used, because there are no variables to track separately.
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
        // Stores nothing and reports success for any id, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        // There are no observable fields, so a change never requests a rebind.
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            // With nothing to bind, clearing the flag is the whole job; after this,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
