/*
 * Draws text that may span several lines by splitting it at each newline and painting every line
 * with one inner JLabel, which is reconfigured for each line and moved down a row. Font,
 * foreground and enabled state come from that inner label, so each line looks like an ordinary
 * label; this component itself holds only the text, mnemonic and alignments. Preferred size and
 * painting walk the lines the same way, and CENTER or BOTTOM vertical alignment reuses the
 * preferred height to place the first row.
 */
package com.prirodor.swing;

import com.prirodor.util.StringDelimiterTokenizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Version of JLabel that supports multiple lines
 */
public class MultilineLabel extends JComponent implements SwingConstants
{
    private static final int        DEFAULT_HORIZONTAL_ALIGNMENT = LEADING;
    private static final int        DEFAULT_VERTICAL_ALIGNMENT = TOP;
    
    private static final int        NO_MNEMONIC = 0;
    
    /**
     * getInsets(Insets) fills this one shared object in place, so every call from any instance
     * overwrites it and its values must be read straight away.
     */
    private static Insets           viewInsets = new Insets(0, 0, 0, 0);

    public static final String      LINE_SEPARATOR = "\n";

    private String        m_text;

    private int             m_mnemonic =        NO_MNEMONIC;
    private int             m_horizontalAlignment;
    private int             m_verticalAlignment;

    /**
     * Not added as a child of this component; it measures and paints one line at a time, with its
     * text swapped for each line.
     */
    protected LocalJLabel   label;
    
    public MultilineLabel()
    {
        this(null, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }

    public MultilineLabel(String text)
    {
        this(text, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }

    public MultilineLabel(String text, int horizontalAlignment, int verticalAlignment)
    {
        m_text = text;
        m_horizontalAlignment = horizontalAlignment;
        m_verticalAlignment = verticalAlignment;
        label = new LocalJLabel();
    }

    public void updateUI()
    {
	// The inner label is not a child, so a look-and-feel change has to be forwarded to it
	// explicitly.
	super.updateUI();
	
	label.updateUI();
    }
    
    /**
     * Font and colour are kept on the inner label, where painting and measuring pick them up.
     */
    public Font getFont()
    {
        return label.getFont();
    }
    
    public void setFont(Font font)
    {
        label.setFont(font);
    }
    
    public Color getForeground()
    {
        return label.getForeground();
    }
    
    /**
     * Both the inner label and this component get the color; paint fills with getBackground(),
     * which this class does not override.
     */
    public void setBackground(Color background)
    {
        super.setBackground(background);
        label.setBackground(background);
    }
    
    public void setForeground(Color foreground)
    {
        label.setForeground(foreground);
    }
    
    public String getText()
    {
        return m_text;
    }
    
    public void setText(String text)
    {
        String old = m_text;
        m_text = text;

        firePropertyChange("text", old, text);

        // Layout is redone when either value is null, even when both are, and otherwise only when
        // the strings differ.
        if (text == null || old == null || !text.equals(old))
        {
            revalidate();
            repaint();
        }
    }
    
    public void setDisplayedMnemonic(int mnemonic)
    {
        int oldValue = m_mnemonic;
        m_mnemonic = mnemonic;
        firePropertyChange("displayedMnemonic", oldValue, m_mnemonic);
        if (m_mnemonic != oldValue)
        {
            revalidate();
            repaint();
        }
    }

    public void setDisplayedMnemonic(char mnemonic) {
        // Lower-case letters become the matching upper-case key code, e.g. 'x' (120) minus 32
        // gives 88, the code of 'X'; other characters pass through unchanged.
        int vk = mnemonic;
        if (vk >= 'a' && vk <= 'z') {
            vk -= ('a' - 'A');
        }
        setDisplayedMnemonic(vk);
    }
    
    public int getDisplayedMnemonic()
    {
        return m_mnemonic;
    }
    
    public int getHorizontalAlignment()
    {
        return m_horizontalAlignment;
    }
    
    public void setHorizontalAlignment(int c)
    {
        // Returns before validating when unchanged; a change needs no revalidate because the
        // preferred size ignores alignment.
        if (c == m_horizontalAlignment)
        {
            return;
        }
        int oldAlignment = m_horizontalAlignment;
        m_horizontalAlignment = checkHorizontalKey(c, "horizontalAlignment");
        firePropertyChange("horizontalAlignment", oldAlignment, m_horizontalAlignment);
        repaint();
    }
    
    public int getVerticalAlignment()
    {
        return m_verticalAlignment;
    }

    public void setVerticalAlignment(int c)
    {
        if (c == m_verticalAlignment)
        {
            return;
        }
        int oldAlignment = m_verticalAlignment;
        m_verticalAlignment = checkVerticalKey(c, "verticalAlignment");
        firePropertyChange("verticalAlignment", oldAlignment, m_verticalAlignment);
        repaint();
    }
    
    public Dimension getPreferredSize()
    {
        // Width is the widest line and height the sum of the line heights, each measured by
        // putting the line into the inner label, plus this component's insets; null text gives
        // just the insets.
        String text = getText();
        Insets insets = getInsets(viewInsets);
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        if (text != null)
        {
            Dimension maxSize = new Dimension(0, 0);
            StringDelimiterTokenizer st = new StringDelimiterTokenizer(text, LINE_SEPARATOR);
            String line;
            
            while (st.hasMoreTokens())
            {
                line = st.nextToken();
                
                // A blank line is measured as a single space so that it still takes up a row's
                // height; paintComponent does the same.
                if (line.equals(""))
                {
                    line = " ";
                }
                
                label.setText(line);
                Dimension size = label.getPreferredSize();
                maxSize.width = Math.max(maxSize.width, size.width);
                maxSize.height += size.height;
            }
            
            dx += maxSize.width;
            dy += maxSize.height;
        }
        
        return new Dimension(dx, dy);
    }
    
    public void paint(Graphics g)
    {
        // No UI delegate is installed on this component, so nothing else fills an opaque
        // background before the lines are drawn.
        if (isOpaque())
        {
	        g.setColor(getBackground());
	        g.fillRect(0, 0, getWidth(), getHeight());
        }
        
        super.paint(g);
    }

    
    public void paintComponent(Graphics g)
    {
        Insets insets = getInsets(viewInsets);
        Dimension size = getSize();
        int x = insets.left;
        int y = insets.top;

        String text = getText();
        
        if (text != null)
        {
            // The shared inner label takes on this component's state on each paint, since
            // getPreferredSize also uses it.
            label.setEnabled(isEnabled());
            label.setHorizontalAlignment(m_horizontalAlignment);
        
            Font font = label.getFont();
            if (font != null)
            {
                g.setFont(font);
            }

            Color foreground = label.getForeground();
            if (foreground != null)
            {
                g.setColor(foreground);
            }

            // TOP keeps y at the top inset. With height 100, insets of 5 above and below and a
            // preferred height of 40 (which already includes those insets), CENTER gives 5 + (100
            // - 10 - 40) / 2 = 30 and BOTTOM gives 100 - 5 - 40 = 55.
            switch (m_verticalAlignment)
            {
            case CENTER:
                y = insets.top + (size.height - insets.top - insets.bottom - getPreferredSize().height) / 2;
                break;

            case BOTTOM:
                y = size.height - insets.bottom - getPreferredSize().height;
                break;
            }

            boolean mnemonicShown = false;
            StringDelimiterTokenizer st = new StringDelimiterTokenizer(text, LINE_SEPARATOR);
            String line;
            
            while (st.hasMoreTokens())
            {
                line = st.nextToken();

                if (line.equals(""))
                {
                    line = " ";
                }
                
                label.setText(line);
                Dimension preferredSize = label.getPreferredSize();
                // The width set here is the space the inner label aligns the line within
                // horizontally; where the row is drawn comes from translating the Graphics below.
                label.setBounds(x, 0, size.width - insets.left - insets.right, preferredSize.height);
                
                // The mnemonic is underlined on the first line that holds its character, compared
                // case-insensitively; every other line clears it, so it appears once.
                if ((mnemonicShown == false) && (line.toLowerCase().indexOf(Character.toLowerCase((char)m_mnemonic)) != -1))
                {
                    label.setDisplayedMnemonic(m_mnemonic);
                    mnemonicShown = true;
                }
                else
                {
                    label.setDisplayedMnemonic(NO_MNEMONIC);
                }
                
                g.translate(x, y);
                label.paintComponent(g);
                g.translate(-x, -y);
                
                y += preferredSize.height;
            }
        }
    }

    protected int checkHorizontalKey(int key, String message)
    {
        if ((key != LEFT) && (key != CENTER) && (key != RIGHT) &&
            (key != LEADING) && (key != TRAILING))
        {
            throw new IllegalArgumentException(message);
        }
        
        return key;
    }

    protected int checkVerticalKey(int key, String message)
    {
        if ((key != TOP) && (key != CENTER) && (key != BOTTOM))
        {
            throw new IllegalArgumentException(message);
        }
        
        return key;
    }

    /**
     * JLabel declares paintComponent protected and lives in another package, so this subclass
     * makes it public for the outer class to call with its translated Graphics.
     */
    protected class LocalJLabel extends JLabel
    {
        public void paintComponent(Graphics g)
        {
            // make method visible :-(
            super.paintComponent(g);
        }
    }
}
