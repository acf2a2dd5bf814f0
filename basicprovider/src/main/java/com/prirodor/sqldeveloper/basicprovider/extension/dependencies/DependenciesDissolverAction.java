/*
 * Opens the dependencies dissolver window, and is enabled only while the IDE's adapter selection
 * model has a selected adapter. The constructor listens to the model's "selectedAdapter" property
 * so that refresh re-evaluates the enabled state on every change, and it calls refresh once so the
 * initial state is right. actionPerformed builds a DependenciesDissolverFrame, which adds and
 * shows itself; an SQLException from that constructor goes to an error dialog titled with the
 * action name.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DependenciesDissolverAction extends AbstractAction {

  private final Environment _environment;
  private final AdapterSelectionModel _adapterSelectionModel;


  public DependenciesDissolverAction(Environment environment) {
    super(BasicResources.getInstance().getText("DependenciesDissolverAction.name") + "...", BasicIconFactory.getInstance().getIcon("dependenciesDissolver"));

    this.putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("DependenciesDissolverAction.name"));

    _environment = environment;
    _adapterSelectionModel = _environment.getIDEContext().getAdapterSelectionModel();
    _adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        refresh();
      }
    });

    this.refresh();
  }


  private void refresh() {
    boolean enabled = false;

    // Any selected adapter enables the action; its kind and connection state are not checked here.
    if (_adapterSelectionModel.getSelectedAdapter() != null) {
      enabled = true;
    }

    if (this.isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }


  public void actionPerformed(ActionEvent evt) {
    // Guards against direct calls made while the action is disabled, since the button state alone
    // does not prevent them.
    if (this.isEnabled()) {
      try {
        // No reference is kept because the frame places itself on the desktop in its constructor.
        new DependenciesDissolverFrame(_environment);
      }
      catch (SQLException e) {
        ErrorPane.showErrorDialog(_environment.getIDEContext().getFrame(), (String) getValue(Action.NAME), e);
      }
    }
  }

}
