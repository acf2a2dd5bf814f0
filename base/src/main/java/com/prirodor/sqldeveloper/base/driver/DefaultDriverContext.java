package com.prirodor.sqldeveloper.base.driver;

import com.prirodor.sqldeveloper.base.BaseContext;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.DomainCombiner;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default driver context implementation.
 */
public class DefaultDriverContext implements DriverContext {

    private final BaseContext _baseContext;

    private final DriverClassLoader _driverClassLoader;

    /**
     * Creates a driver context.
     *
     * @param baseContext The Base context.
     */
    public DefaultDriverContext(BaseContext baseContext) {
        _baseContext = baseContext;
        _driverClassLoader = new DriverClassLoader(_baseContext);
    }


    // DriverContext methods

    /**
     * Gets the driver class loader.
     *
     * @return The driver class loader.
     */
    public DriverClassLoader getDriverClassLoader() {
        return _driverClassLoader;
    }


    /**
     * Determines if a driver is available. Drivers are searched in the standard classpath and
     * with the driver class loader.
     *
     * @param className The classname of the driver.
     * @return <code>true</code> if available.
     */
    public boolean isDriverAvailable(String className) {
        try {
            // Uses the caller's class loader first; any Throwable, including linkage errors, falls
            // through to the driver class loader.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            // look in the drivers
            try {
                _driverClassLoader.findClass(className);
                return true;
            } catch (ClassNotFoundException cnfe) {
                // not available
            } catch (Throwable all) {
                // Unexpected errors other than class-not-found are printed and the driver is
                // reported unavailable.
                all.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Gets a JDBC driver.
     *
     * @param className The classname of the driver class.
     * @return The driver.
     * @throws java.lang.ClassNotFoundException The class could not be found or instantiated.
     * @throws java.lang.ClassCastException The class was found, but is not a driver.
     */
    public Driver getDriver(String className) throws ClassNotFoundException, ClassCastException {
        try {
            // Instantiating a driver through Class.forName may also register it with DriverManager
            // through its static initializer.
            return (Driver)Class.forName(className).newInstance();
        } catch (Throwable t) {
            // try with the driver class loader
            try {
                return (Driver)_driverClassLoader.findClass(className).newInstance();
            } catch (Throwable tt) {
                // the exception message should indicate the "real" cause of the error
                throw new ClassNotFoundException(tt.getMessage());
            }
        }
    }


    /**
     * Gets a connection. The standard classpath is searched first, then the driver class loader.
     *
     * @param driverClassName The driver classname.
     * @param url The URL.
     * @param connectionProperties Connection properties, if any.
     * @return The connection.
     * @throws ClassNotFoundException The class could not be found or the protection domain prevented
     * the loading of the class.
     * @throws java.sql.SQLException Something went wrong with getting the connection.
     */
    public Connection getConnection(String driverClassName, String url, Properties connectionProperties)
        throws ClassNotFoundException, SQLException {
        try {
            // Only ClassNotFoundException triggers the dynamic path; an SQLException from a driver
            // that was found is passed on directly.
            return getStandardConnection(driverClassName, url, connectionProperties);
        } catch (ClassNotFoundException cnfe) {
            // not in standard class path
            _baseContext.getLogger().info(new StringBuffer()
                                          .append("Class '").append(driverClassName)
                                          .append("' not found in standard class path, load dynamic")
                                          .toString());
            // search in dynamic class path: instantiate driver explicitly
            return getDynamicConnection(driverClassName, url, connectionProperties);
        }
    }


    /**
     * Loads the driver and gets a connection with the <code>DriverManager</code>.
     *
     * @param driverClassName The name of the driver class.
     * @param url The URL.
     * @param connectionProperties Optional connection properties.
     * @return The connection.
     * @throws ClassNotFoundException The class could not be found or the protection domain prevented
     * the loading of the class.
     * @throws java.sql.SQLException Something went wrong with getting the connection.
     */
    private Connection getStandardConnection(String driverClassName, String url, Properties connectionProperties) throws ClassNotFoundException, SQLException {
        // Loading the class lets the driver register itself with DriverManager, which
        // getConnection below depends on.
        Class.forName(driverClassName);

        try {
            return DriverManager.getConnection(url, connectionProperties);
        } catch (SQLException sqle) {
            // log error; only the property names are logged to keep credentials out of the log
            StringBuffer buffer = new StringBuffer();
            buffer.append("Unable to get connection with DriverManager")
                  .append("\n").append("URL: ").append(url)
                  .append("\n").append("Properties: ")
                  .append(connectionProperties != null ? connectionProperties.keySet() : null);

            // list available drivers
            Enumeration enumeration = DriverManager.getDrivers();
            // The registered drivers are listed to help diagnose why DriverManager found no
            // matching driver.
            for (; enumeration.hasMoreElements();) {
                Driver driver = (Driver)enumeration.nextElement();
                buffer.append("\n").append("Driver '").append(driver.getClass().getName()).append("' available");
            }

            _baseContext.getLogger().log(Level.SEVERE, buffer.toString(), sqle);
            throw sqle;
        }
    }


    /**
    * Domain combiner that replaces each current protection domain by one with the same code source
    * and all its permissions plus <code>AllPermission</code>.
    */
    private static class DriverDomainCombiner implements DomainCombiner {

        private static final Permission ALL_PERMISSION = new AllPermission();

        // the logger
        private final Logger _logger;

        /**
         * Initializes the combiner.
         *
         * @param context The access control context (not used).
         * @param logger The logger.
         */
        public DriverDomainCombiner(AccessControlContext context, Logger logger) {
            _logger = logger;
        }


        // DomainCombiner methods

        /**
         * Combines the domains of the caller's and assigned domains.
         *
         * @param currentDomains The protection domains of the current execution thread.
         * @param assignedDomains The protection domains of the assigned context.
         * @return The combined protection domains.
         */
        public ProtectionDomain[] combine(ProtectionDomain[] currentDomains, ProtectionDomain[] assignedDomains) {
            ProtectionDomain[] result;
            // get lengths
            int ca = (currentDomains != null) ? currentDomains.length : 0;
            int aa = (assignedDomains != null) ? assignedDomains.length : 0;
            int n = ca + aa;

            // Result layout: the current domains come first, e.g. 2 current plus 1 assigned gives
            // indexes 0 to 1 replaced and index 2 copied.
            result = new ProtectionDomain[n];

            _logger.info("currentDomains=" + ca + ",assignedDomains=" + aa);

            // copy current domains with extended permissions into result
            if (ca > 0) {
                for (int i = 0; i < ca; i++) {
                    if (currentDomains[i] != null) {
                        PermissionCollection currentPC = new Permissions();
                        PermissionCollection oldPC = currentDomains[i].getPermissions();

                        // copy old permissions
                        if (oldPC != null) {
                            // Copies the static permissions of the domain into a fresh collection,
                            // since the original may be read-only.
                            for (Enumeration permissions = oldPC.elements(); permissions.hasMoreElements();) {
                                currentPC.add((Permission) permissions.nextElement());
                            }
                        }

                        // add all permission
                        currentPC.add(ALL_PERMISSION);
                        // Marked read-only before it is handed to ProtectionDomain, so it cannot
                        // be extended afterwards.
                        currentPC.setReadOnly();

                        result[i] = new ProtectionDomain(currentDomains[i].getCodeSource(), currentPC);
                        // getCodeSource() is not null-checked here; a domain without a code source
                        // would throw at this line.
                        _logger.info("currentDomain[" + i + "] replaced with added permissions, URL=" +
                                currentDomains[i].getCodeSource().getLocation());
                    } else {
                        _logger.info("currentDomain[" + i + "] was null");
                        // Null entries keep their position so the indexes of current and assigned
                        // domains stay aligned.
                        result[i] = currentDomains[i];
                    }
                }
            }

            // append assigned domains to result
            if (aa > 0) {
                System.arraycopy(assignedDomains, 0, result, ca, aa);
            }
            return result;
        }
    }


    /**
     * Loads the driver by instantiating the driver class explicitly in a privileged action
     * and connects in the combined protection domain.
     *
     * @param driverClassName The name of the driver class.
     * @param url The URL.
     * @param info Optional connection properties.
     * @return The connection.
     * @throws ClassNotFoundException The class could not be found or the protection domain prevented
     * the loading of the class.
     * @throws java.sql.SQLException Something went wrong with getting the connection.
     */
    private Connection getDynamicConnection(final String driverClassName, final String url, final Properties info)
        throws ClassNotFoundException, SQLException {

        // The context argument is ignored by the combiner; only the logger is kept.
        final DriverDomainCombiner domainCombiner = new DriverDomainCombiner(
                AccessController.getContext(), _baseContext.getLogger());

        // call in privileged block to overcome any protection domain prohibitions
        AccessControlContext assignedContext = new AccessControlContext(
                                                       AccessController.getContext(),
                                                       domainCombiner
                                                       );

        // Loaded outside the privileged block; ClassNotFoundException reaches the caller
        // unwrapped.
        final Class driverClass = _driverClassLoader.findClass(driverClassName);

        try {
            // try as driver
            try {
                // try to instantiate the driver
                Driver driver = (Driver) AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws InstantiationException, IllegalAccessException {
                            return driverClass.newInstance();
                        }
                    }, assignedContext);
                if (driver == null) {
                    throw new SQLException("Cannot instantiate driver " + driverClassName);
                }

                // A mismatch is only logged; connect is still attempted, and a null connection is
                // refused below.
                if (!driver.acceptsURL(url)) {
                    _baseContext.getLogger().warning(new StringBuffer()
                                                        .append("Driver does not accept URL ").append(url)
                                                        .toString());
                }

                // get the connection
                Connection connection = (Connection) AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws SQLException {
                            return driver.connect(url, info);
                        }
                    }, assignedContext);
                if (connection == null) {
                    throw new SQLException("Driver does not accept URL " + url);
                }
                return connection;
            } catch (PrivilegedActionException pae) {
                // Unwraps the checked exception thrown inside run(), so the SQLException from
                // connect reaches the catch below unchanged.
                throw pae.getException() != null ? pae.getException() : pae;
            }
        } catch (SQLException sqle) {
            throw sqle;
        } catch (Throwable t) {
            // instantiation failed
            _baseContext.getLogger().log(Level.SEVERE,
                                        new StringBuffer()
                                            .append("Cannot instantiate driver ").append(driverClassName).toString(),
                                        t);
            // Every other failure, such as instantiation or access errors, is reported as an
            // SQLException that carries only the text of the cause.
            throw new SQLException(t.toString());
        }
    }
}
