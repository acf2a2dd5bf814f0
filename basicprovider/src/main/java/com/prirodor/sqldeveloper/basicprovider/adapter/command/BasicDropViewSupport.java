/*
 * Drops a view after the user confirms in a drop dialog, by running one DROP VIEW statement on a
 * connection from the view's adapter. The two flags given at construction decide whether the
 * catalog and schema qualify the view name in that statement.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Asks the user to confirm, then drops one view. No cascade or restrict option is built into
 * this statement.
 */
public class BasicDropViewSupport {
  private final Environment _environment;

  private final View _view;

  private final boolean _catalogIdentifierUsed;

  private final boolean _schemaIdentifierUsed;

  public BasicDropViewSupport(Environment environment, View view, boolean catalogIdentifierUsed,
      boolean schemaIdentifierUsed) throws SQLException {
    super();
    _environment = environment;
    _view = view;
    _catalogIdentifierUsed = catalogIdentifierUsed;
    _schemaIdentifierUsed = schemaIdentifierUsed;
  }

  public View getView() {
    return _view;
  }

  public boolean isCatalogIdentifierUsed() {
    return _catalogIdentifierUsed;
  }

  public boolean isSchemaIdentifierUsed() {
    return _schemaIdentifierUsed;
  }

  /**
   * Returns false only where the dialog reports CANCEL_OPTION; otherwise the statement runs and
   * true is returned, and a failing statement surfaces as SQLException.
   */
  public boolean drop() throws SQLException {
    // Both support flags are false, since DROP VIEW gets no options here.
    BasicDropDialog _dialog = new BasicDropDialog(_environment, getView(), false, false);
    _dialog.setVisible(true);
    if (_dialog.getResult() == JOptionPane.CANCEL_OPTION) {
      return false;
    }
    Connection _connection = getView().getAdapter().getConnection();
    try {
      Statement _statement = _connection.createStatement();
      try {
        _statement.execute(getDropCommand());
        // The commit follows execute, so a failing statement skips it.
        _connection.commit();
      } finally {
        _statement.close();
        _statement = null;
      }
    } finally {
      // The rollback runs in every case: after a successful commit it finds nothing left to undo,
      // and after a failure it discards the work before the connection is closed.
      _connection.rollback();
      _connection.close();
      _connection = null;
    }
    return true;
  }

  protected String getDropCommand() throws SQLException {
    AdapterMetaData _adapterMetaData = getView().getAdapter().getAdapterMetaData();
    // A null part is passed for each flag that is off. For example, with only the schema flag set,
    // view V in schema S yields DROP VIEW followed by the identifier the adapter builds from null,
    // S and V.
    return new StringBuffer().append("DROP VIEW ").append(
        _adapterMetaData.getObjectIdentifier(isCatalogIdentifierUsed() ? getView().getCatalog() : null,
            isSchemaIdentifierUsed() ? getView().getSchema() : null, getView().getName())).toString();
  }
}
