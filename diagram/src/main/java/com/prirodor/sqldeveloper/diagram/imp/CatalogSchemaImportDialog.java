/*
 * Dialog that lists the tables and then the views of a chosen adapter, catalog and schema, and
 * lets the user select several of them. createDialog picks the Frame or Dialog constructor from
 * the owner window of the given component, and both constructors call init to build the chooser,
 * list model, renderer and layout. A property-change listener, added in addNotify and removed in
 * removeNotify, reloads the list whenever the chooser's adapterCatalogSchema changes, records that
 * adapter and preselects matching names. ok copies the list selection into the array returned by
 * getSelectedObjects.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog to import objects from the selected adapter.
 */
public class CatalogSchemaImportDialog extends OptionDialog {
	private Environment _environment;
	private AdapterCatalogSchemaChooser _catalogSchemaChooser;
	private GenericObjectListModel _objectListModel;
	private JList _objectList;
	private Adapter _selectedAdapter;
	private GenericObject[] _selectedObjects;
	private PropertyChangeListener _colorChooserChangeListener;
	private Set _existingNames;
	private Set _selectedNames;
	
	/**
	 * Any owner window that is not a Dialog is cast to Frame, so the component must sit inside a
	 * frame or a dialog.
	 */
	public static CatalogSchemaImportDialog createDialog(Environment environment, Adapter adapter, Component component, Set existingNames, Set selectedNames) {
		Window frameOrDialog = Windows.getFrameOrDialogForComponent(component);
		if (frameOrDialog instanceof Dialog) {
			return new CatalogSchemaImportDialog(environment, adapter, (Dialog)frameOrDialog, existingNames, selectedNames);
		} else {
			return new CatalogSchemaImportDialog(environment, adapter, (Frame)frameOrDialog, existingNames, selectedNames);
		}
	}

	private CatalogSchemaImportDialog(Environment environment, Adapter adapter, Frame frame, Set existingNames, Set selectedNames) {
		super(frame, DiagramResources.getInstance().getText("CatalogSchemaImportDialog.title"));
		init(environment, adapter, existingNames, selectedNames);
	}

	private CatalogSchemaImportDialog(Environment environment, Adapter adapter, Dialog dialog, Set existingNames, Set selectedNames) {
		super(dialog, DiagramResources.getInstance().getText("CatalogSchemaImportDialog.title"));
		init(environment, adapter, existingNames, selectedNames);
	}

	private void init(Environment environment, Adapter adapter, Set existingNames, Set selectedNames) {
		_environment = environment;
		// Both results start empty, so a dialog closed before any choice reports a null adapter
		// and a zero-length array.
		_selectedAdapter = null;
		_selectedObjects = new GenericObject[0];
		_catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);
		// On each chooser change, this reloads the model and then selects every row whose table or
		// view name is in _selectedNames. Rows of any other type are looked up with a null name.
		_colorChooserChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				try {
					_selectedAdapter = _catalogSchemaChooser.getAdapterCatalogSchema().getAdapter();
					_objectListModel.refresh(_catalogSchemaChooser.getAdapterCatalogSchema());
					for (int i = 0; i < _objectListModel.getSize(); i++) {
						Object object = _objectListModel.getElementAt(i);
						String name = null;
						if (object instanceof GenericTable) {
							name = ((GenericTable)object).getTableId().getTableName();
						} else if (object instanceof GenericView) {
							name = ((GenericView)object).getViewId().getViewName();
						}
						// addSelectionInterval adds to the existing selection without clearing it.
						// For example, matches at rows 2 and 5 leave both rows selected.
						if (_selectedNames != null && _selectedNames.contains(name)) { _objectList.addSelectionInterval(i, i); }
					}
				} catch (SQLException ex) {
					// A failed metadata query is reported over this dialog with no title.
					ErrorPane.showErrorDialog(CatalogSchemaImportDialog.this,
							null,
							ex);
				}
			}
		};
		// The model is created after the listener that uses it. This works because the listener is
		// registered only in addNotify, after init has finished.
		_objectListModel = new GenericObjectListModel();
		_objectList = new JList(_objectListModel);
		_objectList.setVisibleRowCount(20);
		// Tables and views are shown by name with their small icon. Other values keep the default
		// text and get no icon.
		_objectList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				String name = null;
				if (value instanceof GenericTable) {
					name = ((GenericTable)value).getTableId().getTableName();
					setText(((GenericTable)value).getTableId().getTableName());
					setIcon(_environment.getIDEContext().getIcon("object/tableSmall"));
				} else if (value instanceof GenericView) {
					name = ((GenericView)value).getViewId().getViewName();
					setText(((GenericView)value).getViewId().getViewName());
					setIcon(_environment.getIDEContext().getIcon("object/viewSmall"));
				} else {
					setIcon(null);
				}
				// Objects already in the diagram are shown in bold.
				if (_existingNames != null && _existingNames.contains(name)) {
					setFont(list.getFont().deriveFont(Font.BOLD));
				} else {
					setFont(list.getFont());
				}
				return this;
			}
		});
		// These fields are assigned after the renderer and listener are built. Both read them only
		// when they run, and by then the fields are set.
		_existingNames = existingNames;
		_selectedNames = selectedNames;
		// Layout.
		JPanel contentPanel = new JPanel(new BorderLayout(4, 4));
		// Panel, source adapter, catalog and schema.
		JPanel sourcePanel = new JPanel(new BorderLayout(4, 4));
		sourcePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						DiagramResources.getInstance().getText("CatalogSchemaImportDialog.field.source")),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		sourcePanel.add(_catalogSchemaChooser, BorderLayout.CENTER);
		contentPanel.add(sourcePanel, BorderLayout.NORTH);
		// Panel, tables, views.
		JPanel objectsPanel = new JPanel(new BorderLayout(4, 4));
		objectsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						DiagramResources.getInstance().getText("CatalogSchemaImportDialog.field.objects")),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		objectsPanel.add(new JScrollPane(_objectList), BorderLayout.CENTER);
		contentPanel.add(objectsPanel, BorderLayout.CENTER);
		// Component.
		setComponent(contentPanel);
	}

	public void addNotify() {
		super.addNotify();
		// Registering here and removing the listener in removeNotify means only a displayable
		// dialog reacts to chooser changes. After dispose, changes are ignored.
		_catalogSchemaChooser.addPropertyChangeListener("adapterCatalogSchema", _colorChooserChangeListener);
	}

	public void removeNotify() {
		super.removeNotify();
		_catalogSchemaChooser.removePropertyChangeListener("adapterCatalogSchema", _colorChooserChangeListener);
	}
	
	/**
	 * Get the selected adapter or null.
	 */
	public Adapter getSelectedAdapter() {
		return _selectedAdapter;
	}

	/**
	 * Get the selected objects or an empty array, never null.
	 */
	public GenericObject[] getSelectedObjects() {
		return _selectedObjects;
	}

	protected void ok() {
		// Selected values come back in list index order, so tables come before views in the
		// result.
		Object[] values = _objectList.getSelectedValues();
		_selectedObjects = new GenericObject[values.length];
		for (int i = 0; i < values.length; i++) {
			_selectedObjects[i] = (GenericObject)values[i];
		}
		dispose();
	}

	protected void cancel() {
		// Cancel leaves _selectedObjects empty, though _selectedAdapter may already hold the
		// listener's last adapter. Callers must therefore check the object count as well.
		dispose();
	}

	/**
	 * List model of generic objects.
	 */
	private class GenericObjectListModel extends AbstractListModel {
		/**
		 * Holds tables first and then views, each in the order the adapter's low-level service
		 * returns them.
		 */
		private List _objects;
		
		public GenericObjectListModel() {
			_objects = new ArrayList();
		}
		
		public int getSize() {
			return _objects.size();
		}
		
		public Object getElementAt(int index) {
			return _objects.get(index);
		}
		
		public void clear() {
			// The event is skipped for an empty list, because it would otherwise report an
			// interval ending at index -1.
			if (!_objects.isEmpty()) {
				int size = _objects.size();
				_objects.clear();
				fireIntervalRemoved(this, 0, size - 1);
			}
		}

		/**
		 * Clears first, so a null argument simply leaves the list empty without any query.
		 */
		public void refresh(AdapterCatalogSchema adapterCatalogSchema) throws SQLException {
			clear();
			if (adapterCatalogSchema != null) {
				Adapter adapter = adapterCatalogSchema.getAdapter();
				String catalog = adapterCatalogSchema.getCatalog();
				String schema = adapterCatalogSchema.getSchema();
				GenericTable[] tables = adapter.getLowLevelService().getTables(catalog, schema);
				for (int i = 0; i < tables.length; i++) { _objects.add(tables[i]); }
				GenericView[] views = adapter.getLowLevelService().getViews(catalog, schema);
				for (int i = 0; i < views.length; i++) { _objects.add(views[i]); }
				if (!_objects.isEmpty()) {
					// A single added event spans every row. For example, 3 tables and 2 views fire
					// the interval 0 to 4.
					fireIntervalAdded(this, 0, _objects.size() - 1);
				}
			}
		}
		
	}
	
}
