/*
 * Represents one index on a table, with its name and a nullable non-unique flag. The identifier is
 * the index name alone. The display text adds a uniqueness marker and the owning table's name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

public class BasicIndex extends AbstractDatabaseObject implements Index {
  private final Table _table;

  private final String _name;

  /**
   * Holds the non-unique flag, which is inverted from "unique"; null means uniqueness is unknown.
   */
  private final Boolean _nonUnique;

  public BasicIndex(Environment environment, Adapter adapter, Table table, String name, Boolean nonUnique) {
    super(environment, adapter, "index", false, false);
    _table = table;
    _name = name;
    _nonUnique = nonUnique;
  }

  public Table getTable() {
    return _table;
  }

  public String getName() {
    return _name;
  }

  public Boolean isNonUnique() {
    return _nonUnique;
  }

  public String getObjectIdentifier() {
    return getName();
  }

  /**
   * Needs a non-null table. For example, nonUnique FALSE gives "idx_a (Unique) on orders", while
   * TRUE or null gives "idx_a on orders".
   */
  public String toString() {
    String _text = _name;
    if (_nonUnique != null && !_nonUnique.booleanValue()) {
      _text = new StringBuffer().append(_text).append(" (Unique)").toString();
    }
    _text = new StringBuffer().append(_text).append(" on ").append(_table.getName()).toString();
    return _text;
  }
}
