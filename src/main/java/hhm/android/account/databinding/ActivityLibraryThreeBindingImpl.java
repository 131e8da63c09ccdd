/*
 * Wraps an inflated layout that has a constraint-layout root and six child views with ids, finding
 * each view once and handing it to the parent binding class. The static table gives every child id
 * a slot in the array that mapBindings fills from the view tree, and the private constructor reads
 * those slots back by number. No variables or observed fields exist, so the dirty flag only marks
 * the binding as pending after invalidateAll and clears it again in executeBindings.
 */
package hhm.android.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.R;

public class ActivityLibraryThreeBindingImpl extends ActivityLibraryThreeBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Slot 0 is kept for the root view, so child slots run from 1 to 6 and mapBindings is asked
     * for 7 entries.
     */
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_library_three_card, 1);
        sViewsWithIds.put(R.id.activity_library_three_select_height, 2);
        sViewsWithIds.put(R.id.activity_library_three_height_class, 3);
        sViewsWithIds.put(R.id.activity_library_three_select_weight, 4);
        sViewsWithIds.put(R.id.activity_library_three_weight_class, 5);
        sViewsWithIds.put(R.id.activity_library_three_btn, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLibraryThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLibraryThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Arguments follow the parent constructor's parameter order, not slot order, so slot 6
        // (the view under activity_library_three_btn) comes first; the 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[6], (android.widget.RelativeLayout) bindings[1], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run by now, because initializers execute once the
        // parent constructor returns, so this call replaces the all-ones value with 0x1 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Any nonzero value counts as pending, since hasPendingBindings only tests for
            // nonzero.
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
