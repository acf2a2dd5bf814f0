/*
 * Supplies the IDE's window-level services: the connection dialog, turning a connector
 * configuration into a live adapter, icons, SQL editors, report documents, and the shared SQL
 * token context and editor defaults. createAdapter is the main path. It opens a connector and asks
 * each registered adapter factory in turn whether it takes the connection's metadata. It then
 * registers and selects the first adapter made and opens a navigator for it. On any failure it
 * closes the connector, shows the error and returns null.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.AbstractIDEContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.SelectedComponentModel;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditorHost;
import com.prirodor.sqldeveloper.base.ui.editor.ScriptSQLEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSQLEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;
import com.prirodor.sqldeveloper.ide.editor.SQLEditorPanel;
import com.prirodor.sqldeveloper.ide.editor.ScriptSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.editor.StatementSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.editor.StoredProgramSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;
import com.prirodor.swing.ErrorPane;
import com.prirodor.text.edit.TextEditorDefaults;
import com.prirodor.text.edit.TokenContext;
import com.prirodor.text.edit.syntax.sql.SqlTokenContext;

import java.awt.Cursor;
import java.awt.Frame;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

/**
 * The IDE context of the program: its window, dialogs, editors and adapters.
 */
public class DefaultIDEContext extends AbstractIDEContext
{
    private final Environment _environment;
    /**
     * One token context and one set of editor defaults are created per context, and the getters
     * return these same instances to every caller.
     */
    private final TokenContext _sqlTokenContext = new SqlTokenContext();
    private final TextEditorDefaults _editorDefaults = new TextEditorDefaults();

    public DefaultIDEContext(Environment environment, Frame ideFrame, DesktopComponent desktopComponent,
                             AdapterModel adapterModel, AdapterSelectionModel adapterSelectionModel,
                             SelectedComponentModel selectedComponentModel)
    {
        super(ideFrame, desktopComponent, adapterModel, adapterSelectionModel, selectedComponentModel);
        _environment = environment;
    }

    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
    {
        return ConnectionDialog.showDialog(_environment);
    }

    /**
     * Connects with a configuration through its factory's connector, and makes the adapter of
     * the first adapter factory that takes the connection; it joins the program with its
     * navigator. Errors are shown, and then null is returned.
     */
    public Adapter createAdapter(ConnectorConfiguration connectorConfiguration)
    {
        Frame frame = getFrame();
        // The old cursor is saved so that the finally block can restore it on both the success
        // path and the error path.
        Cursor cursor = frame.getCursor();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Declared outside the try so that the catch can close a connector that was opened before
        // the failure.
        Connector connector = null;
        try
        {
            connector = connectorConfiguration.getConnectorFactory().createConnector(_environment, connectorConfiguration);
            // Every factory is offered the metadata of the shared connection, which the chosen
            // adapter then uses too.
            DatabaseMetaData metaData = connector.getSharedConnection().getMetaData();
            AdapterFactory[] factories = _environment.getBaseContext().getAdapterFactories();
            Adapter adapter = null;
            // The loop stops at the first factory that yields an adapter, so the order of the
            // factories array decides which adapter is used when several accept the same product.
            for (int i = 0; adapter == null && i < factories.length; i++)
            {
                if (factories[i].acceptsConnection(metaData))
                {
                    // A factory that accepts but returns null leaves adapter null, so the loop
                    // goes on to the next factory.
                    adapter = factories[i].createAdapter(_environment, connector);
                }
            }
            // When no factory took the connection, this SQLException is caught below, which closes
            // the connector and shows the message with the product name.
            if (adapter == null)
            {
                throw new SQLException("no adapter takes " + metaData.getDatabaseProductName());
            }
            // The adapter is registered and selected before its navigator frame is built, so it is
            // already the selected adapter when the navigator opens.
            getAdapterModel().addAdapter(adapter);
            getAdapterSelectionModel().setSelectedAdapter(adapter);
            new NavigatorFrame(_environment, adapter);
            // Warnings gathered while the adapter was set up are shown once and then cleared, so
            // they do not appear again.
            if (adapter.getWarnings() != null)
            {
                ErrorPane.showErrorDialog(frame, adapter.getAdapterName(), adapter.getWarnings());
                adapter.clearWarnings();
            }
            return adapter;
        }
        catch (Throwable e)
        {
            // Throwable is caught, not only SQLException, so that runtime errors from a factory or
            // adapter also close the connector and reach the user.
            if (connector != null)
            {
                try
                {
                    connector.close();
                }
                catch (SQLException ex)
                {
                    // A failed close is only logged, so the error shown is still the one that
                    // caused the failure.
                    _environment.getBaseContext().getLogger().warning("connector not closed: " + ex);
                }
            }
            ErrorPane.showErrorDialog(frame, connectorConfiguration.getConnectorConfigurationName(), e);
            // Callers get null for every failure, and the error has already been shown by then.
            return null;
        }
        finally
        {
            // Runs after both the return of the adapter and the return of null, so the wait cursor
            // never stays.
            frame.setCursor(cursor);
        }
    }

    /**
     * Returns the icon of a name; a blank one where there is no image.
     */
    public Icon getIcon(String name)
    {
        return IDEIconFactory.getInstance().getIcon(name);
    }

    public SQLEditorHost createSQLEditorHost(Adapter adapter) throws SQLException
    {
        // The host is returned without being opened, unlike the editor frames below.
        return new SQLEditorPanel(_environment, adapter, null);
    }

    public StatementSQLEditor createStatementSQLEditor(Adapter adapter, String title) throws SQLException
    {
        StatementSQLEditorFrame editor = new StatementSQLEditorFrame(_environment, adapter, title);
        // Each editor frame is opened before it is returned to the caller.
        editor.open();
        return editor;
    }

    public ScriptSQLEditor createScriptSQLEditor(Adapter adapter, String title) throws SQLException
    {
        ScriptSQLEditorFrame editor = new ScriptSQLEditorFrame(_environment, adapter, title);
        editor.open();
        return editor;
    }

    public StoredProgramSQLEditor createStoredProgramSQLEditor(Adapter adapter, String title) throws SQLException
    {
        StoredProgramSQLEditorFrame editor = new StoredProgramSQLEditorFrame(_environment, adapter, title);
        editor.open();
        return editor;
    }

    public TokenContext getSqlTokenContext()
    {
        return _sqlTokenContext;
    }

    public TextEditorDefaults getEditorDefaults()
    {
        return _editorDefaults;
    }

    /**
     * Opens a frame showing a new document, which the caller then fills.
     */
    public Document createReportDocument(String title, Icon icon)
    {
        DefaultStyledDocument document = new DefaultStyledDocument();
        // The frame is not kept: its constructor adds it to the desktop. The caller fills the
        // returned document, which is the same object the frame shows.
        new DocumentFrame(_environment, title, icon, document);
        return document;
    }
}
