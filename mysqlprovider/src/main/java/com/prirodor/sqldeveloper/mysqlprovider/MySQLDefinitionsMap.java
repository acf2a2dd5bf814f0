package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class MySQLDefinitionsMap
  extends DefinitionsMap
{
  private static MySQLDefinitionsMap instance = null;

  /**
   * This method returns the singleton instance of the MySQLDefinitionsMap
   * class.
   */
  public static MySQLDefinitionsMap getInstance()
  {
    // The null check is unsynchronized, so two threads calling this at once may each build an
    // instance; only the last one assigned stays in the field.
    if ( instance == null )
      instance = new MySQLDefinitionsMap();
    return instance;
  }

  /**
   * Creates a new MySQLDefinitionsMap instance.
   */
  private MySQLDefinitionsMap()
  {
    // Resources are loaded through this class's own loader, so the bundle must live beside the
    // provider classes.
    super( "com.prirodor.sqldeveloper.mysqlprovider.resources.DefinitionsMap",
           MySQLDefinitionsMap.class.
             getClassLoader() );
  }

}
