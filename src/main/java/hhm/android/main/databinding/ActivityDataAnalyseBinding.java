/*
 * Typed view holder for the activity_data_analyse layout, with one final field for each of its
 * nine id'd views. The static inflate and bind methods pass the layout id to ViewDataBinding,
 * which builds the concrete binding and hands these views to the protected constructor. The layout
 * declares no variables, so there is nothing to set besides the views.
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

import hhm.android.main.R;

/**
 * Abstract, so instances come only from the inflate and bind factories below.
 */
public abstract class ActivityDataAnalyseBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and is never null afterwards.
   */
  @NonNull
  public final TextView activityDataAnalyseDate;

  @NonNull
  public final FrameLayout activityDataAnalyseFl;

  @NonNull
  public final TextView activityDataAnalyseMy;

  @NonNull
  public final TextView activityDataAnalyseMyTv;

  @NonNull
  public final TextView activityDataAnalyseResult;

  @NonNull
  public final TextView activityDataAnalyseSimple;

  @NonNull
  public final TextView activityDataAnalyseSimpleTv;

  @NonNull
  public final TextView activityDataAnalyseTime;

  @NonNull
  public final LinearLayout activityDataAnalyseTop;

  /**
   * The subclass passes the views in this parameter order. _localFieldCount is the number of
   * observable fields the binding tracks.
   */
  protected ActivityDataAnalyseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityDataAnalyseDate, FrameLayout activityDataAnalyseFl,
      TextView activityDataAnalyseMy, TextView activityDataAnalyseMyTv,
      TextView activityDataAnalyseResult, TextView activityDataAnalyseSimple,
      TextView activityDataAnalyseSimpleTv, TextView activityDataAnalyseTime,
      LinearLayout activityDataAnalyseTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityDataAnalyseDate = activityDataAnalyseDate;
    this.activityDataAnalyseFl = activityDataAnalyseFl;
    this.activityDataAnalyseMy = activityDataAnalyseMy;
    this.activityDataAnalyseMyTv = activityDataAnalyseMyTv;
    this.activityDataAnalyseResult = activityDataAnalyseResult;
    this.activityDataAnalyseSimple = activityDataAnalyseSimple;
    this.activityDataAnalyseSimpleTv = activityDataAnalyseSimpleTv;
    this.activityDataAnalyseTime = activityDataAnalyseTime;
    this.activityDataAnalyseTop = activityDataAnalyseTop;
  }

  /**
   * Uses the process-wide default binding component.
   */
  @NonNull
  public static ActivityDataAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDataAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityDataAnalyseBinding>inflateInternal(inflater, R.layout.activity_data_analyse, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach; the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityDataAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDataAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDataAnalyseBinding>inflateInternal(inflater, R.layout.activity_data_analyse, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_data_analyse layout.
   */
  @NonNull
  public static ActivityDataAnalyseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDataAnalyseBinding bind(@NonNull View view, @Nullable Object component) {
    // Checked against this layout id before the binding is returned.
    return (ActivityDataAnalyseBinding)bind(component, view, R.layout.activity_data_analyse);
  }
}
