/*
 * Integer ids for data-binding variables, mirrored by name in the mapper's lookup.
 */
package io.eldadex.flowsdk;

public class BR {
  public static final int _all = 0;

  public static final int groupviewmodel = 1;

  public static final int interfaceClickListener = 2;
}
