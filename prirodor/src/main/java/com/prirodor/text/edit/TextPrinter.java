package com.prirodor.text.edit;

import com.prirodor.util.Strings;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

/**
 * A class that facilitates the printing of the contents of a <code>Document</code>.  To use, just create an instance of 
 * this class, set the desired style attributes, and call the <code>print()</code> method.
 */
public class TextPrinter implements Printable {

	private static final int DEFAULT_TAB_SIZE                = 8;
	private static final String LINE_NUMBERING_SEPARATOR = ": ";
	
	private Document _document;			  
	private Font _headerFont;
	private Font _footerFont;
    private Font _textFont;
	private String _headerText;
	
	private boolean _lineNumberingVisible;
	private int _lineNumberingColumnCount;
	
	private List _lineDescriptorList;
	private Container _container;
	
	/**
	 * Constructs a <code>TextPrinter</code> object set to print the contents of the given <code>Document</code>.
	 * 
	 * @param document		the <code>Document</code> whose contents are to be printed.
	 */
	public TextPrinter(Document document) {
		_document = document;
        _headerFont = new Font("SansSerif", Font.BOLD, 9);
        _footerFont = new Font("SansSerif", Font.PLAIN, 9);
        _textFont    = new Font("Monospaced", Font.PLAIN, 8);
        _headerText = null;
        _lineNumberingVisible = false;
        _lineNumberingColumnCount = 0;
        _container  = new Container();
        _lineDescriptorList  = null;
	}
	
	protected int getTabSize() {
		Integer tabSize = (Integer) _document.getProperty(PlainDocument.tabSizeAttribute);
		return (tabSize != null) ? tabSize.intValue() : DEFAULT_TAB_SIZE;
	}
	
	public FontMetrics getDefaultFontMetrics(Font font) {
		return _container.getFontMetrics(font);
	}
	
    /**
     * Returns whether line numbering is visible on the page.
     * 
     * @return <code>true</code> if line numbering is visible, <code>false</code> otherwise.  The default is 
     * <code>false</code>
     */
    public boolean isLineNumberingVisible() {
    	return _lineNumberingVisible;
    }
	
    /**
     * Sets whether line numbering is to appear on the page.
     * 
     * @param lineNumberingVisible		<code>true</code> to make line numbering visible, <code>false</code> to make it 
     * invisible.
     */
    public void setLineNumberingVisible(boolean lineNumberingVisible) {
    	_lineNumberingVisible = lineNumberingVisible;
    }
	
	/**
	 * Brings up a print dialog, and prints the contents of the document this object was created for.
	 * 
	 * @exception PrinterException an error in the print system caused the job to be aborted
	 */
	public void print() throws PrinterException {
		print(null);
	}
	
	/**
	 * Brings up a print dialog, and prints the contents of the document this object was created for.
	 * 
	 * @param jobName job name title that appears in the print dialog
	 * @exception PrinterException an error in the print system caused the job to be aborted
	 */
	public void print(String jobName) throws PrinterException {
		_lineDescriptorList  = null;
		
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);
		if (jobName != null) {
			printerJob.setJobName(jobName);
		}
		if (printerJob.printDialog()) {
			printerJob.print();
		}
	}
	
	/**
	 * Splits every document line into printable rows, each a LineDescriptor naming its element,
	 * start offset, character count and whether it continues a wrapped line. Widths are counted in
	 * characters, so they only match the page for a monospaced text font.
	 */
	private List getLineDescriptorList(PageFormat pageFormat, FontMetrics fontMetrics) {
		final int tabSize = getTabSize();
		// Characters per row, less four columns of slack. For example, a 468-point imageable width
		// with 5-point spaces gives 93 - 4 = 89 columns.
		int lineLengthLimit = (int)(pageFormat.getImageableWidth() / fontMetrics.charWidth(' ')) - 4;

		List lineDescriptorList = new ArrayList();
		
        Element rootElement = _document.getDefaultRootElement();
        int lineCount = rootElement.getElementCount();
        Segment segment = new Segment();
        
        if (_lineNumberingVisible) {
        	// The column count is the digit count of the total line count, so 1234 lines give 4
        	// columns. The number format in print uses this value, so it must be set before any
        	// page is drawn.
        	_lineNumberingColumnCount = Integer.toString(lineCount).length();
        	// The line number and separator take row space, so the text limit shrinks by both.
        	// With 4 digits and ": ", 89 columns become 83.
        	lineLengthLimit -= _lineNumberingColumnCount + LINE_NUMBERING_SEPARATOR.length();
        }
        else {
        	_lineNumberingColumnCount = 0;
        }
        
        for (int i = 0; i < lineCount; i += 1) {
            Element lineElement = rootElement.getElement(i);

			int offset = lineElement.getStartOffset();
			try {
				Document lineDocument = lineElement.getDocument();
				// The element range includes the line's trailing newline, so segment.count counts
				// it as a character.
				lineDocument.getText(offset, lineElement.getEndOffset() - offset, segment);
				if (segment.count > 0) {
					int wrappedLineCount = 0;
					int count = 0;
					int width = 0;
					boolean wrapped = false;
					while (count < segment.count) {
						char ch = segment.array[segment.offset + count];
						if (ch == '\t') {
							// A tab advances to the next multiple of tabSize. With tabSize 8,
							// width 3 becomes 8 and width 8 becomes 16.
							width += (tabSize - (width % tabSize));
						}
						else {
							width += 1;
						}

						count += 1;

						// A tab can push the width past the limit, so the row is cut at the first
						// character that reaches or passes it.
						if (width >= lineLengthLimit) {
							// wrappedLineCount only counts the characters before the one that
							// fills the row, so the count is bumped by one to include that
							// character.
							lineDescriptorList.add(new LineDescriptor(i, offset, wrappedLineCount + 1, wrapped));
							wrapped = true;
							// The next row starts right after the characters just emitted.
							offset += wrappedLineCount + 1;
							wrappedLineCount = 0;
							width = 0;
						}
						else {
							wrappedLineCount += 1;
						}
					}
					// Remaining characters are emitted as a final row. If the line ended exactly
					// at a cut, no empty extra row is added.
					if (wrappedLineCount > 0) {
						lineDescriptorList.add(new LineDescriptor(i, offset, wrappedLineCount, wrapped));
					}
				}
				else {
					// An empty element still takes a row, so spacing is kept; print skips drawing
					// it because its count is 0.
					lineDescriptorList.add(new LineDescriptor(i, offset, 0, false));
				}
			}
			catch (BadLocationException ex) {
				// A line that cannot be read is reported and left out, so the rows after it move
				// up.
				System.err.println("line " + i + " - " + ex.getMessage());
			}
		}

		return lineDescriptorList;
	}
	
	/**
	 * Prints the given portion of the associated document to the given graphics context, as specified by the page 
	 * format and page number.
	 * 
	 * @param graphics the context into which the page is drawn
	 * @param pageFormat the size and orientation of the page being drawn
	 * @param pageIndex the zero based index of the page to be drawn
	 * @return <code>PAGE_EXISTS</code> if the page is rendered successfully, or <code>NO_SUCH_PAGE</code> if pageIndex 
	 * specifies a non-existent page.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		double headerHeight = getHeaderHeight();
		double footerHeight = getFooterHeight();

		double left = pageFormat.getImageableX();
		double top = pageFormat.getImageableY() + headerHeight;
		double height = pageFormat.getImageableHeight() - headerHeight - footerHeight; 

		Graphics2D graphics2D = (Graphics2D) graphics;

		FontMetrics fontMetrics = graphics2D.getFontMetrics(getTextFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();
		// Truncated so that a partial line is never printed. If the body is shorter than one font
		// height, this becomes 0 and the page count division below fails.
		int linePerPageCount = (int)(height / fontHeight);

		// The row list is built once per job, on the first page, and cleared by print(String).
		// Pages are often rendered more than once, and every page must see the same split.
		if (_lineDescriptorList == null) {
			// Rows are measured with screen metrics, not printer metrics, so the wrapping stays
			// the same from page to page.
			_lineDescriptorList = getLineDescriptorList(pageFormat, getDefaultFontMetrics(getTextFont()));
		}

		// Ceiling division. For example, 130 rows at 60 per page give 3 pages.
		int pageCount = (int)((_lineDescriptorList.size() + linePerPageCount - 1) / linePerPageCount);
		// The printing system keeps asking for pages until it gets NO_SUCH_PAGE.
		if (pageIndex >= pageCount) {
			return NO_SUCH_PAGE;
		}

		double x = pageFormat.getImageableX();
		double y = pageFormat.getImageableY();
		// The header draws from a (0,0) origin, so the graphics are moved to the imageable corner
		// and moved back afterwards.
		graphics2D.translate(x, y);
		printHeader(graphics2D, pageFormat, pageIndex, pageCount);
		graphics2D.translate(-x, -y);

		int printStart = pageIndex * linePerPageCount;
		int printEnd = Math.min(printStart + linePerPageCount, _lineDescriptorList.size());
		int printCount = printEnd - printStart;

		graphics2D.translate(left, top);
		graphics2D.setColor(Color.black);
		graphics2D.setFont(getTextFont());

		DecimalFormat lineNumberFormat = null;
		if (_lineNumberingVisible) {
			lineNumberFormat = new DecimalFormat(Strings.repeat('0', _lineNumberingColumnCount));	
		}
		TabExpander tabExpander = new LocalTabExpander(fontMetrics);

		Element rootElement = _document.getDefaultRootElement();
		Segment segment = new Segment();

		int lineNumberWidth = 0;
		for (int i = 0; i < printCount; i += 1) {
			LineDescriptor line = (LineDescriptor) _lineDescriptorList.get(printStart + i);
			if (line.count > 0) {
				Element lineElement = rootElement.getElement(line.elementIndex);
				try {
					// Only the first row of a source line gets a number. Continuation rows are
					// indented by lineNumberWidth, which is kept from the last numbered row.
					if (_lineNumberingVisible && !line.wrapped) {
						// Zero-padded to the column count, so line 7 of 1234 prints as "0007: ".
						segment.array = new StringBuffer(lineNumberFormat.format(line.elementIndex + 1)).append(LINE_NUMBERING_SEPARATOR).toString().toCharArray();
						segment.offset = 0;
						segment.count = segment.array.length;

						// The baseline is the bottom of row i less the descent.
						lineNumberWidth = drawTabbedText(segment, 0, i * fontHeight + fontHeight - fontDescent, graphics2D, tabExpander, 0);
					}
					Document lineDocument = lineElement.getDocument();
                    lineDocument.getText(line.offset, line.count, segment);
					drawTabbedText(segment, lineNumberWidth, i * fontHeight + fontHeight - fontDescent, graphics2D, tabExpander, 0);
				}
				catch (BadLocationException ex) {
					System.err.println("line " + i + " - " + ex.getMessage());
				}
			}
		}
		graphics2D.translate(-left, -top);
		
		x = pageFormat.getImageableX();
		y = pageFormat.getImageableY() + pageFormat.getImageableHeight() - footerHeight;
		graphics2D.translate(x, y);
		printFooter(graphics2D, pageFormat, pageIndex, pageCount);
		graphics2D.translate(-x, -y);		

		return PAGE_EXISTS;
	}
	
	/**
	 * Draws the given text segment using the specified graphics context.  Tabs are expanded to the document's tab 
	 * size, and trailing white spaces are not trimmed from the segment.
	 *
	 * @param segment  the source of the text
	 * @param x  the X origin to draw the text at
	 * @param y  the Y origin to draw the text at
	 * @param g  the graphics context
	 * @param e  how to expand the tabs.  If this value is null, each tab advances by a single space.
	 * @param startOffset  starting offset of the text in the document (unused)
	 * @return the X location at the end of the rendered text
	 */
	protected final int drawTabbedText(Segment segment, int x, int y, Graphics g, TabExpander e, int startOffset) {
		FontMetrics metrics = g.getFontMetrics();
		int nextX = x;
		char[] txt = segment.array;
		int txtOffset = segment.offset;
		int flushLen = 0;
		int flushIndex = segment.offset;

		int n = segment.offset + segment.count;
		int tabSize = getTabSize();
		int column = 0;
        for (int i = txtOffset; i < n; i++) {
            if (txt[i] == '\t') {
				// Flushes the pending run before the position moves, because x marks where that
				// run starts.
				if (flushLen > 0) {
                    g.drawChars(txt, flushIndex, flushLen, x, y);
					flushLen = 0;
				}
				flushIndex = i + 1;
				if (e != null) {
                	int tabCount = tabSize - (column % tabSize);
					nextX += metrics.charWidth(' ') * tabCount;
					column += tabCount;
				}
				else {
					nextX += metrics.charWidth(' ');
					column += 1;
				}
				x = nextX;
            } 
            else if ((txt[i] == '\n') || (txt[i] == '\r')) {
                if (flushLen > 0) {
                    g.drawChars(txt, flushIndex, flushLen, x, y);
					flushLen = 0;
                }
                flushIndex = i + 1;
				x = nextX;
            }
            else {
				flushLen += 1;
				nextX += metrics.charWidth(txt[i]);
				column += 1;
			}
        }
		if (flushLen > 0) {
            g.drawChars(txt, flushIndex, flushLen, x, y);
		}
		
		return nextX;
    }
    
	
	/**
	 * Returns the font that will be used to print out the header string for each page.
	 * 
	 * @return the font for the header string.  The default is a bold, 9 point sans-serif font.
	 */
	public Font getHeaderFont() {
		return _headerFont;
	}
	
	/**
	 * Sets the font to use to print out the header string for each page.  
	 * 
	 * @param headerFont	the font to use to print out the header string for each page.
	 */
	public void setHeaderFont(Font headerFont) {
		if (headerFont == null) {
			throw new IllegalArgumentException("font must not be null.");
		}
		else {
			_headerFont = headerFont;
		}
	}

	/**
	 * Returns the font that will be used to print out the footer markup for each page.
	 * 
	 * @return the font for the footer markup.  The default is a plain, 9 point sans-serif font.
	 */
	public Font getFooterFont() {
		return _footerFont;
	}
	
	/**
	 * Sets the font to use to print out the footer markup for each page.  
	 * 
	 * @param footerFont	the font to use to print out the footer markup for each page.
	 */
	public void setFooterFont(Font footerFont) {
		if (footerFont == null) {
			throw new IllegalArgumentException("font must not be null.");
		}
		else {
			_footerFont = footerFont;
		}
	}

	/**
	 * Returns the font that will be used to print out the text contents of the document for each page.
	 * 
	 * @return the font for the text contents.  The default is a plain, 8 point monospaced font.
	 */
	public Font getTextFont() {
		return _textFont;
	}
	
	/**
	 * Sets the font to use to print out the text contents of the document for each page.  
	 * 
	 * @param textFont	the font to use to print out the text contents of the document for each page.
	 */
	public void setTextFont(Font textFont) {
		if (textFont == null) {
			throw new IllegalArgumentException("font must not be null.");
		}
		else {
			_textFont = textFont;
		}
	}

	/**
	 * Returns the string that will be printed out in the header of each page.
	 * 
	 * @return  the header string.  The property's default value is <code>null</code>
	 */
	public String getHeaderText() {
		return _headerText;
	}
	
	/**
	 * Sets the string to be printed out in the header of each page.
	 * 
	 * @param headerText	the string to be printed out in the header of each page.  A value of <code>null</code> means that no 
	 * header text will be printed. 
	 */
	public void setHeaderText(String headerText) {
		_headerText = headerText;
	}

	/**
	 * Returns how much vertical space is used for the header markup on a page.  This includes the header 
	 * string and the separator line.
	 *
	 * @return the amount of vertical space used for the header
	 */
	protected double getHeaderHeight() {
		int fontHeight = getDefaultFontMetrics(getHeaderFont()).getHeight();
		// One text line plus half a line for the separator bar and its gap. This must match the
		// layout in printHeader.
		return fontHeight + (fontHeight / 2);
	}

	/**
	 * Prints out the header markup.  An override would allow printing out of the document name, date of printing, etc.
	 * 
	 * @param graphics the context into which the page is to be drawn
	 * @param pageFormat the size and orientation of the page being drawn
	 * @param pageIndex the zero based index of the page to be drawn
	 * @param pageCount the total number of pages
	 */
	protected void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, int pageCount) {
		
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		double x = 0;
		double y = 0;
		double width = pageFormat.getImageableWidth();

		FontMetrics fontMetrics = graphics2D.getFontMetrics(getHeaderFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();
		int lineSpacing = fontHeight / 2;
		
		graphics2D.setColor(Color.black);
		graphics2D.setFont(getHeaderFont());
		
        if (_headerText != null) {
			graphics2D.drawString(_headerText, (int)x, (int)y + fontHeight - fontDescent);
		}
		y += fontHeight;
		
		graphics2D.setColor(Color.lightGray);
		// The bar is a quarter line-spacing below the text and half a line-spacing tall, so it
		// fits within the half line set aside.
		graphics2D.fillRect((int)x, (int)y + (lineSpacing / 4), (int)width, lineSpacing / 2);
	}

	/**
	 * Returns how much vertical space is used for the footer markup on a page.  This includes the separator line and 
	 * the date and page number line.
	 *
	 * @return the amount of vertical space used for the footer
	 */
	protected double getFooterHeight() {
		int fontHeight = getDefaultFontMetrics(getFooterFont()).getHeight();
		// The bar and its gap take half a line, then one text line follows. This must match the
		// layout in printFooter.
		return fontHeight + (fontHeight / 2);
	}

	/**
	 * Prints out the footer markup.  An override would allow printing out of the document name, date of printing, etc.
	 * 
	 * @param graphics the context into which the page is to be drawn
	 * @param pageFormat the size and orientation of the page being drawn
	 * @param pageIndex the zero based index of the page to be drawn
	 * @param pageCount the total number of pages
	 */
	protected void printFooter(Graphics graphics, PageFormat pageFormat, int pageIndex, int pageCount) {
		
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		double x = 0;
		double y = 0;
		double width = pageFormat.getImageableWidth();

		FontMetrics fontMetrics = graphics2D.getFontMetrics(getFooterFont());
		int fontHeight = fontMetrics.getHeight();
		int fontDescent = fontMetrics.getDescent();
		int lineSpacing = fontHeight / 2;

		graphics2D.setColor(Color.lightGray);
		graphics2D.fillRect((int)x, (int)y + (lineSpacing / 4), (int)width, lineSpacing / 2);
		
		y += lineSpacing;
		
		graphics2D.setColor(Color.black);
		graphics2D.setFont(getFooterFont());
		graphics2D.drawString(
			DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), 
			(int)x, 
			(int)y + fontHeight - fontDescent
		);

		String pageNumberString = (pageIndex + 1) + " / " + pageCount;
		// Right-aligned so that the page number ends at the imageable width.
		graphics2D.drawString(pageNumberString, (int)width - fontMetrics.stringWidth(pageNumberString), (int)y + fontHeight - fontDescent);
	}
	
	private class LocalTabExpander implements TabExpander {
		
		private int _tabSize;
		
		public LocalTabExpander(FontMetrics fontMetrics) {
			_tabSize = getTabSize();
		}
        
		/**
		 * Rounds x down, then moves to the next multiple of the tab size, so 17 with size 8 gives
		 * 24. A size of 0 returns x, which avoids dividing by zero.
		 */
		public float nextTabStop(float x, int tabOffset) {
			if (_tabSize == 0) {
				return x;
			}
			
			int tabWidth = (int) (x);
			int tabStartX = 0;
			int spaceCount = (tabWidth - tabStartX) / _tabSize;
			return tabStartX + ((spaceCount + 1) * _tabSize);
		}
	}
	
    private class LineDescriptor {
    	
    	public final int elementIndex;
    	public final int offset;
    	public final int count;
    	public final boolean wrapped;
    	
    	public LineDescriptor(int elementIndex, int offset, int count, boolean wrapped) {
    		this.elementIndex = elementIndex;
    		this.offset  = offset;
    		this.count  = count;
    		this.wrapped = wrapped;
    	}
    }
}
