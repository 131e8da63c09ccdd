/*
 * Builds the account-and-safe binding by mapping the layout's root and eight id-carrying views
 * into a nine-slot array. It then passes them, cast to their widget types, to the base
 * constructor. It binds no variables, so executeBindings only clears the dirty flag that
 * invalidateAll sets.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityAccountAndSafeBindingImpl extends ActivityAccountAndSafeBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        // Slot 0 is reserved for the root, so the eight ids use slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_account_and_safe_password, 1);
        sViewsWithIds.put(R.id.activity_account_and_safe_tip, 2);
        sViewsWithIds.put(R.id.activity_account_and_safe_phone_ll, 3);
        sViewsWithIds.put(R.id.activity_account_and_safe_phone, 4);
        sViewsWithIds.put(R.id.activity_account_and_safe_wx_ll, 5);
        sViewsWithIds.put(R.id.activity_account_and_safe_wx, 6);
        sViewsWithIds.put(R.id.activity_account_and_safe_unregister, 7);
        sViewsWithIds.put(R.id.activity_account_and_safe_fl, 8);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAccountAndSafeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 9 is one root slot plus the eight id slots; a new id needs its own slot here and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityAccountAndSafeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Casting happens per slot: bindings[8] is the fl view and becomes the first argument, and
        // a view of another type at a slot would throw ClassCastException here.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[8], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.widget.LinearLayout) bindings[5]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after every field and the root tag are set, so the rebind it requests sees
        // a complete binding.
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

    /**
     * No observable fields are registered (the local field count passed up is 0), so there is
     * never a change to react to.
     */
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
