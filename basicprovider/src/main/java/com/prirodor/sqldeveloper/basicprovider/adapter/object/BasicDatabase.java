/*
 * Represents the connected database and serves as its node. The name combines the adapter name
 * with the database product name, and that one string is the name, identifier and display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;

import java.sql.SQLException;

public class BasicDatabase extends AbstractDatabaseObject implements Database {
  private String _name;

  public BasicDatabase(Environment environment, Adapter adapter) throws SQLException {
    // Passes the adapter's 16-pixel icon where other objects pass a type string.
    super(environment, adapter, adapter.getIcon(16), false, false);
    _name = getAdapter().getAdapterName();
    try {
      // The result looks like "AdapterName (ProductName)". If reading the product name throws
      // SQLException, the stack trace is printed and the name stays the plain adapter name, so
      // construction still succeeds.
      _name = new StringBuffer().append(_name).append(" (") //$NON-NLS-1$
          .append(getAdapter().getAdapterMetaData().getDatabaseProductName()).append(")").toString(); //$NON-NLS-1$
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public String getName() {
    return _name;
  }

  public String getObjectIdentifier() {
    return getName();
  }

  public String toString() {
    return getName();
  }
}
