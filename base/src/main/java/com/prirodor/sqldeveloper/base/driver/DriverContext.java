package com.prirodor.sqldeveloper.base.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Finds JDBC drivers, on the class path or in the driver archives, and opens connections
 * through them.
 */
public interface DriverContext {

    public DriverClassLoader getDriverClassLoader();

    public boolean isDriverAvailable(String className);

    public Driver getDriver(String className) throws ClassNotFoundException, ClassCastException;

    /**
     * In the default implementation the class path is tried before the driver archives;
     * ClassNotFoundException means neither holds the driver.
     */
    public Connection getConnection(String driverClassName, String url, Properties connectionProperties)
        throws ClassNotFoundException, SQLException;

}
