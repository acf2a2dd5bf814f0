/*
 * Base for constraint nodes. It holds the owning table, the name, a type code and an optional
 * condition. Subclasses pick the type code, and toString turns that code into a readable label.
 * The identifier is the constraint name alone, without the table.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

public abstract class BasicConstraint extends AbstractDatabaseObject implements Constraint {
  private final Table _table;

  private final String _name;

  private final String _type;

  private final String _condition;

  /**
   * The objectType argument goes to the superclass, and the last two flags are fixed at false,
   * true for every constraint.
   */
  public BasicConstraint(Environment environment, Adapter adapter, String key, String objectType, Table table,
      String name, String type, String condition) {
    super(environment, adapter, objectType, false, true);
    _table = table;
    _name = name;
    _type = type;
    _condition = condition;
  }

  public Table getTable() {
    return _table;
  }

  public String getName() {
    return _name;
  }

  public String getType() {
    return _type;
  }

  public String getCondition() {
    return _condition;
  }

  public String getObjectIdentifier() {
    return getName();
  }

  public String toString() {
    StringBuffer _buffer = new StringBuffer();
    // StringBuffer appends a null name as the text "null".
    _buffer.append(_name).append(" (");
    // Type codes must match exactly and case-sensitively. An unknown or null code leaves empty
    // parentheses. For example, name pk_orders with code PRIMARY_KEY gives "pk_orders (primary
    // key)".
    if ("PRIMARY_KEY".equals(_type)) {
      _buffer.append("primary key");
    } else if ("FOREIGN_KEY".equals(_type)) {
      _buffer.append("foreign key");
    } else if ("UNIQUE_KEY".equals(_type)) {
      _buffer.append("unique key");
    } else if ("CHECK".equals(_type)) {
      _buffer.append("check");
    } else if ("OTHER".equals(_type)) {
      _buffer.append("other");
    }
    _buffer.append(")");
    // The condition is added only when it is non-null and non-empty. For example, ck_qty with code
    // CHECK and condition qty > 0 gives "ck_qty (check) condition qty > 0".
    if (_condition != null && _condition.length() > 0) {
      _buffer.append(" condition ").append(_condition);
    }
    return _buffer.toString();
  }
}
