/*
 * Declares what every SQL editor exposes: its environment, adapter and JDBC connection, a name
 * that can be read and changed, and the text pane that holds its content.
 */
package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.text.edit.TextEditorPane;

import java.sql.Connection;

public interface SQLEditor {
    public Environment getEnvironment();
    public Adapter getAdapter();
    public Connection getConnection();
    public String getName();
    public void setName(String name);
    public TextEditorPane getEditorPane();
}
