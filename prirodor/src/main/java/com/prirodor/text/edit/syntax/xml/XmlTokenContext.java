/*
 * Gives every XML token kind a foreground colour for display; Operator, Punctuation, Entity and
 * Comment share red and cannot be told apart by colour, while tags are blue, attributes a lighter
 * blue and namespaces a grey-blue.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

/**
 * This class implements the token context.
 */        

public class XmlTokenContext extends DefaultTokenContext {
	
	/**
	 * Create a token context.
	 */
	public XmlTokenContext() {
		super();
		setForeground(XmlToken.Text, Color.black);
		setForeground(XmlToken.Whitespace, Color.gray);
		setForeground(XmlToken.Tag, Color.blue);
		setForeground(XmlToken.Attribute, new Color(0, 128, 255));
		setForeground(XmlToken.Operator, Color.red);
		setForeground(XmlToken.Literal, new Color(255, 0, 255));
		setForeground(XmlToken.Character, new Color(0, 128, 128));
		setForeground(XmlToken.Punctuation, Color.red);
		setForeground(XmlToken.Entity, Color.red);
		setForeground(XmlToken.Comment, Color.red);
		setForeground(XmlToken.Namespace, new Color(128, 128, 192));
	}
}
