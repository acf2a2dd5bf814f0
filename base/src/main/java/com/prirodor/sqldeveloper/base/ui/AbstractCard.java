package com.prirodor.sqldeveloper.base.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Abstract class to ease the implementation of cards, (Swing) panels
 * that can be added to a card layout. The component to be added is
 * the panel itself, since it extends Component.
 *
 * @see Card
 **/
public abstract class AbstractCard extends JPanel
    implements Card
{
    /**
     * Both fields are fixed at construction, so a card's title and icon cannot change after it is
     * added to a layout.
     */
    private final String _title;
    private final Icon _icon;

    // Public methods ---------------------------------------------------

    /**
     * Construct a card with the specified title and no icon.
     *
     * @param layout layout manager used by the panel
     * @param title title associated with this card
     **/
    public AbstractCard(LayoutManager layout, String title)
    {
        // Delegates with a null icon, which getIcon then returns as is.
        this(layout, title, null);
    }
    
    /**
     * Construct a card with the specified title and icon.
     *
     * @param layout layout manager used by the panel
     * @param title title associated with this card
     * @param icon icon associated with this card
     **/
    public AbstractCard(LayoutManager layout, String title, Icon icon)
    {
        // The layout manager must go to the JPanel constructor here, since super must be the first
        // call.
        super(layout);
        _title = title;
        _icon = icon;
    }

    /**
     * Return the component to be added to a card layout.
     *
     * @return the component.
     **/
    public Component getComponent()
    {
        // The panel itself is the card component, so adding getComponent() to a layout adds this
        // same instance.
        return this;
    }
    
    /**
     * Return the title associated with this card.
     *
     * @return the title
     **/
    public String getTitle()
    {
        return _title;
    }
    
    /**
     * Return the icon associated with this card or null.
     *
     * @return the icon or null
     **/
    public Icon getIcon()
    {
        return _icon;
    }
}
