/*
 * Typed view holder for the activity_history_list layout. It exposes fifteen id'd views, among
 * them a refresh layout, a sticky-header container, a RecyclerView and delete and select-all
 * controls, plus a bindable HistoryListViewModel. The static inflate and bind methods pass the
 * layout id to ViewDataBinding, which builds the concrete subclass and supplies the views to the
 * protected constructor. setViewModel is left abstract for that subclass, and getViewModel reads
 * the field it writes.
 */
package hhm.android.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hhm.android.main.R;
import hhm.android.main.history.HistoryListViewModel;

/**
 * Abstract, so instances come only from the inflate and bind factories below.
 */
public abstract class ActivityHistoryListBinding extends ViewDataBinding {
  /**
   * Like every view field here, this is assigned once in the constructor and is non-null
   * afterwards.
   */
  @NonNull
  public final ImageView activityHistoryListAllSelectIv;

  @NonNull
  public final LinearLayout activityHistoryListAllSelectLl;

  @NonNull
  public final TextView activityHistoryListAllSelectTv;

  @NonNull
  public final LinearLayout activityHistoryListDelete;

  @NonNull
  public final ImageView activityHistoryListDeleteIv;

  @NonNull
  public final TextView activityHistoryListDeleteTv;

  @NonNull
  public final FrameLayout activityHistoryListFl;

  @NonNull
  public final RecyclerView activityHistoryListRecycler;

  @NonNull
  public final SmartRefreshLayout activityHistoryListSmart;

  @NonNull
  public final Space activityHistoryListSpace2;

  @NonNull
  public final Space activityHistoryListSpace3;

  @NonNull
  public final StickyHeaderLayout activityHistoryListSticky;

  @NonNull
  public final FrameLayout topBack;

  @NonNull
  public final ImageView topBackIv;

  @NonNull
  public final TextView topTitle;

  /**
   * Written only by the subclass's setViewModel; null until a view model is set.
   */
  @Bindable
  protected HistoryListViewModel mViewModel;

  /**
   * The subclass supplies the views in this parameter order, which differs from the order of the
   * slots it maps them from.
   */
  protected ActivityHistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityHistoryListAllSelectIv, LinearLayout activityHistoryListAllSelectLl,
      TextView activityHistoryListAllSelectTv, LinearLayout activityHistoryListDelete,
      ImageView activityHistoryListDeleteIv, TextView activityHistoryListDeleteTv,
      FrameLayout activityHistoryListFl, RecyclerView activityHistoryListRecycler,
      SmartRefreshLayout activityHistoryListSmart, Space activityHistoryListSpace2,
      Space activityHistoryListSpace3, StickyHeaderLayout activityHistoryListSticky,
      FrameLayout topBack, ImageView topBackIv, TextView topTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityHistoryListAllSelectIv = activityHistoryListAllSelectIv;
    this.activityHistoryListAllSelectLl = activityHistoryListAllSelectLl;
    this.activityHistoryListAllSelectTv = activityHistoryListAllSelectTv;
    this.activityHistoryListDelete = activityHistoryListDelete;
    this.activityHistoryListDeleteIv = activityHistoryListDeleteIv;
    this.activityHistoryListDeleteTv = activityHistoryListDeleteTv;
    this.activityHistoryListFl = activityHistoryListFl;
    this.activityHistoryListRecycler = activityHistoryListRecycler;
    this.activityHistoryListSmart = activityHistoryListSmart;
    this.activityHistoryListSpace2 = activityHistoryListSpace2;
    this.activityHistoryListSpace3 = activityHistoryListSpace3;
    this.activityHistoryListSticky = activityHistoryListSticky;
    this.topBack = topBack;
    this.topBackIv = topBackIv;
    this.topTitle = topTitle;
  }

  /**
   * Stores the view model that the layout's viewModel variable refers to.
   */
  public abstract void setViewModel(@Nullable HistoryListViewModel viewModel);

  @Nullable
  public HistoryListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the process-wide default binding component.
   */
  @NonNull
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityHistoryListBinding>inflateInternal(inflater, R.layout.activity_history_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach; the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as the parent means no layout parameters are taken from a container.
    return ViewDataBinding.<ActivityHistoryListBinding>inflateInternal(inflater, R.layout.activity_history_list, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_history_list layout.
   */
  @NonNull
  public static ActivityHistoryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryListBinding bind(@NonNull View view, @Nullable Object component) {
    // Checked against this layout id before the binding is returned.
    return (ActivityHistoryListBinding)bind(component, view, R.layout.activity_history_list);
  }
}
