package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Singleton serving the MySQL provider's icons from the icons folder beside this class.
 */
public class MySQLIconFactory
  extends IconFactory
{
  private static MySQLIconFactory instance = null;

  public static MySQLIconFactory getInstance()
  {
    if ( instance == null )
    {
      instance = new MySQLIconFactory();
    }
    return instance;
  }

  private MySQLIconFactory()
  {
    // Icons are looked up in "icons/" relative to this class.
    super( "icons/", MySQLIconFactory.class );
  }

  protected String getIconResourceName( String baseResourceName )
  {
    // For example, a base name of "refresh" resolves to "refresh.png".
    return baseResourceName + ".png";
  }
}
