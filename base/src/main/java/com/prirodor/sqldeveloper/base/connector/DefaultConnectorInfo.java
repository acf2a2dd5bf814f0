package com.prirodor.sqldeveloper.base.connector;

import javax.swing.Icon;

/**
 * A connector factory's description as values.
 */
public class DefaultConnectorInfo implements ConnectorInfo {

    private final String _name;
    private final String _description;
    private final ConnectorDriverInfo[] _drivers;
    private final Icon[] _icons;

    /**
     * The arrays are kept and returned as passed, not copied, so later changes by the caller show
     * through the getters; icons may be null.
     */
    public DefaultConnectorInfo(String name, String description, ConnectorDriverInfo[] drivers, Icon[] icons) {
        _name = name;
        _description = description;
        _drivers = drivers;
        _icons = icons;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public ConnectorDriverInfo[] getDrivers() {
        return _drivers;
    }

    public Icon[] getIcons() {
        return _icons;
    }

    public String toString() {
        return _name;
    }

}
