/*
 * Adds a menu action that recompiles the selected view, function, procedure, package spec, package
 * body or trigger by running an ALTER ... COMPILE statement over the adapter's shared JDBC
 * connection. A property change listener on the selection model re-runs updateEnabled whenever the
 * selection changes, so the action is enabled only for those object types when they belong to this
 * action's adapter. When the adapter reports that it has closed, both listeners are removed. On
 * invocation the action asks the user to confirm, then builds the statement from the object's
 * schema and name and runs it. Any SQLException is shown in an error dialog.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;

public class CompileAction
    extends AbstractAction
{
  private final Environment environment;

  private final Adapter adapter;

  /**
   * Source of the object to compile, read both when deciding the enabled state and when the action
   * runs.
   */
  private final DatabaseObjectSelectionModel selectionModel; 

  /**
   * Kept in a field so the adapter-closed handler can remove this exact listener instance.
   */
  private final PropertyChangeListener selectionListener;

  public CompileAction(Environment environment, Adapter adapter, DatabaseObjectSelectionModel selectionModel)
  {
    super(OracleResources.getInstance().getText("CompileAction.name"), environment.getIDEContext().getIcon("compile"));
    putValue(SHORT_DESCRIPTION, OracleResources.getInstance().getText("CompileAction.name"));
    this.environment = environment;

    this.adapter = adapter;
    // The handler uses the constructor's selectionModel parameter, because the field is not
    // assigned yet. selectionListener is the field, read when the event fires, and the constructor
    // has set it by then.
    this.adapter.addAdapterListener(new AdapterAdapter() {
        public void adapterClosed(AdapterEvent adapterEvent)
        {
          adapter.removeAdapterListener(this);
          selectionModel.removePropertyChangeListener(selectionListener);
        }
      });

    this.selectionModel = selectionModel;
    this.selectionListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt)
        {
          updateEnabled();
        }
      };
    this.selectionModel.addPropertyChangeListener(selectionListener);

    // No selection event has fired yet, so the starting state is computed here from whatever is
    // already selected.
    updateEnabled();
  }

  /**
   * Enables the action only when an object is selected, it belongs to this adapter, and it is one
   * of the six types that actionPerformed can build a statement for. Otherwise the action is
   * disabled.
   */
  private void updateEnabled()
  {
    boolean enabled = false;
    DatabaseObject dbObject = selectionModel.getSelectedDatabaseObject();
    if (dbObject != null) {
      // An object shown for a different adapter (another connection) leaves the action disabled,
      // because the statement would run on the wrong connection.
      if (adapter.equals(dbObject.getAdapter())) {
        if (dbObject instanceof View) {
          enabled = true;
        }
        else if (dbObject instanceof Function) {
          enabled = true;
        }
        else if (dbObject instanceof Procedure) {
          enabled = true;
        }
        else if (dbObject instanceof OraclePackage) {
          enabled = true;
        }
        else if (dbObject instanceof OraclePackageBody) {
          enabled = true;
        }
        else if (dbObject instanceof Trigger) {
          enabled = true;
        }
      }
    }
    // setEnabled is called only when the computed state differs from the current one.
    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }

  public void actionPerformed(ActionEvent evt)
  {
    // The selection is read again at run time. Because updateEnabled runs on every selection
    // change, an enabled action implies a supported, non-null object was selected.
    if (isEnabled()) {
      DatabaseObject dbObject = selectionModel.getSelectedDatabaseObject();
      // The confirmation text names the object by its identifier. Choosing cancel returns before
      // any SQL is built or run.
      if (!Msg.okCancel(environment.getIDEContext().getFrame(),
                        OracleResources.getInstance().getText("CompileAction.msg.compile", dbObject.getObjectIdentifier()),
                        (String)getValue(NAME),
                        2))
      {
        return;  // abort
      }

      try {
        StringBuffer stmtBuf = new StringBuffer();
        // Schema and name are wrapped in double quotes, so quoted identifiers keep their exact
        // case. For example, view EMP_V in schema HR gives: alter view "HR"."EMP_V" compile.
        if (dbObject instanceof View) {
          View view = (View)dbObject;
          stmtBuf.append("alter view \"");
          stmtBuf.append(view.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(view.getName());
          stmtBuf.append("\" compile");
        }
        else if (dbObject instanceof Function) {
          Function func = (Function)dbObject;
          stmtBuf.append("alter function \"");
          stmtBuf.append(func.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(func.getName());
          stmtBuf.append("\" compile");
        }
        else if (dbObject instanceof Procedure) {
          Procedure proc = (Procedure)dbObject;
          stmtBuf.append("alter procedure \"");
          stmtBuf.append(proc.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(proc.getName());
          stmtBuf.append("\" compile");
        }
        else if (dbObject instanceof OraclePackage) {
          OraclePackage pkg = (OraclePackage)dbObject;
          stmtBuf.append("alter package \"");
          stmtBuf.append(pkg.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(pkg.getName());
          // A package spec uses the "compile package" form, which differs from the "compile body"
          // form used in the next branch for package bodies.
          stmtBuf.append("\" compile package");
        }
        else if (dbObject instanceof OraclePackageBody) {
          OraclePackageBody pkg = (OraclePackageBody)dbObject;
          stmtBuf.append("alter package \"");
          stmtBuf.append(pkg.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(pkg.getName());
          stmtBuf.append("\" compile body");
        }
        else if (dbObject instanceof Trigger) {
          Trigger trg = (Trigger)dbObject;
          stmtBuf.append("alter trigger \"");
          stmtBuf.append(trg.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(trg.getName());
          stmtBuf.append("\" compile");
        }
        else {
          // This IllegalStateException is unchecked. The SQLException handler below does not catch
          // it, so it propagates to the caller.
          throw new IllegalStateException("unsupported database object");
        }

        Statement stmt = null;
        try {
          // The connection belongs to the adapter and is shared, so only the statement created
          // here is closed.
          Connection conn = adapter.getSharedConnection();
          stmt = conn.createStatement();
          stmt.execute(stmtBuf.toString());
        }
        finally {
          // The finally block closes the statement whether execute succeeds or throws. A
          // SQLException from close also reaches the handler below.
          if (stmt != null) {
            stmt.close();
            stmt = null;
          }
        }
      }
      catch (SQLException sqlExc) {
        // Failures from getting the connection, creating, running or closing the statement are
        // shown in an error dialog titled with the action's name.
        ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(),
                                  (String)getValue(NAME),
                                  sqlExc);
      }
    }
  }

}
