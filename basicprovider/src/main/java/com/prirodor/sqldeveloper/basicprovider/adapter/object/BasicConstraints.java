/*
 * Groups the constraints of one table as a single node. It holds the table and shows a localized
 * label. It defines no name or identifier of its own.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicConstraints extends AbstractDatabaseObject implements Constraints {
  private final Table _table;

  private final String _name;

  public BasicConstraints(Environment environment, Adapter adapter, Table table) {
    // The flag pair true, false matches the other grouping nodes such as BasicIndexes and
    // BasicExportedKeys.
    super(environment, adapter, "constraint", true, false);
    _table = table;
    // Resolved once in the constructor, so a later change of resources does not alter an existing
    // node's text.
    _name = BasicResources.getInstance().getText("DatabaseObject.constraints");
  }

  public Table getTable() {
    return _table;
  }

  public String toString() {
    return _name;
  }
}
