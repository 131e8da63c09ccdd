/*
 * Exposes the eight id-carrying views of activity_input_foot_by_hand as final fields, with its
 * FootPickerView under wheelLayout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal, and both bind overloads end in ViewDataBinding.bind, each with
 * this layout id. ActivityInputFootByHandBindingImpl finds the views and passes them to the
 * constructor.
 */
package hhm.android.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import hhm.android.library.weightHeightPicker.footPicker.FootPickerView;

import hhm.android.main.R;

public abstract class ActivityInputFootByHandBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityInputFootByHandBtn;

  @NonNull
  public final TextView activityInputFootByHandDate;

  @NonNull
  public final FrameLayout activityInputFootByHandFl;

  @NonNull
  public final LinearLayout activityInputFootByHandSelectDate;

  @NonNull
  public final LinearLayout activityInputFootByHandSelectTime;

  @NonNull
  public final TextView activityInputFootByHandTime;

  @NonNull
  public final TextView activityInputFootByHandTv;

  @NonNull
  public final FootPickerView wheelLayout;

  /**
   * The views arrive in alphabetical order of field name, not in layout order. Four are TextViews
   * and two are LinearLayouts, so a subclass that swapped two views of the same type would still
   * compile and would fill the wrong fields.
   */
  protected ActivityInputFootByHandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityInputFootByHandBtn,
      TextView activityInputFootByHandDate,
      FrameLayout activityInputFootByHandFl,
      LinearLayout activityInputFootByHandSelectDate,
      LinearLayout activityInputFootByHandSelectTime,
      TextView activityInputFootByHandTime,
      TextView activityInputFootByHandTv,
      FootPickerView wheelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityInputFootByHandBtn = activityInputFootByHandBtn;
    this.activityInputFootByHandDate = activityInputFootByHandDate;
    this.activityInputFootByHandFl = activityInputFootByHandFl;
    this.activityInputFootByHandSelectDate = activityInputFootByHandSelectDate;
    this.activityInputFootByHandSelectTime = activityInputFootByHandSelectTime;
    this.activityInputFootByHandTime = activityInputFootByHandTime;
    this.activityInputFootByHandTv = activityInputFootByHandTv;
    this.wheelLayout = wheelLayout;
  }

  @NonNull
  public static ActivityInputFootByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the app-wide component, or null when none has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputFootByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_input_foot_by_hand into root, attaches it only when attachToRoot is true,
    // and returns its binding.
    return ViewDataBinding.<ActivityInputFootByHandBinding>inflateInternal(inflater, R.layout.activity_input_foot_by_hand, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputFootByHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputFootByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, nothing is attached, so the caller must add getRoot() to a
    // parent itself.
    return ViewDataBinding.<ActivityInputFootByHandBinding>inflateInternal(inflater, R.layout.activity_input_foot_by_hand, null, false, component);
  }

  @NonNull
  public static ActivityInputFootByHandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputFootByHandBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_input_foot_by_hand.
    return (ActivityInputFootByHandBinding)bind(component, view, R.layout.activity_input_foot_by_hand);
  }
}
