/*
 * First wizard page: the user picks a catalog and schema in an AdapterCatalogSchemaChooser, and
 * the list below is reloaded with that schema's tables and views, sorted by the collator. A change
 * of the chooser's "adapterCatalogSchema" property drives ObjectListModel.refresh, which clears
 * the list, reads JDBC table metadata and fires a single add event. The frame reads the
 * multi-selection through getAdapterCatalogSchemaObjects when Next is pressed.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaObject;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.text.ObjectCollator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ObjectChooserPage extends JPanel {

  private final Environment _environment;
  private final AdapterCatalogSchemaChooser _catalogSchemaChooser;
  private final JList _objectList;
  private final ObjectListModel _objectListModel;


  public ObjectChooserPage(Environment environment) {
    super(new BorderLayout(4, 4));

    _environment = environment;
    _catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);
    // The listener reads _objectListModel only when the event fires, so assigning the field
    // further down works as long as the chooser fires nothing during this constructor.
    _catalogSchemaChooser.addPropertyChangeListener("adapterCatalogSchema", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        try {
          _objectListModel.refresh(_catalogSchemaChooser.getAdapterCatalogSchema());
        }
        catch (SQLException e) {
          // The model was cleared before the failing metadata call, so an error can leave the list
          // empty.
          ErrorPane.showErrorDialog(ObjectChooserPage.this, null, e);
        }
      }
    });

    _objectListModel = new ObjectListModel();
    _objectList = new JList(_objectListModel);
    _objectList.setVisibleRowCount(20);
    // Chooses the icon by JDBC table type: tables and system tables get the table icon, views get
    // the view icon, and any other type gets none.
    _objectList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        AdapterCatalogSchemaObject object = (AdapterCatalogSchemaObject) value;

        if ("TABLE".equals(object.getType())) {
          setIcon(_environment.getIDEContext().getIcon("object/tableSmall"));
        }
        else if ("SYSTEM TABLE".equals(object.getType())) {
          setIcon(_environment.getIDEContext().getIcon("object/tableSmall"));
        }
        else if ("VIEW".equals(object.getType())) {
          setIcon(_environment.getIDEContext().getIcon("object/viewSmall"));
        }
        else {
          setIcon(null);
        }

        return this;
      }
    });

    JPanel sourcePanel = new JPanel(new BorderLayout(4, 4));
    sourcePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.field.source")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    sourcePanel.add(_catalogSchemaChooser, BorderLayout.CENTER);

    this.add(sourcePanel, BorderLayout.NORTH);

    JPanel listPanel = new JPanel(new BorderLayout(4, 4));
    listPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.field.objects")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    listPanel.add(new JScrollPane(_objectList), BorderLayout.CENTER);

    this.add(listPanel, BorderLayout.CENTER);
  }


  /**
   * Returns a set, so the list order is lost; the frame sorts again. An empty selection yields an
   * empty set, which makes the frame beep.
   */
  public Set getAdapterCatalogSchemaObjects() {
    Set result = new HashSet();
    Object[] objects = _objectList.getSelectedValues();

    for (int i = 0; i < objects.length; i++) {
      result.add((AdapterCatalogSchemaObject) objects[i]);
    }

    return result;
  }

  // _ObjectListModel -----------------------------------------------------------------------------
  private class ObjectListModel extends AbstractListModel {

    private final List _objects;


    public ObjectListModel() {
      _objects = new ArrayList();
    }


    public int getSize() {
      return _objects.size();
    }


    public Object getElementAt(int pos) {
      return _objects.get(pos);
    }


    /**
     * The event fires only when there was something to remove, because an interval from 0 to -1
     * would be invalid.
     */
    public void clear() {
      if (!_objects.isEmpty()) {
        int size = _objects.size();

        _objects.clear();

        this.fireIntervalRemoved(this, 0, size - 1);
      }
    }


    public void refresh(AdapterCatalogSchema adapterCatalogSchema) throws SQLException {
      this.clear();

      if (adapterCatalogSchema != null) {
        Adapter adapter = adapterCatalogSchema.getAdapter();
        String catalog = adapterCatalogSchema.getCatalog();
        String schema = adapterCatalogSchema.getSchema();
        String catalogName;
        String schemaName;
        String objectName;
        String type;

        // Null name pattern and null types request every object type in the catalog and schema;
        // the rows carry catalog, schema, name and type in columns 1 to 4.
        ResultSet res = adapter.getAdapterMetaData().getTables(catalog, schema, null, null);

        try {
          while (res.next()) {
            catalogName = res.getString(1);
            schemaName = res.getString(2);
            objectName = res.getString(3);
            type = res.getString(4);

            // System tables are left out of the list.
            if (!"SYSTEM TABLE".equals(type)) {
              _objects.add(new AdapterCatalogSchemaObject(adapter, catalogName, schemaName, objectName, type));
            }
          }

          Collator collator = ObjectCollator.getInstance();
          collator.setStrength(Collator.TERTIARY);

          // Sorting happens before the add event so that the list first appears in collator order.
          Collections.sort(_objects, collator);
        }
        finally {
          res.close();
          res = null;
        }

        // One event covers the whole loaded range, from 0 to size minus 1; with no rows no event
        // is fired.
        if (!_objects.isEmpty()) {
          this.fireIntervalAdded(this, 0, _objects.size() - 1);
        }
      }
    }

  }

}
