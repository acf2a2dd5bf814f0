/*
 * A Swing action that opens the data import dialog. A listener on the adapter selection model's
 * "selectedAdapter" property keeps the action enabled only while an adapter is selected.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dataimport;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action that opens the data import dialog for a database table.
 * It is enabled only while an adapter is selected.
 */
public class DataImportAction extends AbstractAction {
  private final Environment _environment;
  private final AdapterSelectionModel _adapterSelectionModel;
  
  public DataImportAction(final Environment environment) {
    super(BasicResources.getInstance().getText("DataImportAction.name") + "...", environment.getIDEContext().getIcon("import"));
    putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("DataImportAction.name"));
    _environment = environment;
    _adapterSelectionModel = _environment.getIDEContext().getAdapterSelectionModel();
    // Any change of the selected adapter recomputes the enabled state.
    _adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {
        refresh();
      }
    });
    // Sets the initial state, since the listener only reacts to later changes.
    refresh();
  }
  
  /**
   * Enables the action exactly when a selected adapter exists. setEnabled is called only when the
   * state actually changes.
   */
  private void refresh() {
    boolean enabled = false;
    if (_adapterSelectionModel.getSelectedAdapter() != null) {
      enabled = true;
    }
    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }
  
  /**
   * Does nothing when disabled. Otherwise it builds a new dialog on the IDE frame, and the
   * dialog's result is not used further.
   */
  public void actionPerformed(final ActionEvent ev) {
    final DataImportDialog dialog;
    if (isEnabled()) {
      dialog = new DataImportDialog(_environment.getIDEContext().getFrame(), _environment);
      if (dialog.showDialog()) {}
    }
  }
}
