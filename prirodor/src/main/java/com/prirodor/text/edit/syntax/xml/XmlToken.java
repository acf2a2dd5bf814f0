/*
 * Defines the token kinds the XML scanner emits and the XML token context colours, each a shared
 * instance pairing a numeric id from 0 to 10 with a name. CONTINUE is a separate -1 value not
 * bound to any instance here. The scanner compares a continued token against Comment, Literal and
 * Character with equals to decide which state to resume.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.DefaultToken;

/**
 * This class implements a xml token.
 */        

public class XmlToken extends DefaultToken {

	/**
	 * Types
	 */
	public static final int CONTINUE = -1;
	
	public static final int TEXT = 0;
	public static final int WHITESPACE = 1;
	public static final int TAG = 2;
	public static final int ATTRIBUTE = 3;
	public static final int OPERATOR = 4;
	public static final int LITERAL = 5;
	public static final int CHARACTER = 6;
	public static final int PUNCTUATION = 7;
	public static final int ENTITY = 8;
	public static final int COMMENT = 9;
	public static final int NAMESPACE = 10;
	
	/**
	 * Tokens
	 */
	public static final XmlToken Text = new XmlToken(TEXT, "text");
	public static final XmlToken Whitespace = new XmlToken(WHITESPACE, "whitespace");
	public static final XmlToken Tag = new XmlToken(TAG, "tag");
	public static final XmlToken Attribute = new XmlToken(ATTRIBUTE, "attribute");
	public static final XmlToken Operator = new XmlToken(OPERATOR, "operator");
	public static final XmlToken Literal = new XmlToken(LITERAL, "literal");
	public static final XmlToken Character = new XmlToken(CHARACTER, "character");
	public static final XmlToken Punctuation = new XmlToken(PUNCTUATION, "punctuation");
	public static final XmlToken Entity = new XmlToken(ENTITY, "entity");
	public static final XmlToken Comment = new XmlToken(COMMENT, "comment");
	public static final XmlToken Namespace = new XmlToken(NAMESPACE, "namespace");
	
	/**
	 * Create a token.
	 */
	protected XmlToken(int id, String text) {
		// Protected, so new kinds come only from this class, its subclasses or package code.
		super(id, text);
	}
}
