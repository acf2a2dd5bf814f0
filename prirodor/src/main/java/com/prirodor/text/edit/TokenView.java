/*
 * Paints a line-based token document with a font and color per token. paint stores the
 * selected-text color and whether the caret shows its selection, then passes control to the
 * superclass. drawSelectedText and drawUnselectedText both go through drawText, which walks the
 * token sequences of one element over a character range. Each run of characters goes to
 * drawTabbedText, and the x position carries from one run to the next. changedUpdate repaints only
 * the rows that the change touches.
 */
package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.ViewFactory;

public class TokenView extends TextEditorView
{

	protected TokenContext _tokenContext;
	transient protected Color _selectedColor;
	transient protected boolean _caretSelectionVisible;

	public TokenView(Element element, TokenContext tokenContext) {
		super(element);

		this._tokenContext = tokenContext;
	}

	public void paint(java.awt.Graphics g, Shape a) {
		JTextComponent component = (JTextComponent) getContainer();
		// Kept in fields because drawText reads them for every token sequence it draws during this
		// paint.
		this._selectedColor = component.getSelectedTextColor();
		this._caretSelectionVisible = component.getCaret().isSelectionVisible();

		super.paint(g, a);
	}
	protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1)
			throws BadLocationException {
		return drawText(g, x, y, p0, p1, true);
	}

	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
			throws BadLocationException {
		return drawText(g, x, y, p0, p1, false);
	}

	protected int drawText(Graphics g, int x, int y, int p0, int p1,
			boolean drawSelected) throws BadLocationException {
		TokenDocument tokenDocument = (TokenDocument) this.getDocument();
		TokenElement tokenElement = tokenDocument.getTokenElementFromOffset(p0);
		TokenSequenceList tokenSequenceList = tokenElement
				.getTokenSequenceList();
		Segment s = this.getLineBuffer();
		tokenElement.getText(s);
		Iterator tokenIter;
		TokenSequence tokenSequence;
		// For an element that starts at 100, p0=104 and p1=110 give offset 4 and length 6. The
		// segment moves to the same start so that its characters line up with the iterator's
		// counts.
		int adjusted_p0 = p0 - tokenElement.getStartOffset();
		int adjusted_p1 = p1 - p0;
		s.offset += adjusted_p0;
		// The counts of the sequences it yields add up to at most the length, and the first or
		// last one is a trimmed copy when the range cuts through it. A nonzero offset past the
		// element's tokens throws NoSuchElementException.
		tokenIter = tokenSequenceList.iterator(adjusted_p0, adjusted_p1);
		while (tokenIter.hasNext()) {
			tokenSequence = (TokenSequence) tokenIter.next();
			g.setFont(_tokenContext.getFont(tokenSequence.token));
			// The selection color replaces the token's own color only while the caret shows its
			// selection.
			if (drawSelected && _caretSelectionVisible)
				g.setColor(this._selectedColor);
			else
				g.setColor(_tokenContext.getForeground(tokenSequence.token));
			// The segment is narrowed to this sequence and then moved past it, so s.offset and p0
			// advance together.
			s.count = tokenSequence.count;
			x = drawTabbedText(s, x, y, g, this, p0); // p0 should be startOffset of first token to be drawn
			s.offset += s.count;
			p0 += s.count;
		}
		return x;
	}

	/*-------------------------------------------------------------------------
	| draws the segment, expanding tabs and skipping line ends; returns the
	| x position after the text.
	*------------------------------------------------------------------------*/
	public static final int drawTabbedText(Segment s, int x, int y,
			Graphics g, TabExpander e, int startOffset) {
		// Characters collect in a run drawn at x, where the run starts, while nextX grows by each
		// glyph's width. A tab or a line end flushes the run. Example: "ab\tc" at x=10 with
		// 7-pixel glyphs draws "ab" at 10, jumps to the tab stop after 24 and draws "c" there.
		FontMetrics fontMetrics = g.getFontMetrics();
		int nextX = x;
		char[] txt = s.array;
		int txtOffset = s.offset;
		int flushLen = 0;
		int flushIndex = s.offset;
		int n = s.offset + s.count;
		for (int i = txtOffset; i < n; i++) {
			if (txt[i] == '\t') {
				if (flushLen > 0) {
					g.drawChars(txt, flushIndex, flushLen, x, y);
					flushLen = 0;
				}
				flushIndex = i + 1;
				if (e != null) {
					// The tab's document offset is startOffset plus its distance into the segment.
					// Without an expander a tab is as wide as a space.
					nextX = (int) e.nextTabStop(nextX, startOffset + i - txtOffset);
				} else {
					nextX += fontMetrics.charWidth(' ');
				}
				x = nextX;
			} else if (txt[i] != '\n' && txt[i] != '\r') {
				flushLen++;
				nextX += fontMetrics.charWidth(txt[i]);
			} else {
				// Line-end characters are neither drawn nor given any width.
				if (flushLen > 0) {
					g.drawChars(txt, flushIndex, flushLen, x, y);
					flushLen = 0;
				}
				flushIndex = i + 1;
				x = nextX;
			}
		}
		if (flushLen > 0) {
			g.drawChars(txt, flushIndex, flushLen, x, y);
		}
		return nextX;
	}

	public void insertUpdate(DocumentEvent event, Shape shape, ViewFactory vf) {
		super.insertUpdate(event, shape, vf);
	}

	public void removeUpdate(DocumentEvent event, Shape shape, ViewFactory vf) {
		super.removeUpdate(event, shape, vf);
	}

	public void changedUpdate(DocumentEvent event, Shape shape, ViewFactory vf) {
		int sLine = event.getOffset();
		int eLine = event.getOffset() + event.getLength();

		this.damageRange(sLine, eLine, shape);
	}

	private void damageRange(int p0, int p1, Shape shape) {
		Component host = getContainer();
		if (host.isShowing() && (shape != null)) {
			Element elem = getElement();
			int line0 = elem.getElementIndex(p0);
			int line1 = elem.getElementIndex(p1);
			Rectangle r1 = calculateLineRect(shape, line0);
			Rectangle r2 = calculateLineRect(shape, line1);
			if ((r1 != null) && (r2 != null)) {
				Rectangle dmg = r1.union(r2);
				host.repaint(dmg.x, dmg.y, dmg.width, dmg.height);
			} else {
				host.repaint();
			}
		}
	}

	private Rectangle calculateLineRect(Shape shape, int line) {
		Rectangle r = null;
		if (metrics != null) {
			Rectangle lineArea = shape.getBounds();
			// Each row is taken as one font height: row 3 at 15 pixels starts 45 below the shape's
			// top. With no metrics the result is null, and the whole host is repainted.
			r = new Rectangle(lineArea.x, lineArea.y + (line)
					* (metrics.getHeight()), lineArea.width, metrics.getHeight());
		}
		return r;
	}

} // end of TokenView class
