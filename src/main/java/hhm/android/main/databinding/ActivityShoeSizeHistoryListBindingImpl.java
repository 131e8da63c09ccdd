/*
 * Binds the shoe-size history list screen's layout. It finds fifteen views by id plus the root
 * LinearLayout, hands them to ActivityShoeSizeHistoryListBinding as typed fields, and keeps a
 * viewModel reference. The dirty-flag word is the only shared state: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock. During
 * binding, no view is written from the view model.
 */
package hhm.android.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hhm.android.main.BR;
import hhm.android.main.R;

public class ActivityShoeSizeHistoryListBindingImpl extends ActivityShoeSizeHistoryListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so the highest slot, 15, sets the array size of 16 passed in the public
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_back, 1);
        sViewsWithIds.put(R.id.top_back_iv, 2);
        sViewsWithIds.put(R.id.top_title, 3);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_smart, 4);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_sticky, 5);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_recycler, 6);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_delete, 7);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_delete_iv, 8);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_delete_tv, 9);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_space2, 10);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_all_select_ll, 11);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_all_select_iv, 12);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_all_select_tv, 13);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_space3, 14);
        sViewsWithIds.put(R.id.activity_shoe_size_history_list_fl, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityShoeSizeHistoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityShoeSizeHistoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order, which is why
        // the select-all icon in slot 12 comes first. Reordering these casts would put views in
        // the wrong fields or make a cast fail.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.Space) bindings[10]
            , (android.widget.Space) bindings[14]
            , (com.donkingliang.groupedadapter.widget.StickyHeaderLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag this class sets. Any nonzero value makes
                // hasPendingBindings report true until executeBindings resets it to zero.
                mDirtyFlags = 0x2L;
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
        // Only the viewModel id is accepted; any other id leaves the state unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListViewModel ViewModel) {
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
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
