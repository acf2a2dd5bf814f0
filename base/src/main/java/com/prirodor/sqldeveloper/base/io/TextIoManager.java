package com.prirodor.sqldeveloper.base.io;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * Reads and writes the text of a component from and to files, in an encoding. The bound
 * properties "file" and "encoding" tell of changes.
 */
public interface TextIoManager
{
    public Component getComponent();

    /**
     * Returns the file last read or written, or null.
     */
    public File getFile();

    public FileFilter[] getFileFilters();

    /**
     * Returns the extension given to a file name typed without one.
     */
    public String getDefaultExtender();

    public boolean isReadSupported();

    /**
     * Reads in the current encoding; failures come as IOException.
     */
    public void read(File file) throws IOException;

    public void write(File file) throws IOException;

    /**
     * Returns the encoding, or null for the platform's default.
     */
    public String getEncoding();

    /**
     * A change is told to listeners of the "encoding" property.
     */
    public void setEncoding(String encoding);

    /**
     * Listeners hear only the named property, "file" or "encoding".
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
