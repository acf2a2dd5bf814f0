/*
 * Handles the diagram's import command. When no adapter exists yet, it first tries to create one
 * from the IDE's connector configuration. It then collects the names of the tables and views
 * already in the diagram and the names of the selected cells, and passes both sets to
 * CatalogSchemaImportDialog. Objects are loaded only when the dialog returns an adapter and a
 * non-empty object array; they are loaded by an ImportWorker run under an abortable worker dialog.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.sql.SQLWarning;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;

/**
 * Action to import objects from the selected adapter.
 */
public class CatalogSchemaImportAction extends AbstractAction {
	private final Environment _environment;
	private final DiagramPane _diagramPane;

	public CatalogSchemaImportAction(Environment environment, DiagramPane diagramPane) {
		super(DiagramResources.getInstance().getText("CatalogSchemaImportAction.name") + "...", DiagramIconFactory.getIcon("importObjects"));
		putValue(SHORT_DESCRIPTION, DiagramResources.getInstance().getText("CatalogSchemaImportAction.name"));
		_environment = environment;
		_diagramPane = diagramPane;
	}

	public void actionPerformed(ActionEvent event) {
		// Check adapters.
		if (_environment.getIDEContext().getAdapterModel().getAdapters().isEmpty()) {
			try {
				ConnectorConfiguration connectorConfiguration = _environment.getIDEContext().getConnectorConfiguration();
				// A null configuration, or a null result from createAdapter, ends the action
				// quietly without opening the import dialog.
				if (connectorConfiguration == null) { return; }
				// Create adapter.
				if (_environment.getIDEContext().createAdapter(connectorConfiguration) == null) { return; }
			} catch (InvalidConnectorConfigurationException ex) {
				// An invalid configuration is reported with the action's name as the title, and
				// nothing is imported.
				ErrorPane.showErrorDialog(_environment.getIDEContext().getFrame(),
						(String)getValue(NAME),
						ex);
				return;
			}
		}
		// Existing tables and views.
		DiagramDataModel dataModel = _diagramPane.getDiagramModel().getDataModel();
		// Table and view names go into one set, so a view that shares a table's name adds a single
		// entry. The dialog uses this set to bold objects already in the diagram.
		Set existingNames = new HashSet();
		Iterator tables = dataModel.getTableModel().getTables().iterator();
		while (tables.hasNext()) {
			DdmTable table = (DdmTable)tables.next();
			existingNames.add(table.getName());
		}
		Iterator views = dataModel.getViewModel().getViews().iterator();
		while (views.hasNext()) {
			DdmView view = (DdmView)views.next();
			existingNames.add(view.getName());
		}
		// Selected tables, or all existing ones if nothing is selected.
		Set selectedNames = null;
		Object[] selectionCells = _diagramPane.getDiagramGraph().getSelectionCells();
		// With cells selected, only table and view cells add names. Selecting only other cell
		// types therefore gives an empty set, and the dialog preselects nothing.
		if (selectionCells != null && selectionCells.length > 0) {
			selectedNames = new HashSet();
			for (int i = 0; i < selectionCells.length; i++) {
				if (selectionCells[i] instanceof DgmTableCell) {
					selectedNames.add(((DgmTableCell)selectionCells[i]).getTable().getName());
				} else if (selectionCells[i] instanceof DgmViewCell) {
					selectedNames.add(((DgmViewCell)selectionCells[i]).getView().getName());
				}
			}
		} else {
			// With no selection the same set instance is reused. For example, tables A and B in
			// the diagram and no selection means both A and B start selected in the dialog.
			selectedNames = existingNames;
		}
		// Display dialog, import the selected objects.
		CatalogSchemaImportDialog dialog = CatalogSchemaImportDialog.createDialog(_environment, _environment.getIDEContext().getAdapterSelectionModel().getSelectedAdapter(), _environment.getIDEContext().getFrame(), existingNames, selectedNames);
		dialog.setVisible(true);
		// The adapter comes from the dialog's catalog/schema listener and the objects only from
		// OK. Cancel therefore yields an empty array and skips the import, even if an adapter was
		// chosen.
		Adapter adapter = dialog.getSelectedAdapter();
		GenericObject[] objects = dialog.getSelectedObjects();
		if (adapter != null && objects.length > 0) { importObjects(adapter, objects); }
	}
	
	/**
	 * Import objects from the adapter.
	 */
	private void importObjects(Adapter adapter, GenericObject[] objects) {
		ImportWorker worker = new ImportWorker(_diagramPane, adapter, objects);
		try {
			// A SQLWarning thrown out of the worker run is shown as a plain message. Any other
			// exception gets the full error dialog.
			WorkerDialog.invokeAbortable(_environment.getIDEContext().getFrame(),
					DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker"),
					DiagramIconFactory.getIcon("importObjectsLarge"),
					worker);
		} catch (SQLWarning ex) {
			Msg.ok(_environment.getIDEContext().getFrame(),
					ex.getMessage(),
					(String)getValue(NAME),
					3);
		} catch (Exception ex) {
			ErrorPane.showErrorDialog(_environment.getIDEContext().getFrame(),
					(String)getValue(NAME),
					ex);
		}
	}
	
}
