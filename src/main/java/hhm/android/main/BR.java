/*
 * Binding property ids; InnerBrLookup in DataBinderMapperImpl maps these same values back to their
 * names.
 */
package hhm.android.main;

public class BR {
  public static final int _all      = 0;

  public static final int viewModel = 1;
}
