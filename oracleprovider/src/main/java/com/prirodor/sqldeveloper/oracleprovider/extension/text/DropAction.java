/*
 * Offers a drop command for the Oracle Text object selected in a NodeSelector tree. getStatement
 * turns the selected node into a callable statement text plus its string parameters. Its result
 * drives both the enabled state, kept current by a listener on the tree's selectedNode property,
 * and actionPerformed. On action the user confirms, the statement runs on a connection from the
 * adapter and is committed, and then the tree is refreshed.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;

/**
 * Drops the Oracle Text object chosen in the tree, after asking: an index with DROP INDEX, a
 * section group, section, stoplist or preference through ctx_ddl. The tree is read again after.
 */
class DropAction extends AbstractAction {

   private final Environment environment;

   private final Adapter adapter;

   private final NodeSelector tree;

   public DropAction(Environment environment, Adapter adapter, OwnerSource privileges, NodeSelector tree) {
      super(OracleResources.getInstance().getText("OracleTextFrame.DropAction.name"), environment.getIDEContext().getIcon("delete"));

      this.environment = environment;
      this.adapter = adapter;

      this.tree = tree;
      // Every selection change re-evaluates whether the new node can be dropped.
      this.tree.addPropertyChangeListener("selectedNode", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
            updateEnabled();
         }
      });

      // Sets the initial state for whatever is selected when the action is built.
      updateEnabled();
   }

   private void updateEnabled() {
      boolean enabled = getStatement() != null;
      if (enabled != isEnabled()) {
         setEnabled(enabled);
      }
   }

   /**
    * Returns the statement that drops the chosen object, with its parameters, or null where it
    * cannot be dropped: the text first, the parameters after.
    */
   String[] getStatement() {
      TextNodes.Node node = tree.getSelectedNode();
      if (node instanceof TextNodes.IndexNode) {
         OracleTextObject.Index index = ((TextNodes.IndexNode) node).index;
         // An index is dropped by plain SQL, so owner and name are quoted, with embedded double
         // quotes doubled: owner a"b and name IX give DROP INDEX "a""b"."IX".
         return new String[] {"DROP INDEX \"" + index.idxOwner.replace("\"", "\"\"") + "\".\"" + index.idxName.replace("\"", "\"\"") + "\""};
      } else if (node instanceof TextNodes.SectionGroupNode) {
         OracleTextObject.SectionGroup group = ((TextNodes.SectionGroupNode) node).sectionGroup;
         // The ctx_ddl procedures take owner-qualified names as bound parameters, so here owner
         // and name are joined with a dot and not quoted.
         return new String[] {"{call ctx_ddl.drop_section_group(?)}", group.sgpOwner + "." + group.sgpName};
      } else if (node instanceof TextNodes.SectionNode) {
         OracleTextObject.Section section = ((TextNodes.SectionNode) node).section;
         // remove_section needs two parameters: the owner-qualified section group first, then the
         // section name.
         return new String[] {"{call ctx_ddl.remove_section(?, ?)}", section.secOwner + "." + section.secSectionGroup, section.secName};
      } else if (node instanceof TextNodes.StoplistNode) {
         OracleTextObject.Stoplist stoplist = ((TextNodes.StoplistNode) node).stoplist;
         return new String[] {"{call ctx_ddl.drop_stoplist(?)}", stoplist.splOwner + "." + stoplist.splName};
      } else if (node instanceof TextNodes.PreferenceNode) {
         OracleTextObject.Preference preference = ((TextNodes.PreferenceNode) node).preference;
         return new String[] {"{call ctx_ddl.drop_preference(?)}", preference.preOwner + "." + preference.preName};
      }
      return null;
   }

   public void actionPerformed(ActionEvent event) {
      String[] statement = getStatement();
      // Nothing happens when no droppable node is selected or the user cancels the question, which
      // names the selected node and uses the action name as its title.
      if (statement == null || !Msg.okCancel(tree, OracleResources.getInstance().getText("OracleTextFrame.DropAction.msg.drop",
            tree.getSelectedNode().toString()), (String) getValue(NAME), Msg.QUESTION)) {
         return;
      }
      try {
         Connection connection = adapter.getConnection();
         try {
            CallableStatement call = connection.prepareCall(statement[0]);
            try {
               // Parameters bind from JDBC index 1 to the array elements after the text; an index
               // drop has none, so the loop does not run.
               for (int i = 1; i < statement.length; i++) {
                  call.setString(i, statement[i]);
               }
               call.execute();
            } finally {
               call.close();
            }
            connection.commit();
         } finally {
            // If execute or commit throws, the rollback undoes the uncommitted work before the
            // connection closes; after a commit there is nothing left for it to undo.
            connection.rollback();
            connection.close();
         }
         // The tree is refreshed only after a drop that did not throw an SQLException; a failure
         // instead shows an error dialog titled with the action name.
         tree.refresh(false);
      } catch (SQLException e) {
         ErrorPane.showErrorDialog(tree, (String) getValue(NAME), e);
      }
   }
}
