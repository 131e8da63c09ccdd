/*
 * Integer ids for two binding names, _all and viewModel, numbered from zero.
 */
package hhm.android.my;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
