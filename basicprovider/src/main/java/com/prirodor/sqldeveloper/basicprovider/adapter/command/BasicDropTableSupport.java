/*
 * Drops a database table after the user confirms through a BasicDropDialog. The cascade and
 * restrict support flags given at construction go to the dialog. If the user does not cancel, the
 * options they chose go to getDropCommand. That method builds a DROP TABLE statement whose
 * identifier includes the catalog and schema only when their flags are set. The statement then
 * runs on a connection from the table's adapter. The dialog is always shown and answered before
 * any connection is opened.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class BasicDropTableSupport {
  private final Environment _environment;

  private final Table _table;

  private final boolean _catalogIdentifierUsed;

  private final boolean _schemaIdentifierUsed;

  private final boolean _dropCascadeSupported;

  private final boolean _dropRestrictSupported;

  public BasicDropTableSupport(Environment environment, Table table, boolean catalogIdentifierUsed,
      boolean schemaIdentifierUsed, boolean dropCascadeSupported, boolean dropRestrictSupported) throws SQLException {
    super();
    _environment = environment;
    _table = table;
    _catalogIdentifierUsed = catalogIdentifierUsed;
    _schemaIdentifierUsed = schemaIdentifierUsed;
    _dropCascadeSupported = dropCascadeSupported;
    _dropRestrictSupported = dropRestrictSupported;
  }

  public Table getTable() {
    return _table;
  }

  public boolean isCatalogIdentifierUsed() {
    return _catalogIdentifierUsed;
  }

  public boolean isSchemaIdentifierUsed() {
    return _schemaIdentifierUsed;
  }

  public boolean isDropCascadeSupported() {
    return _dropCascadeSupported;
  }

  public boolean isDropRestrictSupported() {
    return _dropRestrictSupported;
  }

  /**
   * Returns false when the user cancels and true once the statement has run and been committed;
   * any SQLException from the connection or statement reaches the caller.
   */
  public boolean drop() throws SQLException {
    BasicDropDialog _dialog = new BasicDropDialog(_environment, getTable(), isDropCascadeSupported(), isDropRestrictSupported());
    _dialog.setVisible(true);
    // Only CANCEL_OPTION stops the drop; any other dialog result goes on to open a connection and
    // execute.
    if (_dialog.getResult() == JOptionPane.CANCEL_OPTION) {
      return false;
    }
    boolean _dropCascade = _dialog.isDropCascade();
    boolean _dropRestrict = _dialog.isDropRestrict();
    Connection _connection = getTable().getAdapter().getConnection();
    try {
      Statement _statement = _connection.createStatement();
      try {
        _statement.execute(getDropCommand(_dropCascade, _dropRestrict));
        // Commit sits after execute in the same try block, so it runs only when execute did not
        // throw.
        _connection.commit();
      } finally {
        _statement.close();
        _statement = null;
      }
    } finally {
      // This finally block runs on success and on failure. After a successful commit, the rollback
      // has nothing left to undo. When execute or commit threw, the rollback discards the
      // uncommitted work before the connection is closed.
      _connection.rollback();
      _connection.close();
      _connection = null;
    }
    return true;
  }

  /**
   * Builds the statement text from the adapter's identifier format and the two option flags chosen
   * in the dialog.
   */
  protected String getDropCommand(boolean dropCascade, boolean dropRestrict) throws SQLException {
    AdapterMetaData _adapterMetaData = getTable().getAdapter().getAdapterMetaData();
    // A null catalog or schema is passed when its flag is off, so the adapter's
    // getObjectIdentifier receives only the parts this instance was configured to use.
    String _command = new StringBuffer().append("DROP TABLE ").append(
        _adapterMetaData.getObjectIdentifier(isCatalogIdentifierUsed() ? getTable().getCatalog() : null,
            isSchemaIdentifierUsed() ? getTable().getSchema() : null, getTable().getName())).toString();
    // Each clause is appended on its own flag. For example, cascade true and restrict false give
    // "DROP TABLE <identifier> CASCADE".
    if (dropCascade) {
      _command = new StringBuffer().append(_command).append(" CASCADE").toString();
    }
    if (dropRestrict) {
      _command = new StringBuffer().append(_command).append(" RESTRICT").toString();
    }
    return _command;
  }
}
