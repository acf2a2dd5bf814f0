/*
 * Groups the dependencies of any DatabaseObject, not only tables. It holds that object so the
 * entries beneath it can be found. Its display text is a localized label.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Dependencies;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicDependencies extends AbstractDatabaseObject implements Dependencies {
  private final DatabaseObject _object;

  private final String _name;

  public BasicDependencies(Environment environment, Adapter adapter, DatabaseObject object) {
    // The key is "dependencies", and the node uses the same true, false flag pair as the other
    // grouping nodes.
    super(environment, adapter, "dependencies", true, false);
    _object = object;
    // The label is read once at construction and returned unchanged by toString.
    _name = BasicResources.getInstance().getText("DatabaseObject.dependencies");
  }

  public DatabaseObject getObject() {
    return _object;
  }

  public String toString() {
    return _name;
  }
}
