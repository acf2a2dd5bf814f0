/*
 * Paints a wrapped token document, splitting each visual line where the selection begins and ends.
 * paint records the selection bounds, the selection color and the caret's selection visibility
 * before the superclass paints. drawLine receives one wrapped fragment and draws it against its
 * line element, or against each child of that element. drawText(Element, ...) splits the fragment
 * into unselected and selected parts. Each part is drawn per token sequence with the token's font
 * and color, and x carries across all of them. changedUpdate runs the superclass update and then
 * repaints the rows between the changed offsets.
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
import javax.swing.text.WrappedPlainView;

public class WrappedTokenView extends WrappedPlainView {

	protected TokenContext _tokenContext;
	transient protected Color _selectedColor;
	transient protected boolean _caretSelectionVisible;
	private int _sel0;
	private int _sel1;

	public WrappedTokenView(Element element, TokenContext tokenContext,
			boolean wordWrap) {
		super(element, wordWrap);

		this._tokenContext = tokenContext;
	}

	public void paint(java.awt.Graphics g, Shape a) {

		JTextComponent host = (JTextComponent) getContainer();
		this._selectedColor = host.getSelectedTextColor();
		this._caretSelectionVisible = host.getCaret().isSelectionVisible();
		// Taken once per paint so that every fragment drawn in this pass compares against the same
		// selection.
		this._sel0 = host.getSelectionStart();
		this._sel1 = host.getSelectionEnd();

		super.paint(g, a);
	}

	protected void drawLine(int lineStart, int lineEnd, Graphics g, int x,
			int y) {
		Element lineElem = getElement();
		// The index finds the line element that holds the fragment's start.
		int elemIndex = lineElem.getElementIndex(lineStart);
		lineElem = lineElem.getElement(elemIndex);
		try {
			if (lineElem.isLeaf()) {
				drawText(lineElem, lineStart, lineEnd, g, x, y);
			} else {
				// element with children: draw each child in turn, carrying x along
				int firstIndex = lineElem.getElementIndex(lineStart);
				int lastIndex = lineElem.getElementIndex(lineEnd);
				for (int i = firstIndex; i <= lastIndex; i++) {
					Element e = lineElem.getElement(i);
					int p0 = Math.max(e.getStartOffset(), lineStart);
					int p1 = Math.min(e.getEndOffset(), lineEnd);
					x = drawText(e, p0, p1, g, x, y);
				}
			}
		} catch (BadLocationException e) {
			// The checked exception becomes unchecked because drawLine cannot throw
			// BadLocationException.
			throw new IllegalStateException("Can't render: " + lineStart + "," + lineEnd);
		}
	}

	private int drawText(Element tokenElement, int p0, int p1, Graphics g,
			int x, int y) throws BadLocationException {
		// Keeps the range from running past the document's end before it is compared with the
		// selection.
		p1 = Math.min(getDocument().getLength(), p1); // clamp to document length

		// determine what color to draw text in.
		if (_sel0 == _sel1) {
			// nothing is selected
			return drawUnselectedText(g, x, y, p0, p1);
		} else if (p0 >= _sel0 && p0 <= _sel1 && p1 >= _sel0 && p1 <= _sel1) {
			// selection range encompasses this particular range
			// completely.
			return drawSelectedText(g, x, y, p0, p1);
		} else if ((_sel0 >= p0 && _sel0 <= p1)) {
			// Example: with the selection at 5..9 and the range at 0..12, the text is drawn
			// unselected 0..5, selected 5..9, then unselected 9..12.
			if (_sel1 >= p0 && _sel1 <= p1) {
				// selection range is contained completely within this
				// range.
				x = drawUnselectedText(g, x, y, p0, _sel0);
				x = drawSelectedText(g, x, y, _sel0, _sel1);
				x = drawUnselectedText(g, x, y, _sel1, p1);
			} else {
				// selection range starts in this range, but ends in a
				// different chunk.
				x = drawUnselectedText(g, x, y, p0, _sel0);
				// The selection runs past this range, so the tail from _sel0 to p1 is drawn
				// selected.
				x = drawSelectedText(g, x, y, _sel0, p1);
			}
			return x;
		} else if ((_sel1 >= p0 && _sel1 <= p1)) {
			// only right end of selection range is contained in this
			// particular chunk.
			x = drawSelectedText(g, x, y, p0, _sel1);
			// Here the selection began before p0, so only the part after _sel1 is drawn
			// unselected.
			x = drawUnselectedText(g, x, y, _sel1, p1);
			return x;
		} else {
			// selection range is not in this chunk.
			return drawUnselectedText(g, x, y, p0, p1);
		}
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
		// The range becomes an offset into the token element and a length, which the
		// token-sequence iterator uses. The segment advances by the same offset so that its
		// characters match the sequences.
		int adjusted_p0 = p0 - tokenElement.getStartOffset();
		int adjusted_p1 = p1 - p0;
		s.offset += adjusted_p0;
		tokenIter = tokenSequenceList.iterator(adjusted_p0, adjusted_p1);
		while (tokenIter.hasNext()) {
			tokenSequence = (TokenSequence) tokenIter.next();
			g.setFont(_tokenContext.getFont(tokenSequence.token));
			if (drawSelected && _caretSelectionVisible)
				g.setColor(this._selectedColor);
			else
				g.setColor(_tokenContext.getForeground(tokenSequence.token));
			s.count = tokenSequence.count;
			// Passing p0 as it advances gives each tab its document offset for the tab-stop
			// calculation.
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
		// Tabs and line ends flush the pending run of characters. Tabs move x to the expander's
		// next stop, while line ends add no width.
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
					nextX = (int) e.nextTabStop(nextX, startOffset + i - txtOffset);
				} else {
					nextX += fontMetrics.charWidth(' ');
				}
				x = nextX;
			} else if (txt[i] != '\n' && txt[i] != '\r') {
				flushLen++;
				nextX += fontMetrics.charWidth(txt[i]);
			} else {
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
		// The superclass update runs first, then the rows from the change's start to its end are
		// repainted.
		super.changedUpdate(event, shape, vf);

		int sLine = event.getOffset();
		int eLine = event.getOffset() + event.getLength();

		Component host = getContainer();
		// The host font's height is used as the row height for the repaint rectangles.
		FontMetrics metrics = host.getFontMetrics(host.getFont());
		this.damageRange(sLine, eLine, shape, metrics);

	}

	private void damageRange(int p0, int p1, Shape shape, FontMetrics metrics) {
		Component host = getContainer();

		if (host.isShowing() && (shape != null)) {
			Element elem = getElement();
			int line0 = elem.getElementIndex(p0);
			int line1 = elem.getElementIndex(p1);
			Rectangle r1 = calculateLineRect(shape, line0, metrics);
			Rectangle r2 = calculateLineRect(shape, line1, metrics);
			if ((r1 != null) && (r2 != null)) {
				Rectangle dmg = r1.union(r2);
				host.repaint(dmg.x, dmg.y, dmg.width, dmg.height);
			} else {
				host.repaint();
			}
		}
	}

	private Rectangle calculateLineRect(Shape shape, int line,
			FontMetrics metrics) {
		Rectangle r = null;
		if (metrics != null) {
			Rectangle lineArea = shape.getBounds();
			// Row n is placed n font heights below the shape's top and is one font height tall, so
			// for example row 2 at 16 pixels starts 32 pixels down.
			r = new Rectangle(lineArea.x, lineArea.y + (line)
					* (metrics.getHeight()), lineArea.width, metrics.getHeight());
		}
		return r;
	}

} // end of WrappedTokenView class
