/*
 * Constant integer ids for the binding properties _all and viewModel.
 */
package hhm.android.machine;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
