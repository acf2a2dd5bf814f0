package com.prirodor.sqldeveloper.base.adapter;

import javax.swing.text.PlainDocument;

/**
 * An output document of plain text.
 */
public class DefaultOutputDocument extends PlainDocument implements OutputDocument
{
	public DefaultOutputDocument()
	{
		super();
	}
}
