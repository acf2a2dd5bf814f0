/*
 * Represents a check constraint. It passes "checkConstraint" as both key and object type and
 * "CHECK" as the type code. BasicConstraint.toString therefore labels it "(check)", followed by
 * the condition when one is present.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.CheckConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

public class BasicCheckConstraint extends BasicConstraint implements CheckConstraint {
  public BasicCheckConstraint(Environment environment, Adapter adapter, Table table, String name,
      String condition) {
    super(environment, adapter, "checkConstraint", "checkConstraint", table, name, "CHECK",
        condition);
  }
}
