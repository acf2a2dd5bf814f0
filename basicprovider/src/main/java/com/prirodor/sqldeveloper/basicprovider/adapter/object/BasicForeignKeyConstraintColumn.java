/*
 * Represents one column of a foreign key, paired with the name of the column it references in the
 * other table. Ordinal position and identifier come from BasicConstraintColumn.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraintColumn;

public class BasicForeignKeyConstraintColumn extends BasicConstraintColumn implements ForeignKeyConstraintColumn {
  private final String _refColumnName;

  public BasicForeignKeyConstraintColumn(Environment environment, Adapter adapter, ForeignKeyConstraint constraint,
      String name, Integer ordinalPosition, String refColumnName) {
    super(environment, adapter, constraint, name, ordinalPosition);
    _refColumnName = refColumnName;
  }

  public String getRefColumnName() {
    return _refColumnName;
  }

  public String toString() {
    // A column customer_id referencing id shows "customer_id to id". A null referenced name prints
    // as "customer_id to null".
    return new StringBuffer().append(getName()).append(" to ").append(getRefColumnName()).toString();
  }
}
