/*
 * Loads a file into a text component and saves the text back, keeping track of the current file,
 * the encoding name and whether a byte order mark goes with the text. read first lets
 * Bom.readSignature look for a mark. A found signature sets both the mark flag and the encoding,
 * and the rest of the file is decoded with getCharset. write puts the mark back first when the
 * flag is set, then encodes the whole text. Changes of file and encoding are sent as the
 * properties "file" and "encoding" to listeners registered by property name.
 */
package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.io.Bom;
import com.prirodor.sqldeveloper.base.io.TextIoManager;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Reads and writes the text of a text component in an encoding, by default the platform's. A
 * file read with a byte order mark is read in its encoding and written with the mark again.
 */
public class TextComponentIoManager implements TextIoManager
{
    private final JTextComponent _component;
    /**
     * Events carry this manager as their source.
     */
    private final SwingPropertyChangeSupport _changeSupport = new SwingPropertyChangeSupport(this);
    private File _file;
    private String _encoding;
    /**
     * True only while the text came from a file with a mark and the encoding still starts with
     * "UTF"; setEncoding clears it otherwise.
     */
    private boolean _bom;

    public TextComponentIoManager(JTextComponent component)
    {
        _component = component;
    }

    public Component getComponent()
    {
        return _component;
    }

    public File getFile()
    {
        return _file;
    }

    private void setFile(File file)
    {
        File oldFile = _file;
        _file = file;
        _changeSupport.firePropertyChange("file", oldFile, file);
    }

    public FileFilter[] getFileFilters()
    {
        return new FileFilter[] {FileChooserUtilities.sqlFileFilter, FileChooserUtilities.textFileFilter};
    }

    public String getDefaultExtender()
    {
        return FileChooserUtilities.SQL_EXTENDER;
    }

    public boolean isReadSupported()
    {
        // Reading is offered only for an editable component, because read replaces its whole text.
        return _component.isEditable();
    }

    public void read(File file) throws IOException
    {
        // BufferedInputStream supports mark and reset, which the fallback below needs.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try
        {
            String signature;
            try
            {
                signature = Bom.readSignature(in);
            }
            catch (IOException noMark)
            {
                // Bytes that only begin like a byte order mark are text in the chosen encoding.
                in.reset();
                signature = null;
            }
            // A file without a mark clears the flag but keeps whatever encoding was chosen before.
            _bom = signature != null;
            if (signature != null)
            {
                // This runs after the flag is set because setEncoding clears the flag again when
                // the signature does not start with "UTF".
                setEncoding(signature);
            }
            // Decoding starts after any mark bytes the signature check consumed; closing in below
            // also closes what the reader reads from.
            Reader reader = new InputStreamReader(in, getCharset());
            StringBuffer text = new StringBuffer();
            char[] buffer = new char[8192];
            for (int count; (count = reader.read(buffer)) != -1;)
            {
                text.append(buffer, 0, count);
            }
            _component.setText(text.toString());
            // Puts the caret at the start of the new text.
            _component.setCaretPosition(0);
        }
        finally
        {
            in.close();
        }
        // Reached only after a successful read, so a failed read leaves the old file and fires no
        // event.
        setFile(file);
    }

    public void write(File file) throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try
        {
            if (_bom)
            {
                // _encoding is never null here: the flag is only set together with a non-null
                // signature, and setEncoding(null) clears it.
                Bom.writeSignature(out, _encoding);
            }
            Writer writer = new OutputStreamWriter(out, getCharset());
            writer.write(_component.getText());
            // Flushing pushes the encoder's buffered characters into out before the finally closes
            // it; the writer itself is not closed.
            writer.flush();
        }
        finally
        {
            out.close();
        }
        setFile(file);
    }

    private Charset getCharset()
    {
        // Charset.forName throws for an unknown or unsupported name, so a bad encoding shows up
        // only on read or write.
        return _encoding == null ? Charset.defaultCharset() : Charset.forName(_encoding);
    }

    public String getEncoding()
    {
        return _encoding;
    }

    public void setEncoding(String encoding)
    {
        String oldEncoding = _encoding;
        _encoding = encoding;
        // For example, "UTF-8" keeps the flag, so the next write puts a mark for the new encoding,
        // while "ISO-8859-1" or null drops it.
        if (encoding == null || !encoding.startsWith("UTF"))
        {
            _bom = false;
        }
        // No event is sent when the old and new names are equal.
        _changeSupport.firePropertyChange("encoding", oldEncoding, encoding);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        _changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        _changeSupport.removePropertyChangeListener(propertyName, listener);
    }
}
