package com.prirodor.sqldeveloper.base.io;

/**
 * A component whose text is read and written by a TextIoManager.
 */
public interface TextIoManagerProvider
{
    /**
     * Returns the manager for this component's text.
     */
    public TextIoManager getTextIoManager();
}
