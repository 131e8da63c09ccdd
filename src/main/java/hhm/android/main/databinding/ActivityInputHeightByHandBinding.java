/*
 * Gives the eight id-carrying views of activity_input_height_by_hand as final fields, with its
 * HeightPickerView under wheelLayout. The inflate overloads reach ViewDataBinding.inflateInternal
 * and the bind overloads reach ViewDataBinding.bind, all with this layout id.
 * ActivityInputHeightByHandBindingImpl supplies the views to the constructor.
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

import hhm.android.library.weightHeightPicker.heightPicker.HeightPickerView;

import hhm.android.main.R;

public abstract class ActivityInputHeightByHandBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityInputHeightByHandBtn;

  @NonNull
  public final TextView activityInputHeightByHandDate;

  @NonNull
  public final FrameLayout activityInputHeightByHandFl;

  @NonNull
  public final LinearLayout activityInputHeightByHandSelectDate;

  @NonNull
  public final LinearLayout activityInputHeightByHandSelectTime;

  @NonNull
  public final TextView activityInputHeightByHandTime;

  @NonNull
  public final TextView activityInputHeightByHandTv;

  /**
   * Named after the id wheelLayout, which the foot and weight layouts in this document also use.
   * Each binding resolves that id within its own layout.
   */
  @NonNull
  public final HeightPickerView wheelLayout;

  /**
   * Parameters come in alphabetical field order. With four TextViews and two LinearLayouts, a
   * subclass that passed two same-typed views swapped would still compile and would fill the wrong
   * fields.
   */
  protected ActivityInputHeightByHandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityInputHeightByHandBtn,
      TextView activityInputHeightByHandDate,
      FrameLayout activityInputHeightByHandFl,
      LinearLayout activityInputHeightByHandSelectDate,
      LinearLayout activityInputHeightByHandSelectTime,
      TextView activityInputHeightByHandTime,
      TextView activityInputHeightByHandTv,
      HeightPickerView wheelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityInputHeightByHandBtn = activityInputHeightByHandBtn;
    this.activityInputHeightByHandDate = activityInputHeightByHandDate;
    this.activityInputHeightByHandFl = activityInputHeightByHandFl;
    this.activityInputHeightByHandSelectDate = activityInputHeightByHandSelectDate;
    this.activityInputHeightByHandSelectTime = activityInputHeightByHandSelectTime;
    this.activityInputHeightByHandTime = activityInputHeightByHandTime;
    this.activityInputHeightByHandTv = activityInputHeightByHandTv;
    this.wheelLayout = wheelLayout;
  }

  @NonNull
  public static ActivityInputHeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputHeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaches it only when attachToRoot is true, and returns the binding.
    return ViewDataBinding.<ActivityInputHeightByHandBinding>inflateInternal(inflater, R.layout.activity_input_height_by_hand, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputHeightByHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputHeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, nothing is attached, so the caller must add getRoot() where it
    // belongs.
    return ViewDataBinding.<ActivityInputHeightByHandBinding>inflateInternal(inflater, R.layout.activity_input_height_by_hand, null, false, component);
  }

  @NonNull
  public static ActivityInputHeightByHandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputHeightByHandBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root view of activity_input_height_by_hand. The result is cast to this
    // type.
    return (ActivityInputHeightByHandBinding)bind(component, view, R.layout.activity_input_height_by_hand);
  }
}
