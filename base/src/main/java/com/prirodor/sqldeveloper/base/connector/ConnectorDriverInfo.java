package com.prirodor.sqldeveloper.base.connector;

/**
 * A JDBC driver a connector uses: its class, name, vendor and the vendor's address.
 */
public interface ConnectorDriverInfo {

    /**
     * The fully qualified class name of the JDBC driver.
     */
    public String getDriverClassName();

    public String getName();

    public String getVendor();

    public String getUrl();

}
