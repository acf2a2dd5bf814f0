/*
 * A dialog that asks for an adapter catalog/schema and a table name, then keeps them for the
 * caller. init lays out a chooser and a text field in titled panels. ok either keeps the dialog
 * open with a beep or stores the values and closes. cancel clears the values. showDialog makes the
 * dialog visible and returns whether ok succeeded.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dataimport;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog to enter data import options.
 * 
 */
class DataImportDialog extends OptionDialog {
  private Environment _environment;
  private AdapterCatalogSchemaChooser _catalogSchemaChooser;
  private JTextField _tableNameField;
  private boolean _result;
  private AdapterCatalogSchema _adapterCatalogSchema;
  private String _tableName;
  
  public DataImportDialog(final Dialog parent, final Environment environment) {
    super(parent, BasicResources.getInstance().getText("DataImportDialog.title"));
    init(environment);
  }
  
  public DataImportDialog(final Frame parent, final Environment environment) {
    super(parent, BasicResources.getInstance().getText("DataImportDialog.title"));
    init(environment);
  }
  
  /**
   * Both constructors share this setup; it differs only in the parent type passed to the
   * superclass.
   */
  private void init(final Environment environment) {
    _environment = environment;
    final Resources resources = BasicResources.getInstance();
    final JPanel panel = new JPanel(new BarLayout(1, -1, 1, 4));
    // catalog and/or schema
    _catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);
    final JPanel catalogSchemaPanel = new JPanel(new BorderLayout(4, 4));
    catalogSchemaPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getText("DataImportDialog.field.catalogSchema")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    catalogSchemaPanel.add(_catalogSchemaChooser, BorderLayout.CENTER);
    panel.add(catalogSchemaPanel);
    // table name
    _tableNameField = new JTextField();
    final JPanel tableNamePanel = new JPanel(new BorderLayout(4, 4));
    tableNamePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getText("DataImportDialog.field.table")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
    tableNamePanel.add(_tableNameField, BorderLayout.CENTER);
    panel.add(tableNamePanel);
    setResizable(true);
    setComponent(panel);
  }
  
  /**
   * _result is read as soon as setVisible returns. It reflects ok or cancel only if setVisible
   * blocks until the dialog is disposed.
   */
  public boolean showDialog() {
    setVisible(true);
    return _result;
  }
  
  /**
   * Returns null until ok succeeds, and again after cancel.
   */
  public AdapterCatalogSchema getAdapterCatalogSchema() {
    return _adapterCatalogSchema;
  }
  
  public String getTableName() {
    return _tableName;
  }
  
  /**
   * The chosen values are stored before validation, so after a failed ok the getters already
   * return the rejected input.
   */
  protected void ok() {
    _adapterCatalogSchema = _catalogSchemaChooser.getAdapterCatalogSchema();
    _tableName = _tableNameField.getText();
    // A missing catalog/schema or an empty name just beeps and leaves the dialog open. A name of
    // only spaces has nonzero length and is accepted.
    if ( (_adapterCatalogSchema == null) || (_tableName.length() == 0) ) {
      getToolkit().beep();
    } else {
      _result = true;
      dispose();
    }
  }
  
  /**
   * Clears both values so the getters return null and showDialog returns false.
   */
  protected void cancel() {
    _adapterCatalogSchema = null;
    _tableName = null;
    _result = false;
    dispose();
  }
}
