/*
 * Defines the token kinds the SQL and PL/SQL scanners emit, each a shared instance pairing a
 * numeric id with a name. The scanner compares a continued token against Comment and Character
 * with equals to resume its state, and the token context uses these instances to pick colours.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.DefaultToken;

/**
 * This class defines constants for sql scanner tokens.
 */        

public class SqlToken extends DefaultToken {
	
	/**
	 * Token defines
	 */
	public static final int TEXT = 0;
	public static final int WHITESPACE = 1;
	public static final int OPERATOR = 2;
	public static final int NUMBER = 3;
	public static final int LITERAL = 4;
	public static final int CHARACTER = 5;
	public static final int RESERVED = 6;
	public static final int EXTENSION = 7;
	/**
	 * The ids are not consecutive: 8 to 10 are not assigned in this class.
	 */
	public static final int PUNCTUATION = 11;
	public static final int COMMENT = 12;
	
	/**
	 * Tokens
	 */
	public static final SqlToken Text = new SqlToken(TEXT, "text");
	public static final SqlToken Whitespace = new SqlToken(WHITESPACE, "whitespace");
	public static final SqlToken Operator = new SqlToken(OPERATOR, "operator");
	public static final SqlToken Number = new SqlToken(NUMBER, "number");
	public static final SqlToken Literal = new SqlToken(LITERAL, "literal");
	public static final SqlToken Character = new SqlToken(CHARACTER, "character");
	public static final SqlToken Reserved = new SqlToken(RESERVED, "reserved");
	public static final SqlToken Extension = new SqlToken(EXTENSION, "extension");
	public static final SqlToken Punctuation = new SqlToken(PUNCTUATION, "punctuation");
	public static final SqlToken Comment = new SqlToken(COMMENT, "comment");

	/**
	 * Create a token.
	 */
	protected SqlToken(int id, String text) {
		// Protected, so new kinds come only from this class, its subclasses or package code;
		// everything else uses the constants above.
		super(id, text);
	}
}
