package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class FileChooserUtilities 
{

    /**
     * Extensions are given without the dot; ExtenderFileFilter adds it.
     */
    public static final String CSV_EXTENDER = "csv";
    public static final FileFilter csvFileFilter = new ExtenderFileFilter(
            BaseResources.getInstance().getText("FileChooserUtilities.CSVFileFilter.name"),
            new String[] { CSV_EXTENDER });
    
    public static final String SQL_EXTENDER = "sql";
    public static final FileFilter sqlFileFilter = new ExtenderFileFilter(
            BaseResources.getInstance().getText("FileChooserUtilities.SQLFileFilter.name"),
            new String[] { SQL_EXTENDER });

    public static final String TEXT_EXTENDER = "txt";
    public static final String LOG_EXTENDER = "log";
    public static final FileFilter textFileFilter = new ExtenderFileFilter(
            BaseResources.getInstance().getText("FileChooserUtilities.TextFileFilter.name"),
            new String[]  { TEXT_EXTENDER, LOG_EXTENDER });
    
    public static final String SVG_EXTENDER = "svg";
    public static final FileFilter svgFileFilter = new ExtenderFileFilter(
            BaseResources.getInstance().getText("FileChooserUtilities.SVGFileFilter.name"),
            new String[] { SVG_EXTENDER });
    
    /**
     * Only static helpers and filters, so no instances are made.
     */
    private FileChooserUtilities()
    {
    }

    // Public methods ---------------------------------------------------

    /**
     * Display a dialog box for opening a file.
     *
     * @param environment environment
     * @param parent parent component of the dialog
     * @param fileView Optional FileView object which will manifest file type
     *        descriptions, icons and other style elements
     * @param fileFilters array of FileFilter objects of which the
     *        dialog box will only accept a single one. All file types
     *        are accepted if there are no filters.
     * @param dir initially selected file or <code>null</code>
     * @return the selected file
     **/
    public static File openFile(Environment environment, Component parent, FileView fileView, FileFilter[] fileFilters, File dir)
    {
        JFileChooser fc = new JFileChooser();
        if (fileView != null) {
            fc.setFileView(fileView);
        }
        if (fileFilters != null) {
            for (int i = 0; i < fileFilters.length; i++) {
                fc.addChoosableFileFilter(fileFilters[i]);
            }
        }
    
        // Shows the open dialog; an overwrite prompt is never shown for open.
        return getFile(environment, fc, parent, BaseResources.getInstance().getText("FileChooserUtilities.title.open"),true, dir);
    }
    
    /**
     * Display a dialog box for saving a file.
     *
     * @param environment environment
     * @param parent parent component of the dialog
     * @param fileView Optional FileView object which will manifest file type descriptions,
     *        icons and other style elements
     * @param fileFilters array of FileFilter objects of which the dialog box will only
     *        accept a single one. All file types are accepted if there are no filters.
     * @param dir initially selected file or <code>null</code>
     * @return the selected file
     **/
    public static File saveFile(
            Environment environment,
            Component parent,
            FileView fileView,
            FileFilter[] fileFilters,
            File dir)
    {
        JFileChooser fc = new JFileChooser();
        if (fileView != null) {
            fc.setFileView(fileView);
        }
        if (fileFilters != null) {
            for (int i = 0; i < fileFilters.length; i++) {
                fc.addChoosableFileFilter(fileFilters[i]);
            }
        }
    
        return getFile(environment, fc, parent, BaseResources.getInstance().getText("FileChooserUtilities.title.save"),false, dir);    
    }

    /**
     * Returns null when the dialog is cancelled or the user refuses to overwrite an existing file.
     */
    private static File getFile(Environment environment, JFileChooser chooser, Component parent, String title, boolean open, File dir)
    {
        // The last used directory is kept in the preferences for this class and shared by open and
        // save dialogs.
        Preferences prefs = environment.getBaseContext().getPreferences(FileChooserUtilities.class);
        
        File file = null;
        
        chooser.setDialogTitle(title);
        String savedDirectory = prefs.get("directory", null);
        // A null directory lets JFileChooser use its default start directory.
        chooser.setCurrentDirectory(savedDirectory != null ? new File(savedDirectory) : null);
        if (dir != null) {
            // The given file is preselected, which also moves the chooser to that file's
            // directory.
            chooser.setSelectedFile(dir);
        }
        
        int ret = open ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
        
        if (ret == JFileChooser.APPROVE_OPTION) {
            // The directory is stored even when the user later refuses to overwrite the file.
            File pickedDir = chooser.getCurrentDirectory();
            if (pickedDir != null) {
                prefs.put("directory", pickedDir.getPath());
            }

            file = chooser.getSelectedFile();
            
            //If the file already exist, we ask the user if they want to replace it.
            if (!open &&
                file.exists() &&
                !Msg.okCancel(parent, BaseResources.getInstance().getText("FileChooserUtilities.msg.overwrite", file.getName()), title, JOptionPane.OK_CANCEL_OPTION))
            {
                file = null;
            }
        }
        
        return file;
    }
    
    public static class ExtenderFileFilter extends FileFilter
    {
        private String _description;
        private String[] _acceptedExtenders;
        
        /**
         * Construct a new file filter.
         *
         * @param description description of the file filter
         * @param extenders extenders accepted by the file filter
         **/
        public ExtenderFileFilter(String description, String[] extenders)
        {
            // Extensions are trimmed and prefixed with "." when needed: " csv" becomes ".csv".
            _acceptedExtenders = new String[extenders.length];
            
            StringBuffer buf = new StringBuffer(description);
            buf.append(" (");
            for (int i=0; i<extenders.length; i++) {
                if (i > 0) {
                    // Entries are separated with the platform path separator, so "txt" and "log"
                    // show as "(*.txt;*.log)" on Windows and "(*.txt:*.log)" elsewhere.
                    buf.append(File.pathSeparatorChar);
                }
                _acceptedExtenders[i] = extenders[i].trim();
                if(!_acceptedExtenders[i].startsWith(".")) {
                    _acceptedExtenders[i] = "." + _acceptedExtenders[i];    
                }
                buf.append("*" + _acceptedExtenders[i]);
            }
            buf.append(")");
            
            _description = buf.toString();
        }
        
        /**
         * @implementation
         **/
        public boolean accept(File file)
        {
            // Directories always pass so the user can still navigate through them.
            if (file.isDirectory()) {
                return true;
            }
            
            // The name is lower-cased but the extensions are not, so an extension given in upper
            // case never matches.
            String fn = file.getName().toLowerCase();
            for (int i = 0; i < _acceptedExtenders.length; i++) {
                if (fn.endsWith(_acceptedExtenders[i])) {
                    return true;
                }
            }
            
            return false;
        }
        
        /**
         * @implementation
         **/
        public String getDescription()
        {
            return _description;
        }
    }
    
}
