/*
 * Resolves this module's six activity layouts to their binding classes and translates between
 * layout resource ids, view tag strings and binding property names. getDataBinder first maps the
 * framework resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks that the root view's tag string names the same layout before it builds the matching
 * binding. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns property ids into names, and collectDependencies
 * returns mapper instances for three other libraries.
 */
package hhm.android.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import hhm.android.main.databinding.ActivityDataAnalyseBindingImpl;
import hhm.android.main.databinding.ActivityHistoryListBindingImpl;
import hhm.android.main.databinding.ActivityInputFootByHandBindingImpl;
import hhm.android.main.databinding.ActivityInputHeightByHandBindingImpl;
import hhm.android.main.databinding.ActivityInputWeightByHandBindingImpl;
import hhm.android.main.databinding.ActivityShoeSizeHistoryListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYDATAANALYSE = 1;

  private static final int LAYOUT_ACTIVITYHISTORYLIST = 2;

  private static final int LAYOUT_ACTIVITYINPUTFOOTBYHAND = 3;

  private static final int LAYOUT_ACTIVITYINPUTHEIGHTBYHAND = 4;

  private static final int LAYOUT_ACTIVITYINPUTWEIGHTBYHAND = 5;

  private static final int LAYOUT_ACTIVITYSHOESIZEHISTORYLIST = 6;

  /**
   * Capacity 6 holds one entry per layout, keyed by resource id with a local constant as the
   * value.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_data_analyse, LAYOUT_ACTIVITYDATAANALYSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_history_list, LAYOUT_ACTIVITYHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_input_foot_by_hand, LAYOUT_ACTIVITYINPUTFOOTBYHAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_input_height_by_hand, LAYOUT_ACTIVITYINPUTHEIGHTBYHAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_input_weight_by_hand, LAYOUT_ACTIVITYINPUTWEIGHTBYHAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.main.R.layout.activity_shoe_size_history_list, LAYOUT_ACTIVITYSHOESIZEHISTORYLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id from another module yields 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each layout here is checked by its root tag, so a view without a tag cannot be matched and
      // fails at once rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDATAANALYSE: {
          // The tag must equal this exact string. A known layout with any other tag, for example
          // "layout/activity_history_list_0" on the data-analyse layout, throws
          // IllegalArgumentException instead of returning null.
          if ("layout/activity_data_analyse_0".equals(tag)) {
            return new ActivityDataAnalyseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_analyse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYLIST: {
          if ("layout/activity_history_list_0".equals(tag)) {
            return new ActivityHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTFOOTBYHAND: {
          if ("layout/activity_input_foot_by_hand_0".equals(tag)) {
            return new ActivityInputFootByHandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_foot_by_hand is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTHEIGHTBYHAND: {
          if ("layout/activity_input_height_by_hand_0".equals(tag)) {
            return new ActivityInputHeightByHandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_height_by_hand is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTWEIGHTBYHAND: {
          if ("layout/activity_input_weight_by_hand_0".equals(tag)) {
            return new ActivityInputWeightByHandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_weight_by_hand is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOESIZEHISTORYLIST: {
          if ("layout/activity_shoe_size_history_list_0".equals(tag)) {
            return new ActivityShoeSizeHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shoe_size_history_list is invalid. Received: " + tag);
        }
      }
    }
    // Only ids that are not in the lookup table reach this line, because every matched case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked for null. No case builds a binding
    // from several views, so the result is null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, so callers must treat 0 as "no such layout".
    if (tag == null) {
      return 0;
    }
    // The keys are the same tag strings that getDataBinder compares, and the values are the
    // resource ids, the inverse of that check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    result.add(new siau.android.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its table is built only on first access to sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Six tag strings, each ending in "_0", mapped to the resource ids that
   * INTERNAL_LAYOUT_ID_LOOKUP uses as keys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_data_analyse_0", hhm.android.main.R.layout.activity_data_analyse);
      sKeys.put("layout/activity_history_list_0", hhm.android.main.R.layout.activity_history_list);
      sKeys.put("layout/activity_input_foot_by_hand_0", hhm.android.main.R.layout.activity_input_foot_by_hand);
      sKeys.put("layout/activity_input_height_by_hand_0", hhm.android.main.R.layout.activity_input_height_by_hand);
      sKeys.put("layout/activity_input_weight_by_hand_0", hhm.android.main.R.layout.activity_input_weight_by_hand);
      sKeys.put("layout/activity_shoe_size_history_list_0", hhm.android.main.R.layout.activity_shoe_size_history_list);
    }
  }
}
