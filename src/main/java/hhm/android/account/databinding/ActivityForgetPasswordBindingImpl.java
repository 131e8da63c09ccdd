/*
 * Builds the forget-password binding from an inflated root. mapBindings collects the root and its
 * seven views with ids into an eight-slot array, and the private constructor casts each slot into
 * the base class fields. No layout expression is bound, so executeBindings only clears the dirty
 * flag that invalidateAll sets, and this object's monitor guards that flag.
 */
package hhm.android.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.BR;
import hhm.android.account.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the array from mapBindings; slot 0 is the root, so ids start at 1.
        sViewsWithIds.put(R.id.activity_forget_password_account_et, 1);
        sViewsWithIds.put(R.id.activity_forget_password_code_et, 2);
        sViewsWithIds.put(R.id.activity_forget_password_get_code, 3);
        sViewsWithIds.put(R.id.activity_forget_password_password_et, 4);
        sViewsWithIds.put(R.id.activity_forget_password_password_can_see, 5);
        sViewsWithIds.put(R.id.activity_forget_password_btn, 6);
        sViewsWithIds.put(R.id.activity_forget_password_fl, 7);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 8 is the slot count: the root plus the seven entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // For example bindings[1] holds the account EditText and bindings[6] the button; the base
        // constructor takes the button second, hence the shuffled indices.
        super(bindingComponent, root, 0, (android.widget.EditText) bindings[1], (android.widget.TextView) bindings[6], (android.widget.EditText) bindings[2], (android.widget.FrameLayout) bindings[7], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[5], (android.widget.EditText) bindings[4]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag now that the mapper has matched it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
            // Only bit 0x2 is set; executeBindings clears every bit, so hasPendingBindings turns
            // false after the next rebind.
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
        if (BR.viewModel == variableId) 
        {
            setViewModel((hhm.android.account.ForgetPasswordViewModel) variable);
        }
        else 
        {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.account.ForgetPasswordViewModel ViewModel) 
    {
        // Only stores the model: no flag is set and no rebind is requested, since no view reads
        // it.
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
