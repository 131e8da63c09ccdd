/*
 * Concrete binding for activity_message_list with no variables or expressions. mapBindings scans
 * the root once into a 4-slot array, the private constructor casts the slots into fields, and one
 * dirty flag tracks whether a rebind is pending. invalidateAll sets the flag and schedules the
 * rebind, and executeBindings clears it.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityMessageListBindingImpl extends ActivityMessageListBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slot 0 is the root, so
     * these ids take slots 1 to 3.
     */
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_message_list_srl, 1);
        sViewsWithIds.put(R.id.activity_message_list_recycler, 2);
        sViewsWithIds.put(R.id.activity_message_list_fl, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityMessageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 4 is the root in slot 0 plus three id'd views; it must exceed the highest slot, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Casts follow the parameter order, not slot order: activity_message_list_srl is slot 1,
        // so bindings[1] becomes activityMessageListSrl, and slot 3 becomes activityMessageListFl.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty so that the first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Only bit 0 is used; there are no variables needing their own bits.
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
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        // No observable fields are registered, so nothing ever triggers a rebind through here.
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            // Clearing the flag is all the binding pass does; hasPendingBindings then returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
