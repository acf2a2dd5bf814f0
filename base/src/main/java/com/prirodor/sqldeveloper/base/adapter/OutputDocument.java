package com.prirodor.sqldeveloper.base.adapter;

import javax.swing.text.Document;

/**
 * The document of an adapter's output texts.
 */
public interface OutputDocument extends Document
{
}
