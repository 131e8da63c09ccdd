/*
 * Concrete binding for activity_history_list. A static table maps view ids to slots in a bindings
 * array, mapBindings fills that array from the view tree, and the constructor hands the slots to
 * the parent in its parameter order. setVariable routes the viewModel id to setViewModel; other
 * ids are refused. No expressions read the view model, so a rebind only clears the dirty flag
 * word, which the synchronized methods share.
 */
package hhm.android.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hhm.android.main.BR;
import hhm.android.main.R;

public class ActivityHistoryListBindingImpl extends ActivityHistoryListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slot 0 is reserved for the root, so the fifteen ids map to slots 1 through 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_back, 1);
        sViewsWithIds.put(R.id.top_back_iv, 2);
        sViewsWithIds.put(R.id.top_title, 3);
        sViewsWithIds.put(R.id.activity_history_list_smart, 4);
        sViewsWithIds.put(R.id.activity_history_list_sticky, 5);
        sViewsWithIds.put(R.id.activity_history_list_recycler, 6);
        sViewsWithIds.put(R.id.activity_history_list_delete, 7);
        sViewsWithIds.put(R.id.activity_history_list_delete_iv, 8);
        sViewsWithIds.put(R.id.activity_history_list_delete_tv, 9);
        sViewsWithIds.put(R.id.activity_history_list_space2, 10);
        sViewsWithIds.put(R.id.activity_history_list_all_select_ll, 11);
        sViewsWithIds.put(R.id.activity_history_list_all_select_iv, 12);
        sViewsWithIds.put(R.id.activity_history_list_all_select_tv, 13);
        sViewsWithIds.put(R.id.activity_history_list_space3, 14);
        sViewsWithIds.put(R.id.activity_history_list_fl, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHistoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 16 slots: the root plus fifteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityHistoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow the static table; for example, the first parameter, the select-all icon,
        // comes from slot 12.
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
        // The id is the one declared for the layout's viewModel variable; for any other id, the
        // method returns false and stores nothing.
        if (BR.viewModel == variableId) {
            setViewModel((hhm.android.main.history.HistoryListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable hhm.android.main.history.HistoryListViewModel ViewModel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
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
