/*
 * Wires the library-one layout into its binding. mapBindings fills an eleven-slot array with the
 * root LinearLayout and the ten views listed in sViewsWithIds, and the private constructor hands
 * them to the base class in that class's argument order. The view model is stored but never read
 * by executeBindings, which only resets mDirtyFlags under this object's lock.
 */
package hhm.android.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.BR;
import hhm.android.account.R;

public class ActivityLibraryOneBindingImpl extends ActivityLibraryOneBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are array indices from mapBindings, starting at 1 because slot 0 is the
        // root.
        sViewsWithIds.put(R.id.activity_library_one_top, 1);
        sViewsWithIds.put(R.id.activity_library_one_tip, 2);
        sViewsWithIds.put(R.id.activity_library_one_mon_ll, 3);
        sViewsWithIds.put(R.id.activity_library_one_mon_iv, 4);
        sViewsWithIds.put(R.id.activity_library_one_dad_ll, 5);
        sViewsWithIds.put(R.id.activity_library_one_dad_iv, 6);
        sViewsWithIds.put(R.id.activity_library_one_diy_ll, 7);
        sViewsWithIds.put(R.id.activity_library_one_diy_iv, 8);
        sViewsWithIds.put(R.id.activity_library_one_diy_tv, 9);
        sViewsWithIds.put(R.id.activity_library_one_btn, 10);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLibraryOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 11 slots: the root at 0 plus the ten ids mapped to 1 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLibraryOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // For example the base constructor's first view is the button, found at slot 10, and its
        // last is the top text at slot 1.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[10], (android.widget.ImageView) bindings[6], (android.widget.LinearLayout) bindings[5], (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[7], (android.widget.TextView) bindings[9], (android.widget.ImageView) bindings[4], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the root view to this binding once the fields are in place and before the first
        // rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Any non-zero value keeps hasPendingBindings true until executeBindings sets the flag
            // back to zero.
            mDirtyFlags = 0x2L;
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
        // Only BR.viewModel is accepted and any other id returns false; a value of the wrong type
        // throws ClassCastException on the cast.
        if (BR.viewModel == variableId) 
        {
            setViewModel((hhm.android.account.CreateLibraryOneViewModel) variable);
        }
        else 
        {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.account.CreateLibraryOneViewModel ViewModel) 
    {
        this.mViewModel = ViewModel;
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
