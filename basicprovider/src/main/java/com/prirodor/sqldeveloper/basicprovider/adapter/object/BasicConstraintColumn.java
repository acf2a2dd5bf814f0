/*
 * Represents one column in a constraint, with its name and ordinal position. Both the identifier
 * and the display text are the column name. The foreign-key subclass adds the name of the
 * referenced column.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.ConstraintColumn;

public class BasicConstraintColumn extends AbstractDatabaseObject implements ConstraintColumn {
  private final Constraint _constraint;

  private final String _name;

  /**
   * Kept as an Integer, so a position may be null; nothing here checks or orders by it.
   */
  private final Integer _ordinalPosition;

  public BasicConstraintColumn(Environment environment, Adapter adapter, Constraint constraint, String name,
      Integer ordinalPosition) {
    // Uses the flag pair false, true, the same as BasicIndexColumn and the constraint nodes.
    super(environment, adapter, "constraintColumn", false, true);
    _constraint = constraint;
    _name = name;
    _ordinalPosition = ordinalPosition;
  }

  public Constraint getConstraint() {
    return _constraint;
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
