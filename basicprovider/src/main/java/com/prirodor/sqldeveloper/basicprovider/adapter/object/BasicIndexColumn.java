/*
 * Represents one column of an index, with its name and ordinal position. The name serves as both
 * identifier and display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumn;

public class BasicIndexColumn extends AbstractDatabaseObject implements IndexColumn {
  private final Index _index;

  private final String _name;

  /**
   * Nullable Integer, stored as given; this class does not check or sort by it.
   */
  private final Integer _ordinalPosition;

  public BasicIndexColumn(Environment environment, Adapter adapter, Index index, String name, Integer ordinalPosition) {
    // The flag pair false, true matches BasicConstraintColumn, the other column-level node.
    super(environment, adapter, "indexColumn", false, true);
    _index = index;
    _name = name;
    _ordinalPosition = ordinalPosition;
  }

  public Index getIndex() {
    return _index;
  }

  public String getName() {
    return _name;
  }

  public Integer getOrdinalPosition() {
    return _ordinalPosition;
  }

  public String getObjectIdentifier() {
    return getName();
  }

  public String toString() {
    return getName();
  }
}
