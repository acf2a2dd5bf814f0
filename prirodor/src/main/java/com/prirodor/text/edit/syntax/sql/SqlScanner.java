/*
 * Splits one element's text into SQL tokens and appends each token and its length to the element's
 * token sequence list. The only state taken from earlier text is the previous element's last
 * token. If that token is a continued block comment or single-quoted string, scanning resumes
 * inside it, and one still open at segment end is added as continued. Keywords come from a map
 * built on first use through the overridable createDefaultKeywordMap.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenElement;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenSequenceList;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

/**
 * This class implements a sql scanner.
 */        

public class SqlScanner implements Scanner {

	/**
	 * Tested before the operator list; each match becomes a one-character Punctuation token.
	 */
	private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList(";:,.(){}[]");

	/**
	 * '-' and '/' land here only when not followed by '-' or '*', which start comments.
	 */
	private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList("=><*+-%@~!^|/");

	/**
	 * Besides letters, these may start or continue a word, so $name and _x each scan as one token.
	 */
	private static final ScannerUtilities.CharList _identifierCharList = new ScannerUtilities.CharList("_$");
	
	// State
	private KeywordMap _keywordMap = null;
	
	/**
	 * Gets the keyword map.
	 */
	public KeywordMap getKeywordMap() {
		if (_keywordMap == null)
			_keywordMap = createDefaultKeywordMap();
		return _keywordMap;
	}

	/**
	 * Create the default keywords to tokens.
	 */
	protected KeywordMap createDefaultKeywordMap() {
		KeywordMap keywordMap = new KeywordMap();
		try {
			keywordMap.addKeywords(SqlScanner.class.getResourceAsStream("resources/Sql99Operator.key"),
							true, SqlToken.Operator);
			keywordMap.addKeywords(SqlScanner.class.getResourceAsStream("resources/Sql99Standard.key"),
							true, SqlToken.Reserved);
		}
		catch (IOException e) {
			// The trace is printed and the map is still returned, holding the words loaded before
			// the failing file, so scanning continues.
			e.printStackTrace();
		}
		return keywordMap;
	}

	/**
	 * Scan the text from the element.
	 */
	public void scan(TokenElement element) throws ScanException {
		Segment segment = new Segment();
		try {
			element.getText(segment);
		}
		catch (BadLocationException e) {
			throw new ScanException(e.getMessage());
		}
		TokenSequence lastNode = null;
		// The first element has no previous one and starts outside any comment or string.
		TokenElement previousElement = element.previous();
		if (previousElement != null)
			lastNode = previousElement.getTokenSequenceList().getEndTokenSequence();
		boolean inComment = false;
		boolean inCharacter = false;
		if (lastNode != null && lastNode.isContinued()) {
			inComment = SqlToken.Comment.equals(lastNode.token);
			inCharacter = SqlToken.Character.equals(lastNode.token);
		}
		// length is an end index into the shared array, not a count.
		final int begin = segment.offset;
		final int length = begin + segment.count;
		final char[] s = segment.array;
		final TokenSequenceList tokenSequenceList = element.getTokenSequenceList();
		
		// Each branch covers j characters but adds only j - 1 to i, leaving the closing i++ for
		// the last one, so the tokens cover the text without gaps.
		int i = begin;
		while (i < length) {
			if (inComment) {
				// <comment> */
				int j = 0;
				for (int k = i; k < length; k++) {
					if (s[k] == '*' && k + 1 < length && s[k + 1] == '/') {
						// end comment
						j += 2;
						inComment = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(SqlToken.Comment, j, inComment);
				i += j - 1;
			}
			else if (inCharacter) {
				// <char> ' ' ''
				int j = 0;
				for (int k = i; k < length; k++) {
					if (s[k] == '\'') {
						if (k + 1 < length && s[k + 1] == '/') {
							k++;
							j++;
						}
						else {
							j++;
							inCharacter = false;
							break;
						}										
					}
					j++;
				}
				tokenSequenceList.addToken(SqlToken.Character, j, inCharacter);
				i += j - 1;
			}
			else if (s[i] == '/' && i + 1 < length && s[i + 1] == '*') {
				// begin comment
				final int j = 2;
				tokenSequenceList.addToken(SqlToken.Comment, j, true);
				i += j - 1;
				inComment = true;
			}
			else if (s[i] == '-' && i + 1 < length && s[i + 1] == '-') {
				// comment
				final int j = length - i;
				// Not flagged continued, so a -- comment ends with its element.
				tokenSequenceList.addToken(SqlToken.Comment, j);
				i += j - 1;
			}
			else if (s[i] == '\'') {
				// begin character
				final int j = 1;
				tokenSequenceList.addToken(SqlToken.Character, j, true);
				i += j - 1;
				inCharacter = true;
			}
			else if (Character.isWhitespace(s[i])) {
				// whitespace
				int j = 1;
				for (int k = i + 1; k < length; k++) {
					if (Character.isWhitespace(s[k]))
						j++;
					else
						break;
				}
				tokenSequenceList.addToken(SqlToken.Whitespace, j);
				i += j - 1;
			}
			else if (s[i] == '"') {
				// literal " ""
				int j = 1;
				// A doubled "" stays inside the Literal; an unclosed one stops at the segment end
				// and, unlike single quotes, is not continued.
				for (int k = i + 1; k < length; k++) {
					if (s[k] == '"') {
						if (k < length - 1 && s[k + 1] == '"') {
							k++;
							j++;
						}
						else {							
							j++;
							break;
						}										
					}
					j++;
				}
				tokenSequenceList.addToken(SqlToken.Literal, j);
				i += j - 1;
			}
			else if (Character.isLetter(s[i]) || _identifierCharList.contains(s[i])) {
				// _identifier <identStart><identPart>* ; <identStart><identPart>{1,}
				// _keyword
				int j = 1;
				for (int k = i + 1; k < length; k++) {
					if (Character.isLetterOrDigit(s[k])|| _identifierCharList.contains(s[k]))
						j++;
					else
						break;
				}
				// Single-character words skip the keyword lookup and are always Text.
				if (j >= 2) {
					// keyword?
					Token keywordToken = getKeywordMap().getToken(s, i, j, true);
					if (keywordToken != null) {
						tokenSequenceList.addToken(keywordToken, j);
						i += j - 1;
					}
					else {
						// identifier
						tokenSequenceList.addToken(SqlToken.Text, j);
						i += j - 1;
					}
				}
				else {
					tokenSequenceList.addToken(SqlToken.Text, j);
					i += j - 1;
				}
			}
			else if (_punctuationCharList.contains(s[i])) {
				// punctuation
				tokenSequenceList.addToken(SqlToken.Punctuation, 1);
			}
			else if (_operatorCharList.contains(s[i])) {
				// operator
				tokenSequenceList.addToken(SqlToken.Operator, 1);
			}
			else
			if (Character.isDigit(s[i])) {
				// number
				int j = 1;
				// Only digits are taken, so 3.14 gives Number 3, Punctuation '.', Number 14.
				for (int k = i + 1; k < length; k++) {
					if (Character.isDigit(s[k]))
						j++;
					else
						break;
				}
				tokenSequenceList.addToken(SqlToken.Number, j);
				i += j - 1;
			} else {
				tokenSequenceList.addToken(SqlToken.Text, 1);
			}
			i++;
		}
	}
}
