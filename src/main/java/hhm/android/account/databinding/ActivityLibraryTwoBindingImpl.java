/*
 * Concrete binding for activity_library_two: one mapBindings pass finds the root and ten children
 * with ids and hands them to the parent constructor, and a CreateLibraryTwoViewModel can be
 * attached through setViewModel or through setVariable. executeBindings writes nothing to the
 * views, so storing the model changes no view, and the dirty flag only records that a rebind is
 * due.
 */
package hhm.android.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.BR;
import hhm.android.account.R;

public class ActivityLibraryTwoBindingImpl extends ActivityLibraryTwoBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Here the root has its own field, so slot 0 becomes activityLibraryTwoCl and no separate root
     * field is kept.
     */
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_library_two_jump, 1);
        sViewsWithIds.put(R.id.activity_library_two_card, 2);
        sViewsWithIds.put(R.id.activity_library_two_et, 3);
        sViewsWithIds.put(R.id.activity_library_two_select_birthday, 4);
        sViewsWithIds.put(R.id.activity_library_two_girl_ll, 5);
        sViewsWithIds.put(R.id.activity_library_two_girl_iv, 6);
        sViewsWithIds.put(R.id.activity_library_two_boy_ll, 7);
        sViewsWithIds.put(R.id.activity_library_two_boy_iv, 8);
        sViewsWithIds.put(R.id.activity_library_two_icon, 9);
        sViewsWithIds.put(R.id.activity_library_two_btn, 10);
    }

    public ActivityLibraryTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 11 is the highest slot, 10, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLibraryTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Example of the slot-to-field mapping: activity_library_two_boy_iv is registered as slot
        // 8, and bindings[8] is the first argument because activityLibraryTwoBoyIv sorts first
        // among the parent's parameters.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[7], (android.widget.TextView) bindings[10], (android.widget.RelativeLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.EditText) bindings[3], (android.widget.ImageView) bindings[6], (android.widget.LinearLayout) bindings[5], (android.widget.ImageView) bindings[9], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[4]);
        this.activityLibraryTwoCl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Bit 0x2 is set rather than 0x1; executeBindings clears every bit without reading
            // any, so the value only matters to hasPendingBindings as being nonzero.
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
        // Only BR.viewModel is accepted, and any other id returns false so the caller can tell the
        // variable does not belong to this layout; a value of the wrong type makes the cast throw
        // ClassCastException.
        if (BR.viewModel == variableId) 
        {
            setViewModel((hhm.android.account.CreateLibraryTwoViewModel) variable);
        }
        else 
        {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.account.CreateLibraryTwoViewModel ViewModel) 
    {
        // Only stores the reference: no dirty bit is set and no rebind is requested, which matches
        // executeBindings having no expressions to re-evaluate.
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
            // Resetting to zero is what makes hasPendingBindings report false after a rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
