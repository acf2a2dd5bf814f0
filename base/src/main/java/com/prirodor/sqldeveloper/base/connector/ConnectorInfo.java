package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * What a connector factory shows of itself: name, description, drivers and icons.
 */
public interface ConnectorInfo {

    public String getName();

    public String getDescription();

    /**
     * Lists the JDBC drivers a connector of this kind can work with.
     */
    public ConnectorDriverInfo[] getDrivers();

    /**
     * Returns the icons, small to large, or null.
     */
    public Icon[] getIcons();

}
