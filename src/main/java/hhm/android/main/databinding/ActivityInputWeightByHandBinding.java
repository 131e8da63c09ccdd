/*
 * Exposes the nine id-carrying views of activity_input_weight_by_hand as final fields. Besides the
 * date, time and button views, there is the extra TextView activityInputWeightByHandClass, and the
 * WeightPickerView under wheelLayout. The inflate overloads end in ViewDataBinding.inflateInternal
 * and the bind overloads in ViewDataBinding.bind, each with this layout id.
 * ActivityInputWeightByHandBindingImpl passes the views to the constructor.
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

import hhm.android.library.weightHeightPicker.weightPicker.WeightPickerView;

import hhm.android.main.R;

public abstract class ActivityInputWeightByHandBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityInputWeightByHandBtn;

  @NonNull
  public final TextView activityInputWeightByHandClass;

  @NonNull
  public final TextView activityInputWeightByHandDate;

  @NonNull
  public final FrameLayout activityInputWeightByHandFl;

  @NonNull
  public final LinearLayout activityInputWeightByHandSelectDate;

  @NonNull
  public final LinearLayout activityInputWeightByHandSelectTime;

  @NonNull
  public final TextView activityInputWeightByHandTime;

  @NonNull
  public final TextView activityInputWeightByHandTv;

  @NonNull
  public final WeightPickerView wheelLayout;

  /**
   * Views come in alphabetical order of field name. Five are TextViews and two are LinearLayouts,
   * so a subclass that swapped two of the same type would still compile and would fill the wrong
   * fields.
   */
  protected ActivityInputWeightByHandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityInputWeightByHandBtn,
      TextView activityInputWeightByHandClass,
      TextView activityInputWeightByHandDate,
      FrameLayout activityInputWeightByHandFl,
      LinearLayout activityInputWeightByHandSelectDate,
      LinearLayout activityInputWeightByHandSelectTime,
      TextView activityInputWeightByHandTime,
      TextView activityInputWeightByHandTv,
      WeightPickerView wheelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityInputWeightByHandBtn = activityInputWeightByHandBtn;
    this.activityInputWeightByHandClass = activityInputWeightByHandClass;
    this.activityInputWeightByHandDate = activityInputWeightByHandDate;
    this.activityInputWeightByHandFl = activityInputWeightByHandFl;
    this.activityInputWeightByHandSelectDate = activityInputWeightByHandSelectDate;
    this.activityInputWeightByHandSelectTime = activityInputWeightByHandSelectTime;
    this.activityInputWeightByHandTime = activityInputWeightByHandTime;
    this.activityInputWeightByHandTv = activityInputWeightByHandTv;
    this.wheelLayout = wheelLayout;
  }

  @NonNull
  public static ActivityInputWeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputWeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_input_weight_by_hand into root, attaches it only if attachToRoot is true,
    // and returns the binding.
    return ViewDataBinding.<ActivityInputWeightByHandBinding>inflateInternal(inflater, R.layout.activity_input_weight_by_hand, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputWeightByHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputWeightByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Nothing is attached here, because the parent is null and attachToRoot is false. The caller
    // adds getRoot() itself.
    return ViewDataBinding.<ActivityInputWeightByHandBinding>inflateInternal(inflater, R.layout.activity_input_weight_by_hand, null, false, component);
  }

  @NonNull
  public static ActivityInputWeightByHandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputWeightByHandBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of activity_input_weight_by_hand.
    return (ActivityInputWeightByHandBinding)bind(component, view, R.layout.activity_input_weight_by_hand);
  }
}
