package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MySQLResources
  extends Resources
{
  private static MySQLResources instance = null;

  /**
   * This method returns the singleton instance of the
   * MySQLResources class.
   */
  public static MySQLResources getInstance()
  {
    // The null check is unsynchronized, so concurrent first calls may create more than one
    // instance.
    if ( instance == null )
      instance = new MySQLResources();
    return instance;
  }

  /**
   * Creates a new MySQLResources instance.
   */
  private MySQLResources()
  {
    // The bundle is looked up with the provider's class loader, not the caller's.
    super( "com.prirodor.sqldeveloper.mysqlprovider.resources.Resources",
           MySQLResources.class.
             getClassLoader() );
  }

}
