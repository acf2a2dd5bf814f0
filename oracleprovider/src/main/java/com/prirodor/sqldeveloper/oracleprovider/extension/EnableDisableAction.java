/*
 * Defines a pair of menu actions that enable or disable the selected constraint or trigger, or
 * unlock or lock the selected user account, by running an ALTER statement over the adapter's
 * shared JDBC connection. The Enable and Disable subclasses differ only in their label, icon and
 * the enable flag, which picks the confirmation message and the keyword in the SQL. The enabled
 * state follows the selection model through a property change listener, in the same way as the
 * compile action. Both listeners are removed when the adapter reports that it has closed.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class EnableDisableAction
    extends AbstractAction
{
  private final Environment environment;

  private final Adapter adapter;

  private final DatabaseObjectSelectionModel selectionModel; 

  private final PropertyChangeListener selectionListener;

  /**
   * True for Enable and false for Disable. The flag decides the message key and whether
   * enable/disable or unlock/lock is written into the statement.
   */
  private final boolean enable;

  /**
   * The constructor is private, so only the nested Enable and Disable subclasses can create
   * instances, each passing a fixed direction.
   */
  private EnableDisableAction(Environment environment, Adapter adapter,
                              DatabaseObjectSelectionModel selectionModel,
                              String label, Icon icon,
                              boolean enable)
  {
    super(label, icon);
    putValue(SHORT_DESCRIPTION, label);
    this.environment = environment;

    this.adapter = adapter;
    // selectionModel here is the constructor parameter. selectionListener is the field, which is
    // assigned before any close event can arrive.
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

    this.enable = enable;

    // Sets the starting state from the current selection, before any change event has fired.
    updateEnabled();
  }

  /**
   * The enabled state does not depend on the direction. Both the Enable and Disable actions light
   * up for the same selection, whatever the object's current status is.
   */
  private void updateEnabled()
  {
    boolean enabled = false;
    DatabaseObject dbObject = selectionModel.getSelectedDatabaseObject();
    if (dbObject != null) {
      // Objects from another adapter keep the action disabled, because the statement would run on
      // this adapter's connection.
      if (adapter.equals(dbObject.getAdapter())) {
        if (dbObject instanceof Constraint) {
          enabled = true;
        }
        else if (dbObject instanceof Trigger) {
          enabled = true;
        }
        else if (dbObject instanceof User) {
          enabled = true;
        }
      }
    }
    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (isEnabled()) {
      DatabaseObject dbObject = selectionModel.getSelectedDatabaseObject();
      // The confirmation text comes from a different resource key per direction, with the object
      // identifier as its argument. Cancel returns before any SQL runs.
      if (!Msg.okCancel(environment.getIDEContext().getFrame(),
                        OracleResources.getInstance().getText(enable ?
                                                              "EnableDisableAction.Enable.msg.enable" :
                                                              "EnableDisableAction.Disable.msg.disable",
                                                              dbObject.getObjectIdentifier()),
                        (String)getValue(NAME),
                        2))
      {
        return;  // abort
      }

      try {
        StringBuffer stmtBuf = new StringBuffer();
        if (dbObject instanceof Constraint) {
          Constraint cnst = (Constraint)dbObject;
          // A constraint has no schema of its own in this code, so the schema and name come from
          // its table. For example, disabling PK_EMP on HR.EMP gives: alter table "HR"."EMP"
          // disable constraint "PK_EMP".
          stmtBuf.append("alter table \"");
          stmtBuf.append(cnst.getTable().getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(cnst.getTable().getName());
          stmtBuf.append("\" ");
          if (enable) {
            stmtBuf.append("enable");
          }
          else {
            stmtBuf.append("disable");
          }
          stmtBuf.append(" constraint \"");
          stmtBuf.append(cnst.getName());
          stmtBuf.append("\"");
        }
        else if (dbObject instanceof Trigger) {
          Trigger trg = (Trigger)dbObject;
          stmtBuf.append("alter trigger \"");
          stmtBuf.append(trg.getSchema().getName());
          stmtBuf.append("\".\"");
          stmtBuf.append(trg.getName());
          stmtBuf.append("\" ");
          if (enable) {
            stmtBuf.append("enable");
          }
          else {
            stmtBuf.append("disable");
          }
        }
        else if (dbObject instanceof User) {
          // A user name is written without a schema prefix. Enable maps to "account unlock" and
          // disable to "account lock", so enabling user SCOTT gives: alter user "SCOTT" account
          // unlock.
          User user = (User)dbObject;
          stmtBuf.append("alter user \"");
          stmtBuf.append(user.getName());
          stmtBuf.append("\" account ");
          if (enable) {
            stmtBuf.append("unlock");
          }
          else {
            stmtBuf.append("lock");
          }
        }
        else {
          // This exception is unchecked and is not handled by the SQLException catch below.
          throw new IllegalStateException("unsupported database object");
        }

        Statement stmt = null;
        try {
          // The adapter owns the shared connection, so it is left open. Only the statement is
          // closed in the finally block.
          Connection conn = adapter.getSharedConnection();
          stmt = conn.createStatement();
          stmt.execute(stmtBuf.toString());
        }
        finally {
          if (stmt != null) {
            stmt.close();
            stmt = null;
          }
        }
      }
      catch (SQLException sqlExc) {
        // SQL failures from connecting, running or closing are shown in a dialog titled with this
        // action's label.
        ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(),
                                  (String)getValue(NAME),
                                  sqlExc);
      }
    }
  }


  /**
   * Uses the enable label and icon, and passes true, so the action emits enable or unlock.
   */
  public static class Enable
      extends EnableDisableAction
  {
    public Enable(Environment environment, Adapter adapter, DatabaseObjectSelectionModel selectionModel)
    {
      super(environment, adapter, selectionModel,
            OracleResources.getInstance().getText("EnableDisableAction.Enable.name"),
            environment.getIDEContext().getIcon("enable"),
            true);
    }
  }
  

  /**
   * Uses the disable label and icon, and passes false, so the action emits disable or lock.
   */
  public static class Disable
      extends EnableDisableAction
  {
    public Disable(Environment environment, Adapter adapter, DatabaseObjectSelectionModel selectionModel)
    {
      super(environment, adapter, selectionModel,
            OracleResources.getInstance().getText("EnableDisableAction.Disable.name"),
            environment.getIDEContext().getIcon("disable"),
            false);
    }
  }

}
