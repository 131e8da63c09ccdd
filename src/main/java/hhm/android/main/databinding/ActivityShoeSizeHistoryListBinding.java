/*
 * Gives typed access to the fifteen id-carrying views of activity_shoe_size_history_list and keeps
 * the ShoeSizeHistoryListViewModel last handed to it, which getViewModel returns. A subclass
 * supplies the views through the constructor and implements setViewModel. Every inflate overload
 * ends in ViewDataBinding.inflateInternal and both bind overloads end in ViewDataBinding.bind,
 * each with this layout id. The overloads without a component pass DataBindingUtil's default.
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
import hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListViewModel;

/**
 * Holds every view with an id in activity_shoe_size_history_list, plus one bindable variable,
 * viewModel.
 */
public abstract class ActivityShoeSizeHistoryListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityShoeSizeHistoryListAllSelectIv;

  @NonNull
  public final LinearLayout activityShoeSizeHistoryListAllSelectLl;

  @NonNull
  public final TextView activityShoeSizeHistoryListAllSelectTv;

  @NonNull
  public final LinearLayout activityShoeSizeHistoryListDelete;

  @NonNull
  public final ImageView activityShoeSizeHistoryListDeleteIv;

  @NonNull
  public final TextView activityShoeSizeHistoryListDeleteTv;

  @NonNull
  public final FrameLayout activityShoeSizeHistoryListFl;

  /**
   * The RecyclerView, SmartRefreshLayout and StickyHeaderLayout fields are typed as their own
   * library classes, so callers can set adapters and refresh options on them without casts.
   */
  @NonNull
  public final RecyclerView activityShoeSizeHistoryListRecycler;

  @NonNull
  public final SmartRefreshLayout activityShoeSizeHistoryListSmart;

  /**
   * Space2 and Space3 are android.widget.Space views, which take up room in the layout but draw
   * nothing.
   */
  @NonNull
  public final Space activityShoeSizeHistoryListSpace2;

  @NonNull
  public final Space activityShoeSizeHistoryListSpace3;

  @NonNull
  public final StickyHeaderLayout activityShoeSizeHistoryListSticky;

  @NonNull
  public final FrameLayout topBack;

  @NonNull
  public final ImageView topBackIv;

  @NonNull
  public final TextView topTitle;

  /**
   * Null until setViewModel or setVariable(BR.viewModel, ...) is called.
   */
  @Bindable
  protected ShoeSizeHistoryListViewModel mViewModel;

  /**
   * Takes the views in alphabetical order of field name. The subclass must pass them in exactly
   * this order.
   */
  protected ActivityShoeSizeHistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityShoeSizeHistoryListAllSelectIv, LinearLayout activityShoeSizeHistoryListAllSelectLl,
      TextView activityShoeSizeHistoryListAllSelectTv, LinearLayout activityShoeSizeHistoryListDelete,
      ImageView activityShoeSizeHistoryListDeleteIv, TextView activityShoeSizeHistoryListDeleteTv,
      FrameLayout activityShoeSizeHistoryListFl, RecyclerView activityShoeSizeHistoryListRecycler,
      SmartRefreshLayout activityShoeSizeHistoryListSmart, Space activityShoeSizeHistoryListSpace2,
      Space activityShoeSizeHistoryListSpace3, StickyHeaderLayout activityShoeSizeHistoryListSticky,
      FrameLayout topBack, ImageView topBackIv, TextView topTitle) {
    // Hands the root and local field count to ViewDataBinding first. Each field is then assigned
    // exactly once, as a final field requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityShoeSizeHistoryListAllSelectIv = activityShoeSizeHistoryListAllSelectIv;
    this.activityShoeSizeHistoryListAllSelectLl = activityShoeSizeHistoryListAllSelectLl;
    this.activityShoeSizeHistoryListAllSelectTv = activityShoeSizeHistoryListAllSelectTv;
    this.activityShoeSizeHistoryListDelete = activityShoeSizeHistoryListDelete;
    this.activityShoeSizeHistoryListDeleteIv = activityShoeSizeHistoryListDeleteIv;
    this.activityShoeSizeHistoryListDeleteTv = activityShoeSizeHistoryListDeleteTv;
    this.activityShoeSizeHistoryListFl = activityShoeSizeHistoryListFl;
    this.activityShoeSizeHistoryListRecycler = activityShoeSizeHistoryListRecycler;
    this.activityShoeSizeHistoryListSmart = activityShoeSizeHistoryListSmart;
    this.activityShoeSizeHistoryListSpace2 = activityShoeSizeHistoryListSpace2;
    this.activityShoeSizeHistoryListSpace3 = activityShoeSizeHistoryListSpace3;
    this.activityShoeSizeHistoryListSticky = activityShoeSizeHistoryListSticky;
    this.topBack = topBack;
    this.topBackIv = topBackIv;
    this.topTitle = topTitle;
  }

  /**
   * Implemented by the Impl subclass. The value may be null.
   */
  public abstract void setViewModel(@Nullable ShoeSizeHistoryListViewModel viewModel);

  @Nullable
  public ShoeSizeHistoryListViewModel getViewModel() {
    // Returns the last value set through the subclass, or null. Nothing in the layout fills it.
    return mViewModel;
  }

  /**
   * Uses the default component from DataBindingUtil. The overloads that take a component are
   * deprecated.
   */
  @NonNull
  public static ActivityShoeSizeHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShoeSizeHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaches it only when attachToRoot is true,
    // and returns the binding as this type.
    return ViewDataBinding.<ActivityShoeSizeHistoryListBinding>inflateInternal(inflater, R.layout.activity_shoe_size_history_list, root, attachToRoot, component);
  }

  /**
   * Never attaches: the root is null and attachToRoot is false, so the caller must add getRoot()
   * to a parent.
   */
  @NonNull
  public static ActivityShoeSizeHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShoeSizeHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root's layout_ attributes have no parent to be read
    // against.
    return ViewDataBinding.<ActivityShoeSizeHistoryListBinding>inflateInternal(inflater, R.layout.activity_shoe_size_history_list, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_shoe_size_history_list layout.
   */
  @NonNull
  public static ActivityShoeSizeHistoryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShoeSizeHistoryListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes ViewDataBinding.bind returns the binding class for this layout id.
    return (ActivityShoeSizeHistoryListBinding)bind(component, view, R.layout.activity_shoe_size_history_list);
  }
}
