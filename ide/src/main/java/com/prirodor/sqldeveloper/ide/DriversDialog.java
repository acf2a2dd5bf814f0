/*
 * Edits the list of driver archives held by the driver class loader. The dialog copies the
 * loader's archives into a working list and shows it through a three-column table model. The user
 * can add a jar, remove the selected row, or toggle an archive's enabled flag. None of this
 * touches the loader until OK calls store, which writes the whole list back at once; Cancel just
 * throws the copy away.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.driver.DriverArchive;
import com.prirodor.sqldeveloper.base.driver.DriverArchiveEntry;
import com.prirodor.sqldeveloper.base.driver.DriverClassLoader;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.prefs.BackingStoreException;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

/**
 * The driver archives: jar files from which JDBC drivers are loaded where they are enabled. An
 * added archive lists the drivers it declares as services.
 */
public class DriversDialog extends JDialog
{
    /**
     * The loader is read once at construction and written only by store.
     */
    private final DriverClassLoader _loader;
    private final List _archives;
    private final ArchiveTableModel _tableModel = new ArchiveTableModel();
    private final JTable _table = new JTable(_tableModel);

    public DriversDialog(Environment environment) throws BackingStoreException
    {
        super(environment.getIDEContext().getFrame(), IDEResources.getInstance().getText("DriversDialog.title"), true);
        _loader = environment.getDriverContext().getDriverClassLoader();
        // A mutable copy: a list from Arrays.asList alone would refuse add and remove, and edits
        // must stay local until store.
        _archives = new ArrayList(Arrays.asList(_loader.getDriverArchives()));
        // The narrow first column holds the enabled check box.
        _table.getColumnModel().getColumn(0).setMaxWidth(60);
        JScrollPane scrollPane = new JScrollPane(_table);
        scrollPane.setPreferredSize(new Dimension(560, 200));

        JPanel buttons = new JPanel(new BarLayout(0, 4, 0, 8));
        buttons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        buttons.add(new JButton(new AbstractAction(IDEResources.getInstance().getText("DriversDialog.add"))
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter("Java archives (*.jar)", new String[] {"jar"}));
                // Nothing happens if the chooser is cancelled; a jar that cannot be read shows an
                // error and adds no row.
                if (chooser.showOpenDialog(DriversDialog.this) == JFileChooser.APPROVE_OPTION)
                {
                    try
                    {
                        addArchive(chooser.getSelectedFile());
                    }
                    catch (IOException ex)
                    {
                        ErrorPane.showErrorDialog(DriversDialog.this, getTitle(), ex);
                    }
                }
            }
        }));
        buttons.add(new JButton(new AbstractAction(IDEResources.getInstance().getText("DriversDialog.remove"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // -1 when no row is selected, and the button then does nothing.
                int row = _table.getSelectedRow();
                if (row >= 0)
                {
                    // No sorter is set on the table, so the selected view row is also the list
                    // index.
                    _archives.remove(row);
                    _tableModel.fireTableRowsDeleted(row, row);
                }
            }
        }));
        JButton okButton = new JButton(new AbstractAction(IDEResources.getInstance().getText("DriversDialog.ok"))
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // store runs before dispose, so a storage failure leaves the dialog open with
                    // its edits.
                    store();
                    dispose();
                }
                catch (BackingStoreException ex)
                {
                    ErrorPane.showErrorDialog(DriversDialog.this, getTitle(), ex);
                }
            }
        });
        okButton.setName("ok");
        buttons.add(okButton);
        buttons.add(new JButton(new AbstractAction(IDEResources.getInstance().getText("DriversDialog.cancel"))
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        Windows.centerWindow(this, getOwner());
    }

    /**
     * Adds an enabled archive with the drivers its META-INF/services/java.sql.Driver names.
     */
    public void addArchive(File file) throws IOException
    {
        List entries = new ArrayList();
        // The JarFile is closed in finally, even when reading the services entry fails.
        JarFile jar = new JarFile(file);
        try
        {
            // A jar without this entry is still added, with an empty driver list.
            ZipEntry services = jar.getEntry("META-INF/services/java.sql.Driver");
            if (services != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(jar.getInputStream(services), "UTF-8"));
                for (String line; (line = reader.readLine()) != null;)
                {
                    // Everything from a '#' to the end of the line is dropped and the rest
                    // trimmed; for example, "x.Driver # main" becomes "x.Driver". A line that
                    // holds only a comment becomes empty and is skipped.
                    line = line.replaceAll("#.*", "").trim();
                    if (line.length() > 0)
                    {
                        entries.add(new DriverArchiveEntry(line));
                    }
                }
            }
        }
        finally
        {
            jar.close();
        }
        // New archives start enabled and go at the end of the list, so the inserted row is size -
        // 1; with two archives already listed, the new one is row 2.
        _archives.add(new DriverArchive(file, true, (DriverArchiveEntry[]) entries.toArray(new DriverArchiveEntry[entries.size()])));
        _tableModel.fireTableRowsInserted(_archives.size() - 1, _archives.size() - 1);
    }

    /**
     * Stores the archives as the dialog shows them.
     */
    public void store() throws BackingStoreException
    {
        // Replaces the loader's archives with the dialog's list as a whole, so archives removed in
        // the dialog are dropped there too.
        _loader.setDriverArchives((DriverArchive[]) _archives.toArray(new DriverArchive[_archives.size()]));
    }

    public JTable getTable()
    {
        return _table;
    }

    /**
     * Enabled flag, file and drivers of each archive; the flag is editable.
     */
    private class ArchiveTableModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return _archives.size();
        }

        public int getColumnCount()
        {
            // Column 0 is the enabled flag, column 1 the file path, and column 2 the driver class
            // names.
            return 3;
        }

        public String getColumnName(int column)
        {
            return IDEResources.getInstance().getText(column == 0 ? "DriversDialog.enabled" : column == 1 ? "DriversDialog.file" : "DriversDialog.drivers");
        }

        public Class getColumnClass(int column)
        {
            // Boolean for column 0 makes the table draw and edit that column as a check box.
            return column == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column)
        {
            // Only the flag can be edited, so setValueAt is only ever reached for column 0.
            return column == 0;
        }

        public Object getValueAt(int row, int column)
        {
            DriverArchive archive = (DriverArchive) _archives.get(row);
            if (column == 0)
            {
                return Boolean.valueOf(archive.isEnabled());
            }
            else if (column == 1)
            {
                return archive.getFile().getPath();
            }
            // List.toString formats the entries as "[first, second]", each shown by its own
            // toString; an archive with no drivers shows "[]".
            return Arrays.asList(archive.getEntries()).toString();
        }

        public void setValueAt(Object value, int row, int column)
        {
            DriverArchive archive = (DriverArchive) _archives.get(row);
            // A new archive with the same file and entries replaces the old one, taking only the
            // new flag. Any value other than Boolean.TRUE, null included, disables the archive.
            _archives.set(row, new DriverArchive(archive.getFile(), Boolean.TRUE.equals(value), archive.getEntries()));
        }
    }
}
