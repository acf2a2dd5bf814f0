/*
 * Lets the user pick an adapter in one combo box, then one of that adapter's catalog/schema
 * combinations in a second combo box, and reports each choice as a property change. Choosing an
 * adapter runs refresh, which reads catalogs and schemas from the adapter metadata, sorts them,
 * builds AdapterCatalogSchema entries and swaps in a new model for the second box; only then does
 * changeNotify fire. Choosing in the second box only fires the change. _oldAdapterCatalogSchema
 * holds the last reported value, so each event carries both the previous and the new tuple.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DefaultAdapterComboBoxModel;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * UI component used for choosing a pair of (catalog, schema) from a
 * list of available adapters.
 *
 **/
public class AdapterCatalogSchemaChooser extends JPanel
{
    /**
     * Property fired by changeNotify; old and new values are AdapterCatalogSchema instances or
     * null.
     */
    public static final String ADAPTER_CATALOG_SCHEMA_PROPERTY = "adapterCatalogSchema";
    
    // Private data
    private final Environment _environment;
    /**
     * refresh reads this model's selected item to decide which adapter's metadata to query.
     */
    private final ComboBoxModel _adapterComboBoxModel;
    private final JComboBox _adapterCatalogSchema;
    /**
     * Last value passed to firePropertyChange; it starts as null, so the first event reports null
     * as its old value.
     */
    private AdapterCatalogSchema _oldAdapterCatalogSchema;
    
    // Constructors -----------------------------------------------------
    
    /**
     * Basic constructor.
     *
     * @param environment environment containing a valid IDE context with
     * <code>adapter</code> values.
     **/
    public AdapterCatalogSchemaChooser(Environment environment)
    {
        super(new TableLayout());
        _environment = environment;
        _oldAdapterCatalogSchema = null;
        
        add(new JLabel(BaseResources.getInstance().getText("AdapterCatalogSchemaChooser.field.adapter") + ":"));
        _adapterComboBoxModel = new DefaultAdapterComboBoxModel(_environment.getIDEContext().getAdapterModel());
        JComboBox adapterComboBox = new JComboBox(_adapterComboBoxModel);
        adapterComboBox.setMaximumRowCount(20);
        // The list must be rebuilt before notifying, otherwise listeners would receive the entry
        // still selected for the previous adapter.
        adapterComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
                changeNotify();
            }
        });
        // Adapters are shown by name and icon instead of toString; any other value, such as null
        // when nothing is selected, keeps the default text.
        adapterComboBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof Adapter) {
                    setText(((Adapter)value).getAdapterName());
                    setIcon(((Adapter)value).getIcon(12));
                } else {
                    // The renderer component is reused for every cell, so the icon is cleared here
                    // or it would carry over from the last adapter drawn.
                    setIcon(null);
                }

                return this;
            }
        });
        add(adapterComboBox);

        
        add(new JLabel(BaseResources.getInstance().getText("AdapterCatalogSchemaChooser.field.catalogSchema") + ":"));
        // Starts with an empty model; refresh supplies entries once an adapter is selected.
        _adapterCatalogSchema = new JComboBox();
        _adapterCatalogSchema.setMaximumRowCount(20);
        // A fixed prototype string sets the preferred width, so the box does not resize each time
        // refresh swaps in a model with longer or shorter names.
        _adapterCatalogSchema.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        _adapterCatalogSchema.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof AdapterCatalogSchema) {
                    // A null schema marks catalog-only entries and the single entry with both
                    // catalog and schema null, and both get the catalog icon; every other entry
                    // gets the schema icon.
                    if (((AdapterCatalogSchema)value).getSchema() == null) {
                        setIcon(_environment.getIDEContext().getIcon("object/catalogSmall"));
                    } else {
                        setIcon(_environment.getIDEContext().getIcon("object/schemaSmall"));
                    }
                } else {
                    setIcon(null);
                }

                return this;
            }
        });
        // Picking an entry leaves the list unchanged, so only the notification is needed.
        _adapterCatalogSchema.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeNotify();
            }
        });
        add(_adapterCatalogSchema);
    }
    
    /**
     * firePropertyChange skips the event only when old and new are equal and non-null;
     * AdapterCatalogSchema does not override equals, so that means the same instance, as when the
     * current entry is picked again.
     */
    private void changeNotify()
    {
        AdapterCatalogSchema acs = getAdapterCatalogSchema();
        firePropertyChange(ADAPTER_CATALOG_SCHEMA_PROPERTY, _oldAdapterCatalogSchema, acs);
        // Stored after firing so that the next event reports this value as its old value.
        _oldAdapterCatalogSchema = acs;
    }
    
    // Public methods ---------------------------------------------------

    /**
     * Return a (adapter, catalog, schema) tuple if valid. Listen to
     * {@link #ADAPTER_CATALOG_SCHEMA_PROPERTY} for value changes.
     *
     * @return <code>AdapterCatalogSchema</code> or <code>null</code> if
     * the user has not selected a valid option.
     **/
    public AdapterCatalogSchema getAdapterCatalogSchema()
    {
        // The cast holds because refresh only puts AdapterCatalogSchema items into this model; the
        // result is null when the model is empty.
        return (AdapterCatalogSchema)_adapterCatalogSchema.getSelectedItem();
    }
    
    // Private methods --------------------------------------------------

    private void refresh()
    {
        // Stays empty when no adapter is selected or a metadata call fails, which leaves the
        // second box with no entries.
        List adapterCatalogSchemaList = new ArrayList();
        Adapter adapter = (Adapter)_adapterComboBoxModel.getSelectedItem();
        if (adapter != null) {
            // Get catalogs and/or schemas
            try {
                boolean supportsCatalogs = adapter.getAdapterMetaData().supportsCatalogs();
                boolean supportsSchemas = adapter.getAdapterMetaData().supportsSchemas();
                
                // TERTIARY strength keeps case and accent differences, so names differing only in
                // case stay distinct entries while sorting follows the default locale.
                Collator collator = Collator.getInstance();
                collator.setStrength(Collator.TERTIARY);

                List catalogList = new ArrayList();
                if (supportsCatalogs) {
                    ResultSet rs = adapter.getAdapterMetaData().getCatalogs();
                    try {
                        while (rs.next()) {
                            catalogList.add(rs.getString(1));
                        }
                        Collections.sort(catalogList, collator);
                    } finally {
                        rs.close();
                    }
                }
                
                List schemaList;
                if (supportsSchemas) {
                    ResultSet rs = adapter.getAdapterMetaData().getSchemas();
                    try {
                        // Schema names go through a set, so duplicates returned by getSchemas
                        // become one entry; catalog names are not deduplicated.
                        Set schemaSet = new HashSet();
                        while (rs.next()) {
                            schemaSet.add(rs.getString(1));
                        }
                        // The HashSet has no order, so sorting is done after copying into the
                        // list.
                        schemaList = new ArrayList(schemaSet);
                    } finally {
                        rs.close();
                    }
                    Collections.sort(schemaList, collator);
                    // With both supported, every catalog is paired with every schema in sorted
                    // order; catalogs [a, b] and schemas [x, y] give (a,x), (a,y), (b,x), (b,y).
                    if (supportsCatalogs) {
                        Iterator catalogIterator = catalogList.iterator();
                        while (catalogIterator.hasNext()) {
                            String catalog = (String)catalogIterator.next();
                            Iterator schemaIterator = schemaList.iterator();
                            while (schemaIterator.hasNext()) {
                                String schema = (String)schemaIterator.next();
                                adapterCatalogSchemaList.add(new AdapterCatalogSchema(adapter, catalog, schema));
                            }
                        }
                    } else {
                        Iterator schemaIterator = schemaList.iterator();
                        while (schemaIterator.hasNext()) {
                            String schema = (String)schemaIterator.next();
                            adapterCatalogSchemaList.add(new AdapterCatalogSchema(adapter, null, schema));
                        }
                    }
                } else if (supportsCatalogs) {
                    Iterator catalogIterator = catalogList.iterator();
                    while (catalogIterator.hasNext()) {
                        String catalog = (String)catalogIterator.next();
                        adapterCatalogSchemaList.add(new AdapterCatalogSchema(adapter, catalog, null));
                    }
                } else {
                    // With neither supported, a single entry with null catalog and schema stands
                    // for the adapter's default namespace.
                    adapterCatalogSchemaList.add(new AdapterCatalogSchema(adapter, null, null));
                }
            } catch (SQLException ex) {
                // Entries are only added after all metadata reads succeed, so after the error
                // dialog the list is empty.
                ErrorPane.showErrorDialog(this, null, ex);
            }
        }
        // DefaultComboBoxModel built from a non-empty array selects its first element, so
        // getAdapterCatalogSchema returns that entry right after an adapter change.
        _adapterCatalogSchema.setModel(new DefaultComboBoxModel(adapterCatalogSchemaList.toArray()));
    }
}
