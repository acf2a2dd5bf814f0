/*
 * Splits one element's text into XML tokens: tag names with an optional namespace prefix,
 * attribute characters, quoted values, comments, punctuation and text. A comment or quoted value
 * left open is carried by the continued last token. Being inside a tag, and past its name, is
 * stored as a Long bit set in the element's user object. Each scan reads its predecessor's
 * results, so elements must be scanned in document order.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.TokenElement;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenSequenceList;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

/**
 * This class implements a xml scanner.
 */        

public class XmlScanner implements Scanner {

	/**
	 * '<' is taken by an earlier branch, so this list only catches '>' outside a tag.
	 */
	private final static ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList("<>");

	private final static ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList("=");

	// Flags kept as the element's user object
	private final static long FLAG_TAG = 1 << 0;
	/**
	 * Mirrors tagNameDone: set once the tag name is read, so further tag characters are
	 * attributes.
	 */
	private final static long FLAG_ATTRIBUTE = 1 << 1;

	/**
	 * Scan the text from the element.
	 */
	public void scan(final TokenElement element) throws ScanException {
		Segment segment = new Segment();
		try {
			element.getText(segment);
		}
		catch (BadLocationException e) {
			throw new ScanException(e.getMessage());
		}
		long flags = 0;
		TokenSequence lastNode = null;
		TokenElement previousElement = element.previous();
		if (previousElement != null) {
			lastNode = previousElement.getTokenSequenceList().getEndTokenSequence();
			// A null user object leaves both flags clear.
			if (previousElement.getUserObject() != null)
				flags = ((Long)previousElement.getUserObject()).longValue();
		}
		boolean inComment = false;
		boolean inLiteral = false;
		boolean inCharacter = false;
		boolean inTag = (flags & FLAG_TAG) != 0;
		boolean tagNameDone = (flags & FLAG_ATTRIBUTE) != 0;
		// At most one in-state resumes, picked by the type of the previous element's continued
		// last token.
		if (lastNode != null && lastNode.isContinued()) {
			if (XmlToken.Comment.equals(lastNode.token)) {
				inComment = true;
			}
			else if (XmlToken.Literal.equals(lastNode.token)) {
				inLiteral = true;
			}
			else if (XmlToken.Character.equals(lastNode.token)) {
				inCharacter = true;
			}
		}
		final int begin = segment.offset;
		// end is an exclusive index into the shared array, not a count.
		final int end = begin + segment.count;
		final char[] s = segment.array;
		final TokenSequenceList tokenSequenceList = element.getTokenSequenceList();
		int i = begin;
		while (i < end) {
			if (inComment) {
				// <comment> -->
				int j = 0;
				for (int k = i; k < end; k++) {
					// j includes the closing -->, so "a -->" gives one Comment of 5 that ends the
					// comment.
					if (s[k] == '-' && k + 2 < end && s[k + 1] == '-' && s[k + 2] == '>') {
						j += 3;
						inComment = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(XmlToken.Comment, j, inComment);
				i += j - 1;
			}
			else if (inLiteral) {
				// <literal> "
				int j = 0;
				for (int k = i; k < end; k++) {
					if (s[k] == '"') {
						j++;
						inLiteral = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(XmlToken.Literal, j, inLiteral);
				i += j - 1;
			}
			else if (inCharacter) {
				// <char> '
				int j = 0;
				for (int k = i; k < end; k++) {
					if (s[k] == '\'') {
						j++;
						inCharacter = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(XmlToken.Character, j, inCharacter);
				i += j - 1;
			}
			else if (Character.isWhitespace(s[i])) {
				// whitespace
				int j = 1;
				for (int k = i + 1; k < end; k++) {
					if (Character.isWhitespace(s[k]))
						j++;
					else
						break;
				}
				tokenSequenceList.addToken(XmlToken.Whitespace, j);
				i += j - 1;
			}
			else if (s[i] == '<') {
				// <tag:tag ... >
				if (i + 3 < end && s[i + 1] == '!' && s[i + 2] == '-' && s[i + 3] == '-') {
					// <!-- -->
					final int j = 4;
					tokenSequenceList.addToken(XmlToken.Comment, j, true);
					i += j - 1;
					inComment = true;
				}
				else {
					// Any other '<' opens a tag and clears tagNameDone, so the next run becomes
					// the tag name, including '/' or '?': </a> gives Punctuation, Tag "/a",
					// Punctuation.
					tokenSequenceList.addToken(XmlToken.Punctuation, 1);
					// tag
					inTag = true;
					tagNameDone = false;
				}
			}
			else if (inTag && s[i] == '>') {
				tokenSequenceList.addToken(XmlToken.Punctuation, 1);
				inTag = false;
				tagNameDone = false;
			}
			else if (inTag && s[i] == '"') {
				// attribute value in double quotes
				int j = 1;
				// If no closing quote is in the segment, the Literal is added continued and
				// inLiteral stays true for the next element.
				inLiteral = true;
				for (int k = i + 1; k < end; k++) {
					if (s[k] == '"') {
						j++;
						inLiteral = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(XmlToken.Literal, j, inLiteral);
				i += j - 1;
			}
			else if (inTag && s[i] == '\'') {
				// attribute value in single quotes
				int j = 1;
				inCharacter = true;
				for (int k = i + 1; k < end; k++) {
					if (s[k] == '\'') {
						j++;
						inCharacter = false;
						break;
					}
					j++;
				}
				tokenSequenceList.addToken(XmlToken.Character, j, inCharacter);
				i += j - 1;
			}
			else if (_punctuationCharList.contains(s[i])) {
				// punctuation
				tokenSequenceList.addToken(XmlToken.Punctuation, 1);
			}
			else if (_operatorCharList.contains(s[i])) {
				// operator
				tokenSequenceList.addToken(XmlToken.Operator, 1);
			}
			else if (inTag) {
				if (tagNameDone) {
					// Each remaining tag character becomes its own Attribute token, so id yields
					// two one-character Attribute tokens.
					tokenSequenceList.addToken(XmlToken.Attribute, 1);
				}
				else {
					int j = 1;
					// colon holds j + 1 at the last ':'; for xsl:template, j ends at 12 and colon
					// at 4, giving Namespace 3 (xsl), Punctuation 1 (:) and Tag 8 (template).
					int colon = 0;
					for (int k = i + 1; k < end; k++) {
						if (s[k] == ':')
							colon = j + 1;
						else if (Character.isLetterOrDigit(s[k]) || s[k] == '_' || s[k] == '-')
							;
						else
							break;
						j++;
					}
					tagNameDone = true;
					if (colon > 0) {
						tokenSequenceList.addToken(XmlToken.Namespace, colon - 1);
						tokenSequenceList.addToken(XmlToken.Punctuation, 1);
						tokenSequenceList.addToken(XmlToken.Tag, j - colon);
					}
					else {
						tokenSequenceList.addToken(XmlToken.Tag, j);
					}
					i += j - 1;
				}
			}
			else {
				// Outside tags, other characters such as '&' each become a one-character Text
				// token.
				tokenSequenceList.addToken(XmlToken.Text, 1);
			}
			i++;
		}
		// Only in-tag state is saved here; an open comment or quoted value travels on its
		// continued token instead.
		flags = 0;
		if (inTag)
			flags |= FLAG_TAG;
		if (tagNameDone)
			flags |= FLAG_ATTRIBUTE;
		element.setUserObject(new Long(flags));
	}
}
