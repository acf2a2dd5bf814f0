package com.prirodor.sqldeveloper.base.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Common interface for all cards.
 *
 **/
public interface Card
{
    
    // Public methods ---------------------------------------------------
    
    /**
     * Return the component to be added to a card layout.
     *
     * @return the component.
     **/
    Component getComponent();
    
    /**
     * Return the title associated with this card.
     *
     * @return the title
     **/
    String getTitle();
    
    /**
     * Return the icon associated with this card or null.
     *
     * @return the icon or null
     **/
    Icon getIcon();
}
