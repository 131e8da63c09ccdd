/*
 * Concrete binding for activity_class_control, which has no variables or expressions. The public
 * constructor walks the root once with mapBindings into a 12-slot array, and the private
 * constructor casts each slot into the typed fields. State is a single dirty flag: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package hhm.android.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.R;

public class ActivityClassControlBindingImpl extends ActivityClassControlBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The eleven ids take slots 1 to 11, and slot 0 is reserved for the root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_class_control_kg_ll, 1);
        sViewsWithIds.put(R.id.activity_class_control_kg_iv, 2);
        sViewsWithIds.put(R.id.activity_class_control_jin_ll, 3);
        sViewsWithIds.put(R.id.activity_class_control_jin_iv, 4);
        sViewsWithIds.put(R.id.activity_class_control_bang_ll, 5);
        sViewsWithIds.put(R.id.activity_class_control_bang_iv, 6);
        sViewsWithIds.put(R.id.activity_class_control_cm_ll, 7);
        sViewsWithIds.put(R.id.activity_class_control_cm_iv, 8);
        sViewsWithIds.put(R.id.activity_class_control_ft_ll, 9);
        sViewsWithIds.put(R.id.activity_class_control_ft_iv, 10);
        sViewsWithIds.put(R.id.activity_class_control_fl, 11);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityClassControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 12 is the root plus eleven id'd views; the count must exceed 11, the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityClassControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Slots are passed in field order, not slot order. For example,
        // activity_class_control_kg_ll is slot 1, so bindings[1] goes into the last parameter,
        // activityClassControlKgLl, while bindings[11] becomes activityClassControlFl.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[6], (android.widget.LinearLayout) bindings[5], (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[7], (android.widget.FrameLayout) bindings[11], (android.widget.ImageView) bindings[10], (android.widget.LinearLayout) bindings[9], (android.widget.ImageView) bindings[4], (android.widget.LinearLayout) bindings[3], (android.widget.ImageView) bindings[2], (android.widget.LinearLayout) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag from the root before setRootTag associates this binding with it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag so that the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Only bit 0 exists because no variable needs its own bit.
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
        // Ignores the id and value and returns true, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        // Returns false because no observable fields are registered (the count passed to super is
        // 0).
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            // There is nothing to push to views, so clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
