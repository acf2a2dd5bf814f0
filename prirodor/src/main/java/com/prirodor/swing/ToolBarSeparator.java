package com.prirodor.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * JToolBar separator.
 */
public class ToolBarSeparator extends JComponent
{
    /**
     * Only controls drawing; the separator still takes up its preferred size in the layout when
     * not painted.
     */
    private boolean _separatorPainted;
    
    /**
     * Creates separator for toolbar.
     */
    public ToolBarSeparator()
    {
        this(true);
    }
    
    /**
     * Creates separator for toolbar, painted or not according to parameter.
     * 
     * @param separatorPainted If <code>true</code>, separator will be
     * painted, otherwise not
     */
    public ToolBarSeparator(boolean separatorPainted)
    {
        _separatorPainted = separatorPainted;
    }
    
    /**
     * Checks if separator is painted.
     * 
     * @return <code>true</code> if separator will be painted, otherwise not
     */
    public boolean isSeparatorPainted()
    {
        return _separatorPainted;
    }
    
    /**
     * Sets if separator is painted or not.
     * 
     * @param separatorPainted If <code>true</code>, separator will be
     * painted, otherwise not
     */
    public void setSeparatorPainted(boolean separatorPainted)
    {
        _separatorPainted = separatorPainted;
        
        repaint();
    }
    
    /**
     * Fetches the maximum size of this separator, which is the same
     * as its preferred size.
     * 
     * @return the preferred size of this separator
     */
    public Dimension getMaximumSize()
    {
        // Keeps the separator from growing when a toolbar layout hands out extra space.
        return getPreferredSize();
    }
    
    /**
     * Fetches the preferred size of this separator.  Does not currently
     * account for toolbar componentOrientation settings.
     * 
     * @return Size derived from the parent's size and the toolbar
     * orientation if separator has a parent, or a fixed preferred
     * dimension (6x16) if not.
     * 
     */
    public Dimension getPreferredSize()
    {
        Container parent = getParent();
        
        if (parent != null)
        {
            if (getToolBarOrientation() == JToolBar.HORIZONTAL)
            {
                // Thickness is fixed at 6 pixels and length is two thirds of the parent, e.g. a
                // 30-pixel-high toolbar gives 6x20.
                return new Dimension(6, parent.getSize().height * 2 / 3);
            }
            else // JToolBar.VERTICAL
            {
                return new Dimension(parent.getSize().width * 2 / 3, 6);
            }
        }
        else
        {
            // With no parent there is no size to scale from, so a fixed 6x16 is used.
            return new Dimension(6, 16);
        }
    }
    
    /**
     * Paints separator, if instructed to do so.
     * 
     * @param g Graphics instance used for painting
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        // Paints separator, if set to so
        if (_separatorPainted == false)
        {
            return;
        }
        
        // Grabs Dimensions
        Dimension size = getSize();
        
        if (getToolBarOrientation() == JToolBar.HORIZONTAL)
        {
            // Calculates x position of line
            int width = size.width / 2 - 1;
            
            // Draws a dark line
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawLine(width, 0, width, size.height - 1);
            
            // Draws a light line
            width++;
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(width, 0, width, size.height - 1);
        }
        else // JToolBar.VERTICAL
        {
            // Calculates y position of line
            int height = size.height / 2 - 1;
            
            // Draws a dark line
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawLine(0, height, size.width - 1, height);
            
            // Draws a light line
            height++;
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(0, height, size.width - 1, height);
        }
    }
    
    /**
     * Checks if separator is in a toolbar and returns the
     * toolbar's orientation.
     * 
     * @return {@link javax.swing.SwingConstants#VERTICAL} if
     * separator is in a vertical toolbar, 
     * {@link javax.swing.SwingConstants#HORIZONTAL} if separator
     * is in a horizontal toolbar or if not in toolbar.
     */
    protected int getToolBarOrientation()
    {
        Container parent = getParent();
        
        // Outside a JToolBar the separator is laid out and drawn as if horizontal.
        if (parent instanceof JToolBar)
        {
            return ((JToolBar) parent).getOrientation();
        }
        
        return JToolBar.HORIZONTAL;
    }
}
