/*
 * Concrete binding for activity_data_analyse. A static table maps view ids to slots in a bindings
 * array, mapBindings fills that array from the view tree, and the constructor hands the slots to
 * the parent in its parameter order. The layout has no variables, so a rebind only clears the
 * dirty flag word, which the synchronized methods share.
 */
package hhm.android.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hhm.android.main.R;

public class ActivityDataAnalyseBindingImpl extends ActivityDataAnalyseBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so ids map to slots 1 through 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_data_analyse_top, 1);
        sViewsWithIds.put(R.id.activity_data_analyse_time, 2);
        sViewsWithIds.put(R.id.activity_data_analyse_simple, 3);
        sViewsWithIds.put(R.id.activity_data_analyse_my, 4);
        sViewsWithIds.put(R.id.activity_data_analyse_date, 5);
        sViewsWithIds.put(R.id.activity_data_analyse_simple_tv, 6);
        sViewsWithIds.put(R.id.activity_data_analyse_my_tv, 7);
        sViewsWithIds.put(R.id.activity_data_analyse_result, 8);
        sViewsWithIds.put(R.id.activity_data_analyse_fl, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDataAnalyseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 10 slots: the root plus the nine id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDataAnalyseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index matches the slot given in the static table; for example, slot 5 is
        // activity_data_analyse_date.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The root has no id and sits in slot 0; clearing its tag leaves it free after mapping.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // resets the word.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
