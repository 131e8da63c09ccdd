/*
 * Resolves this module's nine data-bound layouts to their binding classes. A layout resource id is
 * first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * is then checked against the expected "layout/<name>_0" string before the matching binding is
 * built. InnerLayoutIdLookup runs the reverse path from tag to resource id, and InnerBrLookup
 * turns variable ids back into names. Layouts not listed here come back as null or 0, and
 * collectDependencies names one further mapper from the base adapters library.
 */
package hhm.android.my;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import hhm.android.my.databinding.ActivityAboutUsBindingImpl;
import hhm.android.my.databinding.ActivityAccountAndSafeBindingImpl;
import hhm.android.my.databinding.ActivityBabyProfileBindingImpl;
import hhm.android.my.databinding.ActivityChangePasswordBindingImpl;
import hhm.android.my.databinding.ActivityClassControlBindingImpl;
import hhm.android.my.databinding.ActivityMessageListBindingImpl;
import hhm.android.my.databinding.ActivityMyBabyListBindingImpl;
import hhm.android.my.databinding.ActivityMyProfileBindingImpl;
import hhm.android.my.databinding.ActivitySetPasswordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * must mean "not one of this module's layouts"; any new constant has to be positive and unique.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTANDSAFE = 2;

  private static final int LAYOUT_ACTIVITYBABYPROFILE = 3;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 4;

  private static final int LAYOUT_ACTIVITYCLASSCONTROL = 5;

  private static final int LAYOUT_ACTIVITYMESSAGELIST = 6;

  private static final int LAYOUT_ACTIVITYMYBABYLIST = 7;

  private static final int LAYOUT_ACTIVITYMYPROFILE = 8;

  private static final int LAYOUT_ACTIVITYSETPASSWORD = 9;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the initial capacity of
   * 9 matches the nine entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_account_and_safe, LAYOUT_ACTIVITYACCOUNTANDSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_baby_profile, LAYOUT_ACTIVITYBABYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_class_control, LAYOUT_ACTIVITYCLASSCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_my_baby_list, LAYOUT_ACTIVITYMYBABYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(hhm.android.my.R.layout.activity_set_password, LAYOUT_ACTIVITYSETPASSWORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the switch and falls through to return null. Example:
    // R.layout.activity_about_us gives 1, so the tag must equal "layout/activity_about_us_0" to
    // get an ActivityAboutUsBindingImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view with no tag cannot be matched to its layout, so this fails with a
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // A tag that is present but not equal to the expected string is rejected with
          // IllegalArgumentException, and the message includes the tag that was received.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTANDSAFE: {
          if ("layout/activity_account_and_safe_0".equals(tag)) {
            return new ActivityAccountAndSafeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_and_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBABYPROFILE: {
          if ("layout/activity_baby_profile_0".equals(tag)) {
            return new ActivityBabyProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baby_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSCONTROL: {
          if ("layout/activity_class_control_0".equals(tag)) {
            return new ActivityClassControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGELIST: {
          if ("layout/activity_message_list_0".equals(tag)) {
            return new ActivityMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYBABYLIST: {
          if ("layout/activity_my_baby_list_0".equals(tag)) {
            return new ActivityMyBabyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_baby_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYPROFILE: {
          if ("layout/activity_my_profile_0".equals(tag)) {
            return new ActivityMyProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPASSWORD: {
          if ("layout/activity_set_password_0".equals(tag)) {
            return new ActivitySetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_password is invalid. Received: " + tag);
        }
      }
    }
    // Null here means layoutId is not one of this mapper's layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this still requires a tag on the first view, but no case then builds a
    // binding, so every path ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag back to its R.layout id through InnerLayoutIdLookup; the keys must stay
   * identical to the strings compared in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one that is not among the nine keys, gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 1 gives "viewModel" while 2 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added to the list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested so its SparseArray is built only when convertBrIdToString first touches sKeys, since
   * Java initializes a nested class on first use.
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

  /**
   * Same on-first-use initialization as InnerBrLookup; maps each root tag string to its R.layout
   * id, the inverse of the tag check in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_about_us_0", hhm.android.my.R.layout.activity_about_us);
      sKeys.put("layout/activity_account_and_safe_0", hhm.android.my.R.layout.activity_account_and_safe);
      sKeys.put("layout/activity_baby_profile_0", hhm.android.my.R.layout.activity_baby_profile);
      sKeys.put("layout/activity_change_password_0", hhm.android.my.R.layout.activity_change_password);
      sKeys.put("layout/activity_class_control_0", hhm.android.my.R.layout.activity_class_control);
      sKeys.put("layout/activity_message_list_0", hhm.android.my.R.layout.activity_message_list);
      sKeys.put("layout/activity_my_baby_list_0", hhm.android.my.R.layout.activity_my_baby_list);
      sKeys.put("layout/activity_my_profile_0", hhm.android.my.R.layout.activity_my_profile);
      sKeys.put("layout/activity_set_password_0", hhm.android.my.R.layout.activity_set_password);
    }
  }
}
