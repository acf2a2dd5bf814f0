package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumns;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * Groups the columns of one index. It holds that index and shows a localized label. It defines no
 * name or identifier of its own.
 */
public class BasicIndexColumns extends AbstractDatabaseObject implements IndexColumns {
  private final Index _index;

  private final String _name;

  public BasicIndexColumns(Environment environment, Adapter adapter, Index index) {
    // Uses the key "indexColumn", the same as each BasicIndexColumn, with the grouping flags true,
    // false.
    super(environment, adapter, "indexColumn", true, false);
    _index = index;
    // Resolved once at construction, and toString returns the stored text.
    _name = BasicResources.getInstance().getText("DatabaseObject.indexColumns");
  }

  public Index getIndex() {
    return _index;
  }

  public String toString() {
    return _name;
  }
}
