/*
 * A two-page wizard in an internal frame: the user picks tables and views on an ObjectChooserPage,
 * and Next orders them by their foreign-key references and shows the result on a DependenciesPage.
 * The pages sit in a CardLayout keyed by class name, and _activeCard records which one is visible
 * so that back and next know where they are. next runs createDependencies inside a WorkerDialog,
 * reports a reference cycle as an information message and other failures in an error dialog, and
 * changes pages only on success. The Back and Next actions are enabled in turn, so only one of
 * them is active at a time.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaObject;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.text.ObjectCollator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class DependenciesDissolverFrame extends AbstractInternalFrame {

  private final Environment _environment;

  private final ObjectChooserPage _objectChooserPage;
  private final DependenciesPage _dependenciesPage;

  private final CardLayout _cardLayout;
  private final JPanel _cardPane;

  private final BackAction _backAction;
  private final NextAction _nextAction;

  /**
   * Tracks the visible card because CardLayout itself does not expose it; back and next compare
   * against it by identity.
   */
  private Component _activeCard;


  public DependenciesDissolverFrame(Environment environment) throws SQLException {
    super(BasicResources.getInstance().getText("DependenciesDissolverFrame.title"), false, true, false, true);

    this.setFrameIcon(BasicIconFactory.getInstance().getIcon("dependenciesDissolver"));

    _environment = environment;

    // Pages
    _objectChooserPage = new ObjectChooserPage(_environment);
    _dependenciesPage = new DependenciesPage(_environment);

    // Actions
    _backAction = new BackAction();
    _nextAction = new NextAction();

    // The wizard starts on the first page, so there is nothing to go back to.
    _backAction.setEnabled(false);

    // Cards
    _cardLayout = new CardLayout();
    _cardPane = new JPanel(_cardLayout);
    // Each card is registered under its class name, and showCard looks it up the same way, so two
    // cards of the same class would share one key.
    _cardPane.add(_objectChooserPage, _objectChooserPage.getClass().getName());
    _cardPane.add(_dependenciesPage, _dependenciesPage.getClass().getName());

    _activeCard = null;
    this.showCard(_objectChooserPage);

    // Lower button panel
    JPanel lowerPanel = new JPanel(new BarLayout(0, 4, -2, 8));
    lowerPanel.add(new JButton(_backAction));
    lowerPanel.add(new JButton(_nextAction));
    lowerPanel.add(new JButton(new CancelAction()));

    // Main panel
    JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    mainPanel.add(_cardPane, BorderLayout.CENTER);
    mainPanel.add(lowerPanel, BorderLayout.SOUTH);

    this.setContentPane(mainPanel);
    this.setResizable(true);
    this.pack();

    // Place frame at the next cascading location
    this.setLocation(_environment.getIDEContext().getDesktopComponent().getNextCascadingLocation());

    // Display frame on document layer
    _environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);

    // setSelected can be vetoed; the frame then stays visible but unselected, which is acceptable
    // here.
    try {
      this.setVisible(true);
      this.setSelected(true);
    }
    catch (PropertyVetoException e) {
      // can be ignored
    }
  }


  /**
   * Returns the selected objects ordered so that each one comes after every selected table it
   * references through imported keys. It returns null and beeps when nothing is selected, and
   * throws DependenciesCycleException when no such order exists. The worker receives progress for
   * the metadata phase only.
   */
  private AdapterCatalogSchemaObject[] createDependencies(Worker worker) throws SQLException, DependenciesCycleException {
    List allIdentifiers = new ArrayList(_objectChooserPage.getAdapterCatalogSchemaObjects());

    if (allIdentifiers.isEmpty()) {
      this.getToolkit().beep();

      return null;
    }

    Collator collator = ObjectCollator.getInstance();
    collator.setStrength(Collator.TERTIARY);

    // The selection arrives as an unordered set; sorting it makes the level-by-level output below
    // follow collator order instead of hash order.
    Collections.sort(allIdentifiers, collator);

    Map dependencies = new HashMap();
    Set identifiers;

    AdapterCatalogSchemaObject identifier;
    AdapterCatalogSchemaObject dependentIdentifier;
    ResultSet res;
    String tableCatalog;
    String tableSchema;
    String tableName;

    for (int i = 0; i < allIdentifiers.size(); i++) {
      identifier = (AdapterCatalogSchemaObject) allIdentifiers.get(i);

      // Progress runs from 1 to n, one step per object whose imported keys are read.
      worker.setProgress(i + 1, allIdentifiers.size());

      identifiers = new HashSet();
      // JDBC returns one row per foreign-key column, with the referenced table's catalog, schema
      // and name in columns 1 to 3, so a multi-column key repeats the same table and the set
      // collapses those rows.
      res = identifier.getAdapter().getAdapterMetaData().getImportedKeys(identifier.getCatalog(), identifier.getSchema(), identifier.getName());

      try {
        while (res.next()) {
          // Catalog, schema and name of the referenced primary key table
          tableCatalog = res.getString(1);
          tableSchema = res.getString(2);
          tableName = res.getString(3);

          // The referenced table is looked up with a null type, so whether it matches a selected
          // object depends on AdapterCatalogSchemaObject equality.
          dependentIdentifier = new AdapterCatalogSchemaObject(identifier.getAdapter(), tableCatalog, tableSchema, tableName, null);

          // References to unselected tables are ignored, and a table referencing itself is dropped
          // so that it does not count as a cycle.
          if (allIdentifiers.contains(dependentIdentifier) && !identifier.equals(dependentIdentifier)) {
            identifiers.add(dependentIdentifier);
          }
        }
      }
      finally {
        // Closed in finally so that the result set is released even when reading a row fails.
        res.close();
        res = null;
      }

      dependencies.put(identifier, identifiers);
    }

    List result = new ArrayList();
    List identifiers2 = null;

    // Each pass takes every remaining object whose set of pending references is empty, appends it,
    // and deletes it from all sets. For example, if A references B, B references C and D
    // references nothing, pass one yields C and D, pass two B, and pass three A, giving C, D, B,
    // A.
    while (!allIdentifiers.isEmpty()) {
      identifiers2 = new ArrayList();

      for (Iterator objectIterator = allIdentifiers.iterator(); objectIterator.hasNext();) {
        identifier = (AdapterCatalogSchemaObject) objectIterator.next();
        identifiers = (Set) dependencies.get(identifier);

        if (identifiers == null || identifiers.isEmpty()) {
          identifiers2.add(identifier);
        }
      }

      // When no object is free, every remaining object lies on a cycle or depends on one; the
      // exception lists all of them, not only the cycle members.
      if (identifiers2.isEmpty()) {
        throw new DependenciesCycleException("Cyclic dependencies.", allIdentifiers.toArray());
      }

      // Removal happens after the scan so that allIdentifiers is not modified while its iterator
      // is in use.
      allIdentifiers.removeAll(identifiers2);
      result.addAll(identifiers2);

      for (Iterator setIterator = dependencies.values().iterator(); setIterator.hasNext();) {
        identifiers = (Set) setIterator.next();
        identifiers.removeAll(identifiers2);
      }
    }

    return (AdapterCatalogSchemaObject[]) result.toArray(new AdapterCatalogSchemaObject[result.size()]);
  }


  private void showCard(Component card) {
    _cardLayout.show(_cardPane, card.getClass().getName());

    _activeCard = card;
  }


  private void back() {
    if (_activeCard == _dependenciesPage) {
      this.showCard(_objectChooserPage);
    }

    _backAction.setEnabled(false);
    _nextAction.setEnabled(true);
  }


  private void next() {
    // The one-element array lets the anonymous Worker hand back its result, because it cannot
    // assign to a captured local variable.
    Object[] result = new Object[1];

    if (_activeCard == _objectChooserPage) {
      Worker worker = new Worker(2) {

        public void run() throws Exception {
          result[0] = createDependencies(this);
        }
      };

      try {
        WorkerDialog.invoke(this, BasicResources.getInstance().getText("DependenciesDissolverFrame.msg.worker"), BasicIconFactory.getInstance().getIcon("dependenciesDissolverLarge"), worker);
      }
      catch (Exception e) {
        // A cycle is shown as an information message listing the unordered objects, followed by an
        // early return, so the wizard stays on the chooser page.
        if (e instanceof DependenciesCycleException) {
          DependenciesCycleException cycleException = (DependenciesCycleException) e;
          StringBuffer buffer = new StringBuffer();

          buffer.append(cycleException.getMessage());
          buffer.append("\n\n");

          Object[] cycleObjects = cycleException.getCycleObjects();

          for (int i = 0; i < cycleObjects.length; i++) {
            buffer.append(cycleObjects[i]).append('\n');
          }

          Msg.ok(this, buffer.toString(), this.getTitle(), JOptionPane.INFORMATION_MESSAGE);

          return;
        }

        // Any other failure, including SQLException from the metadata calls, is shown as an error
        // dialog, and the page does not change.
        ErrorPane.showErrorDialog(this, this.getTitle(), e);

        return;
      }

      AdapterCatalogSchemaObject[] dependencies = (AdapterCatalogSchemaObject[]) result[0];

      // Null means nothing was selected; createDependencies has already beeped, so the page stays
      // put without a message.
      if (dependencies == null) {
        return;
      }

      _dependenciesPage.setAdapterCatalogSchemaObjects(dependencies);

      this.showCard(_dependenciesPage);
    }

    // These lines also run when next is called on the last page, where they leave the same state.
    _backAction.setEnabled(true);
    _nextAction.setEnabled(false);
  }


  private void cancel() {
    this.dispose();
  }


  // BackAction -----------------------------------------------------------------------------------
  private class BackAction extends AbstractAction {

    public BackAction() {
      super(BasicResources.getInstance().getText("DependenciesDissolverFrame.BackAction.name"));
    }


    public void actionPerformed(ActionEvent evt) {
      DependenciesDissolverFrame.this.back();
    }
  }

  // NextAction -----------------------------------------------------------------------------------
  private class NextAction extends AbstractAction {

    public NextAction() {
      super(BasicResources.getInstance().getText("DependenciesDissolverFrame.NextAction.name"));
    }


    public void actionPerformed(ActionEvent evt) {
      DependenciesDissolverFrame.this.next();
    }
  }

  // CancelAction ---------------------------------------------------------------------------------
  private class CancelAction extends AbstractAction {

    public CancelAction() {
      super(BasicResources.getInstance().getText("DependenciesDissolverFrame.CancelAction.name"));
    }


    public void actionPerformed(ActionEvent evt) {
      DependenciesDissolverFrame.this.cancel();
    }
  }

}
