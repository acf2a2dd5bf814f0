package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.io.TextIoManager;
import com.prirodor.sqldeveloper.base.io.TextIoManagerProvider;
import com.prirodor.text.edit.TextEditorPane;

/**
 * The text pane of an SQL editor; its text is opened and saved through its own manager.
 */
public class SQLEditorPane extends TextEditorPane implements TextIoManagerProvider
{
    private final TextIoManager _textIoManager = new TextComponentIoManager(this);

    public TextIoManager getTextIoManager()
    {
        return _textIoManager;
    }
}
