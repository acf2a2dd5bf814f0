/*
 * Represents a foreign-key constraint. It stores the referenced table and uses FOREIGN_KEY as its
 * type code. Its display text is the base constraint text plus the name of the referenced table.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

public class BasicForeignKeyConstraint extends BasicConstraint implements ForeignKeyConstraint {
  private final Table _refTable;

  public BasicForeignKeyConstraint(Environment environment, Adapter adapter, Table table, String name,
      String condition, Table refTable) {
    super(environment, adapter, "foreignKeyConstraint", "foreignKeyConstraint", table, name, "FOREIGN_KEY",
        condition);
    // Called after super, so it overrides the object-leaf setting made during BasicConstraint
    // construction. That makes this the only shown constraint that is not a leaf.
    setObjectLeaf(false);
    _refTable = refTable;
  }

  public Table getRefTable() {
    return _refTable;
  }

  public String toString() {
    // With a referenced table named customers, fk_orders shows "fk_orders (foreign key) to
    // customers". A null referenced table adds nothing.
    return new StringBuffer().append(super.toString()).append(
        getRefTable() != null ? new StringBuffer().append(" to ").append(getRefTable().getName()).toString() : "")
        .toString();
  }
}
