package com.prirodor.sqldeveloper.base.adapter;

import javax.swing.text.DefaultStyledDocument;

/**
 * An output document; its text may carry styles.
 */
public class DefaultOutputDocument extends DefaultStyledDocument implements OutputDocument
{
	public DefaultOutputDocument()
	{
		// Starts empty, with the default styles of DefaultStyledDocument.
		super();
	}
}
