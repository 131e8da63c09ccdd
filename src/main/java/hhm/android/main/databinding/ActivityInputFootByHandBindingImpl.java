/*
 * Builds ActivityInputFootByHandBinding from a nine-slot view array that mapBindings fills, and
 * keeps a dirty-flag word for the rebind cycle. No variables or expressions are bound here, so
 * executeBindings only clears the flag, and the rebind requested at construction sets no view
 * values.
 */
package hhm.android.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hhm.android.main.R;

public class ActivityInputFootByHandBindingImpl extends ActivityInputFootByHandBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the mapBindings array. Slot 0 holds the FrameLayout
        // kept as mboundView0, so the eight ids take slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_tv, 1);
        sViewsWithIds.put(R.id.wheelLayout, 2);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_select_date, 3);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_date, 4);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_select_time, 5);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_time, 6);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_btn, 7);
        sViewsWithIds.put(R.id.activity_input_foot_by_hand_fl, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityInputFootByHandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: slot 0 plus the eight ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityInputFootByHandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not the parameter order. activity_input_foot_by_hand_btn has
        // slot 7, so bindings[7] fills activityInputFootByHandBtn. The 0 for local fields matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (hhm.android.library.weightHeightPicker.footPicker.FootPickerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag of slot 0's view. setRootTag then stores this binding on root,
        // where DataBindingUtil.getBinding can read it back.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read or written inside synchronized(this), in this method,
        // hasPendingBindings and executeBindings. A value of 1 marks a rebind as pending until
        // executeBindings sets it to 0.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
