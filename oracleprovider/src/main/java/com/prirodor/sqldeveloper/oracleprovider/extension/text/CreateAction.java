/*
 * Swing action labelled from the Oracle resource bundle with the IDE's "create" icon, whose
 * enabled state is recomputed once at construction and again on every selectedNode change of the
 * node selector.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

class CreateAction extends AbstractAction {

   private final Environment environment;

   private final Adapter adapter;

   private final OwnerSource privileges;

   private final NodeSelector tree;

   public CreateAction(Environment environment, Adapter adapter, OwnerSource privileges, NodeSelector tree) {
      super(OracleResources.getInstance().getText("OracleTextFrame.CreateAction.name"), environment.getIDEContext().getIcon(
            "create"));

      this.environment = environment;
      this.adapter = adapter;
      this.privileges = privileges;

      this.tree = tree;
      // Listening to this one named property means other property changes on the selector do not
      // re-evaluate the enabled state.
      this.tree.addPropertyChangeListener("selectedNode", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
            updateEnabled();
         }
      });

      // Sets the initial state before any selection event arrives.
      updateEnabled();
   }

   private void updateEnabled() {
      boolean enabled = false;

      tree.getSelectedNode();

      // setEnabled is called only when the computed value differs from the current one.
      if (enabled != isEnabled()) {
         setEnabled(enabled);
      }
   }

   public void actionPerformed(ActionEvent event) {
   }
}
