/*
 * Turns a layout resource id and its inflated root view into the matching binding object for the
 * five account layouts, and answers the reverse lookups the data-binding runtime asks of a package
 * mapper. A layout id is first narrowed to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal that layout's "layout/<name>_0"
 * string before a binding is built. getLayoutId and convertBrIdToString read two lazily loaded
 * tables that must stay in step with R.layout and BR, and collectDependencies adds the base
 * adapters mapper.
 */
package hhm.android.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import hhm.android.account.databinding.ActivityForgetPasswordBindingImpl;
import hhm.android.account.databinding.ActivityLibraryOneBindingImpl;
import hhm.android.account.databinding.ActivityLibraryThreeBindingImpl;
import hhm.android.account.databinding.ActivityLibraryTwoBindingImpl;
import hhm.android.account.databinding.ActivityLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these five.
   */
  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYLIBRARYONE = 2;

  private static final int LAYOUT_ACTIVITYLIBRARYTHREE = 3;

  private static final int LAYOUT_ACTIVITYLIBRARYTWO = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  /**
   * Maps R.layout ids to the local constants above; the capacity of 5 matches the five entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.account.R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.account.R.layout.activity_library_one, LAYOUT_ACTIVITYLIBRARYONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.account.R.layout.activity_library_three, LAYOUT_ACTIVITYLIBRARYTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.account.R.layout.activity_library_two, LAYOUT_ACTIVITYLIBRARYTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.account.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.activity_login gives 5 and reaches the last case, while a layout id
    // from another module gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          // Only this exact string is accepted; any other tag for this layout id throws below
          // rather than building a binding over the wrong view tree.
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIBRARYONE: {
          if ("layout/activity_library_one_0".equals(tag)) {
            return new ActivityLibraryOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_library_one is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIBRARYTHREE: {
          if ("layout/activity_library_three_0".equals(tag)) {
            return new ActivityLibraryThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_library_three is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIBRARYTWO: {
          if ("layout/activity_library_two_0".equals(tag)) {
            return new ActivityLibraryTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_library_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and after that check every path returns null, so no
      // multi-root binding is built for these layouts.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example "layout/activity_login_0" gives R.layout.activity_login; a tag not in the table
    // gives null here and so returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example 1 gives "viewModel"; an id with no entry gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built on the first call to convertBrIdToString, not
   * when the mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * Names must match the constants in BR, with _all at 0 and viewModel at 1.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same root tag strings getDataBinder compares against, so a new layout needs an
     * entry here, one in INTERNAL_LAYOUT_ID_LOOKUP and a new switch case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_forget_password_0", hhm.android.account.R.layout.activity_forget_password);
      sKeys.put("layout/activity_library_one_0", hhm.android.account.R.layout.activity_library_one);
      sKeys.put("layout/activity_library_three_0", hhm.android.account.R.layout.activity_library_three);
      sKeys.put("layout/activity_library_two_0", hhm.android.account.R.layout.activity_library_two);
      sKeys.put("layout/activity_login_0", hhm.android.account.R.layout.activity_login);
    }
  }
}
