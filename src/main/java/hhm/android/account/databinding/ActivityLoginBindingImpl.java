/*
 * Concrete binding for activity_login: one mapBindings pass over the view tree fills twenty-one
 * slots, with the root in slot 0 and the children with ids in slots 1 to 20, and the constructor
 * passes the children up to ActivityLoginBinding. A LoginViewModel can be attached through
 * setViewModel or by id through setVariable. executeBindings writes nothing to the views, so the
 * binding only tracks whether a rebind is pending.
 */
package hhm.android.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.BR;
import hhm.android.account.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding 
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Each id gets a fixed slot that the constructor reads back by number, so adding a view needs
     * a new slot here, a larger count passed to mapBindings and a new argument in the constructor.
     */
    static 
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_login_around, 1);
        sViewsWithIds.put(R.id.activity_login_top_title, 2);
        sViewsWithIds.put(R.id.activity_login_top_title_tip, 3);
        sViewsWithIds.put(R.id.activity_login_phone_ll, 4);
        sViewsWithIds.put(R.id.activity_login_account_et, 5);
        sViewsWithIds.put(R.id.activity_login_code_ll, 6);
        sViewsWithIds.put(R.id.activity_login_code_et, 7);
        sViewsWithIds.put(R.id.activity_login_get_verify_code, 8);
        sViewsWithIds.put(R.id.activity_login_password_ll, 9);
        sViewsWithIds.put(R.id.activity_login_password_et, 10);
        sViewsWithIds.put(R.id.activity_login_password_can_see, 11);
        sViewsWithIds.put(R.id.activity_login_agreement_ll, 12);
        sViewsWithIds.put(R.id.activity_login_cb, 13);
        sViewsWithIds.put(R.id.activity_login_user_agreement, 14);
        sViewsWithIds.put(R.id.activity_login_privacy_agreement, 15);
        sViewsWithIds.put(R.id.activity_login_btn, 16);
        sViewsWithIds.put(R.id.activity_login_login_type, 17);
        sViewsWithIds.put(R.id.activity_login_forget_password, 18);
        sViewsWithIds.put(R.id.activity_login_wx, 19);
        sViewsWithIds.put(R.id.activity_login_wx_tv, 20);
    }

    /**
     * The root has no id entry, so it is held only here and is not exposed by the parent class.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) 
    {
        // 21 is the highest slot, 20, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) 
    {
        // Example: activity_login_account_et is slot 5, and bindings[5] is the first argument
        // because activityLoginAccountEt sorts first, while slot 1, the view under
        // activity_login_around, is the third argument.
        super(bindingComponent, root, 0, (android.widget.EditText) bindings[5], (android.widget.LinearLayout) bindings[12], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[16], (android.widget.CheckBox) bindings[13], (android.widget.EditText) bindings[7], (android.widget.LinearLayout) bindings[6], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[17], (android.widget.ImageView) bindings[11], (android.widget.EditText) bindings[10], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[14], (android.widget.ImageView) bindings[19], (android.widget.TextView) bindings[20]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run, so this call replaces the all-ones value with 0x2
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() 
    {
        synchronized(this) 
        {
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
        // Only BR.viewModel is accepted; other ids return false, and a value that is not a
        // LoginViewModel makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) 
        {
            setViewModel((hhm.android.account.LoginViewModel) variable);
        }
        else 
        {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.account.LoginViewModel ViewModel) 
    {
        // Only stores the reference, with no dirty bit and no rebind request, because
        // executeBindings reads nothing from the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) 
    {
        // No observable fields are registered, since the constructor passes 0 to the parent, so no
        // change ever requests a rebind from here.
        return false;
    }
    @Override
    protected void executeBindings()
    {
        synchronized(this) 
        {
            // Clearing every bit makes hasPendingBindings return false until invalidateAll sets
            // one again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
