/*
 * Gives every SQL token kind a foreground colour for display; Operator, Punctuation and Comment
 * share red, and Number and Extension share blue, so those kinds look the same on screen.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

/**
 * This class defines the sql token styles.
 */        

public class SqlTokenContext extends DefaultTokenContext {
	
	/**
	 * Create a token context.
	 */
	public SqlTokenContext() {
		super();
		setForeground(SqlToken.Text, Color.black);
		setForeground(SqlToken.Whitespace, Color.gray);
		setForeground(SqlToken.Operator, Color.red);
		setForeground(SqlToken.Number, Color.blue);
		setForeground(SqlToken.Literal, new Color(255, 0, 255));
		setForeground(SqlToken.Character, new Color(0, 128, 128));
		setForeground(SqlToken.Reserved, new Color(128, 0, 128));
		setForeground(SqlToken.Extension, Color.blue);
		setForeground(SqlToken.Punctuation, Color.red);
		setForeground(SqlToken.Comment, Color.red);
	}
}
