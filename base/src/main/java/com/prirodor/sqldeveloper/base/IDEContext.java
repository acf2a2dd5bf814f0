/*
 * Declares what UI code needs from the hosting IDE: the frame and desktop, the adapter and
 * selection models, and factories for adapters, SQL editors and report documents. It also supplies
 * the SQL token context and the editor defaults.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.SelectedComponentModel;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditorHost;
import com.prirodor.sqldeveloper.base.ui.editor.ScriptSQLEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSQLEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;
import com.prirodor.text.edit.TextEditorDefaults;
import com.prirodor.text.edit.TokenContext;

import java.awt.Frame;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.text.Document;

public interface IDEContext
{
    Frame getFrame();
    DesktopComponent getDesktopComponent();
    /**
     * An unusable configuration can be signalled with the checked
     * InvalidConnectorConfigurationException, which callers must catch or declare.
     */
    ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException;
    Adapter createAdapter(ConnectorConfiguration connectorConfiguration);
    AdapterModel getAdapterModel();
    AdapterSelectionModel getAdapterSelectionModel();
    SelectedComponentModel getSelectedComponentModel();
    Icon getIcon(String name);
    /**
     * The host and editor factories each take the adapter the editor is bound to and declare
     * SQLException, so callers must catch or propagate it.
     */
    SQLEditorHost createSQLEditorHost(Adapter adapter) throws SQLException;
    StatementSQLEditor createStatementSQLEditor(Adapter adapter, String text) throws SQLException;
    ScriptSQLEditor createScriptSQLEditor(Adapter adapter, String text) throws SQLException;
    StoredProgramSQLEditor createStoredProgramSQLEditor(Adapter adapter, String text) throws SQLException;
    TokenContext getSqlTokenContext();
    TextEditorDefaults getEditorDefaults();
    Document createReportDocument(String title, Icon icon);
}
