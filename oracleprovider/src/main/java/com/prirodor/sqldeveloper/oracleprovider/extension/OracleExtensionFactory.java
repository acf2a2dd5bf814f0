/*
 * Supplies the host application with menu actions, choosing them by the kind of extension point it
 * is asked about. Global points receive tool actions built from the environment alone. Database
 * navigator points receive the compile, enable and disable actions, but only when the navigator's
 * adapter is an OracleAdapter. These actions are bound to that adapter and its selection model.
 * Any other request gets null.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.extension.DatabaseNavigatorExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.extension.explainplan.ExplainPlanAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.jobs.JobsAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.sessions.SessionsAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.text.OracleTextAction;

public class OracleExtensionFactory
    implements ExtensionFactory
{
  public String getExtensionFactoryName()
  {
    return "Oracle";
  }

  /**
   * A new set of action instances is created on every call. Each navigator action registers its
   * own listeners on the adapter and the selection model.
   */
  public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint)
  {
    if (extensionPoint instanceof GlobalExtensionPoint) {
      return new ExtensionMenuItem[] {
        new ExtensionMenuAction(new ExplainPlanAction(environment)),
        new ExtensionMenuAction(new SessionsAction(environment)),
        new ExtensionMenuAction(new JobsAction(environment)),
        new ExtensionMenuAction(new OracleTextAction(environment)),
        // add more global actions here
      };
    }
    else if (extensionPoint instanceof DatabaseNavigatorExtensionPoint) {
      Adapter adapter = ((DatabaseNavigatorExtensionPoint)extensionPoint).getAdapter();
      // The navigator actions build database-specific ALTER statements, so other adapter types get
      // no items here and fall through to the null return.
      if (adapter instanceof OracleAdapter) {
        DatabaseObjectSelectionModel selectionModel = ((DatabaseNavigatorExtensionPoint)extensionPoint).getSelectionModel();
        return new ExtensionMenuItem[] {
          new ExtensionMenuAction(new CompileAction(environment, adapter, selectionModel)),
          new ExtensionMenuAction(new EnableDisableAction.Enable(environment, adapter, selectionModel)),
          new ExtensionMenuAction(new EnableDisableAction.Disable(environment, adapter, selectionModel)),
          // add more database navigator actions here
        };
      }
    }
    // Reached for unknown extension points and for non-Oracle adapters, and means this factory
    // contributes no items.
    return null;
  }

}
