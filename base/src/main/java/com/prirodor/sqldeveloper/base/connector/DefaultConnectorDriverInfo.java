/*
 * Holds a driver's class name, name, vendor and address as values fixed at construction. Each
 * getter returns them exactly as given.
 */
package com.prirodor.sqldeveloper.base.connector;

/**
 * A JDBC driver's description as values.
 */
public class DefaultConnectorDriverInfo implements ConnectorDriverInfo {

    private final String _driverClassName;
    private final String _name;
    private final String _vendor;
    private final String _url;

    public DefaultConnectorDriverInfo(String driverClassName, String name, String vendor, String url) {
        _driverClassName = driverClassName;
        _name = name;
        _vendor = vendor;
        _url = url;
    }

    public String getDriverClassName() {
        return _driverClassName;
    }

    public String getName() {
        return _name;
    }

    public String getVendor() {
        return _vendor;
    }

    public String getUrl() {
        return _url;
    }

    /**
     * Only the name, so anything that prints a driver shows its name rather than its class name.
     */
    public String toString() {
        return _name;
    }

}
