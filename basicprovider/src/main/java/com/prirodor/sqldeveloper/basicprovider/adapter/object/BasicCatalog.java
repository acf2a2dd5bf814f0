/*
 * Represents one catalog with its name and a flag for whether it is the session's current catalog.
 * The identifier is always the raw name, while the display text marks missing names and the
 * current catalog.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;

public class BasicCatalog extends AbstractDatabaseObject implements Catalog {
  private final String _name;

  private final boolean _currentCatalog;

  public BasicCatalog(Environment environment, Adapter adapter, String name, boolean currentCatalog) {
    super(environment, adapter, "catalog", false, false);
    _name = name;
    _currentCatalog = currentCatalog;
  }

  public String getName() {
    return _name;
  }

  public boolean isCurrentCatalog() {
    return _currentCatalog;
  }

  /**
   * Returns the raw name, even when it is null or empty, unlike toString.
   */
  public String getObjectIdentifier() {
    return getName();
  }

  public String toString() {
    // A null or empty name displays as "[unnamed]". A current catalog named sales shows "sales
    // (CURRENT)", and an unnamed current one shows "[unnamed] (CURRENT)".
    String _text = (_name == null || _name.length() == 0 ? "[unnamed]" : _name);
    if (isCurrentCatalog()) {
      _text = new StringBuffer().append(_text).append(" (CURRENT)").toString();
    }
    return _text;
  }
}
