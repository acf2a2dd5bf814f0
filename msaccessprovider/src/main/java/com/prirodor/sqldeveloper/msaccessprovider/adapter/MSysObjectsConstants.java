/*
 * Type codes of the MSysObjects type column, which the adapter's queries compare to tell tables
 * from views.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

public interface MSysObjectsConstants {
  public static final int TYPE_TABLE = 1;
  public static final int TYPE_DATABASE = 2;
  public static final int TYPE_TYPE = 3;
  public static final int TYPE_VIEW = 5;
}
