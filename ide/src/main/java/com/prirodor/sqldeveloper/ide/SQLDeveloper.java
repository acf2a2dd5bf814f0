/*
 * Assembles the program in its constructor. It builds lists of connector, adapter and extension
 * factories, each entry made through add, which logs and skips any factory whose construction
 * throws, so one failing provider leaves the others working. The lists, in written order, become
 * arrays for the base context, together with a connection model kept under the preferences root.
 * Then come the driver context, the main window and the IDE context, and last the window's
 * initialize, since that reads the IDE context through this environment. The instance itself is
 * the Environment handed to every part, and main builds and shows it on the Swing event thread.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.BaseContext;
import com.prirodor.sqldeveloper.base.DefaultBaseContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.IDEContext;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.adapter.DefaultAdapterModel;
import com.prirodor.sqldeveloper.base.adapter.DefaultAdapterSelectionModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.driver.DefaultDriverContext;
import com.prirodor.sqldeveloper.base.driver.DriverContext;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterFactory;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.basicprovider.extension.BasicExtensionFactory;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.FirebirdAdapterFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2AdapterFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorFactory;
import com.prirodor.sqldeveloper.ide.connector.PreferencesConnectorConfigurationModel;
import com.prirodor.sqldeveloper.mckoiprovider.adapter.MckoiAdapterFactory;
import com.prirodor.sqldeveloper.mckoiprovider.connector.MckoiConnectorFactory;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.MimerSQLAdapterFactory;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.AccessAdapterFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.SqlServerAdapterFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerExtensionFactory;
import com.prirodor.sqldeveloper.mysqlprovider.adapter.MySQLAdapterFactory;
import com.prirodor.sqldeveloper.mysqlprovider.connector.MySQLConnectorFactory;
import com.prirodor.sqldeveloper.mysqlprovider.extension.MySQLExtensionFactory;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapterFactory;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorFactory;
import com.prirodor.sqldeveloper.oracleprovider.extension.OracleExtensionFactory;
import com.prirodor.sqldeveloper.pervasiveprovider.adapter.PervasiveAdapterFactory;
import com.prirodor.sqldeveloper.pointbaseprovider.adapter.PointBaseAdapterFactory;
import com.prirodor.sqldeveloper.pointbaseprovider.connector.PointBaseConnectorFactory;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.PostgreSQLAdapterFactory;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorFactory;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.AsaAdapterFactory;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * The program: it makes the contexts, every provider's factories and the main window, and
 * serves as the environment of all parts. A factory that cannot be made is logged and left
 * out; the adapter factories are asked in their order, the generic one last.
 */
public class SQLDeveloper implements Environment
{
    public static final Version VERSION = new Version(1, 0, 0);

    private final BaseContext _baseContext;
    private final DriverContext _driverContext;
    private final IDEContext _ideContext;
    private final MainFrame _mainFrame;

    /**
     * Makes the program over a root of preferences, under which it keeps its settings.
     */
    public SQLDeveloper(Preferences root)
    {
        // This one logger is shared by add, the connection model and the base context.
        Logger logger = Logger.getLogger("com.prirodor.sqldeveloper");

        // Each Maker wraps one constructor call, so a factory that fails to construct, even with
        // an Error such as a missing class, is caught inside add instead of aborting the
        // constructor.
        List connectorFactories = new ArrayList();
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new BasicConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new PostgreSQLConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MySQLConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new DB2ConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new PointBaseConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new SqlServerConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new AsaConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MckoiConnectorFactory();
            }
        });
        add(connectorFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new OracleConnectorFactory();
            }
        });

        // Thirteen adapter factories; a new provider's entry belongs above the BasicAdapterFactory
        // entry to keep that one last.
        List adapterFactories = new ArrayList();
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new PostgreSQLAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MySQLAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new DB2AdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MimerSQLAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new AccessAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new PointBaseAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new SqlServerAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new AsaAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MckoiAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new OracleAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new FirebirdAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new PervasiveAdapterFactory();
            }
        });
        add(adapterFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new BasicAdapterFactory();
            }
        });

        // MainFrame asks each of these for menu items and turns any it gets into a submenu of
        // Tools.
        List extensionFactories = new ArrayList();
        add(extensionFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new BasicExtensionFactory();
            }
        });
        add(extensionFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new MySQLExtensionFactory();
            }
        });
        add(extensionFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new SqlServerExtensionFactory();
            }
        });
        add(extensionFactories, logger, new Maker()
        {
            public Object make() throws Exception
            {
                return new OracleExtensionFactory();
            }
        });

        // One array goes to both the base context and the connection model, so both hold the same
        // factory instances. This matters where factories are compared with ==, as
        // ConnectionDialog does when matching a saved configuration to its connector.
        ConnectorFactory[] connectorFactoryArray = (ConnectorFactory[]) connectorFactories.toArray(new ConnectorFactory[0]);
        // Saved connections live under the node "com/prirodor/sqldeveloper/ide/connections"
        // relative to the given root, and the root itself goes to the base context as well.
        _baseContext = new DefaultBaseContext(connectorFactoryArray,
            new PreferencesConnectorConfigurationModel(root.node("com/prirodor/sqldeveloper/ide/connections"), connectorFactoryArray, logger),
            (AdapterFactory[]) adapterFactories.toArray(new AdapterFactory[0]),
            (ExtensionFactory[]) extensionFactories.toArray(new ExtensionFactory[0]),
            root, null, logger);
        _driverContext = new DefaultDriverContext(_baseContext);
        // The frame must exist before the IDE context, which is given it, yet it cannot be
        // initialized until the IDE context field is set, hence the split into constructor and
        // initialize.
        _mainFrame = new MainFrame();
        _ideContext = new DefaultIDEContext(this, _mainFrame, new DesktopComponent(_baseContext), new DefaultAdapterModel(),
            new DefaultAdapterSelectionModel(), new DefaultSelectedComponentModel());
        // Must come last: initialize calls getIDEContext on this object, which returns null before
        // the previous statement.
        _mainFrame.initialize(this);
    }

    /**
     * Catches Throwable, not only Exception, so errors such as a failed class load are logged at
     * SEVERE and the factory is left out. The list keeps the order of the factories that succeed:
     * if MySQL fails, the connector list reads Basic, PostgreSQL, DB2, and so on.
     */
    private static void add(List factories, Logger logger, Maker maker)
    {
        try
        {
            factories.add(maker.make());
        }
        catch (Throwable t)
        {
            logger.log(Level.SEVERE, "factory left out", t);
        }
    }

    public Version getVersion()
    {
        return VERSION;
    }

    public BaseContext getBaseContext()
    {
        return _baseContext;
    }

    public DriverContext getDriverContext()
    {
        return _driverContext;
    }

    public IDEContext getIDEContext()
    {
        return _ideContext;
    }

    public MainFrame getMainFrame()
    {
        return _mainFrame;
    }

    public static void main(String[] args)
    {
        // The whole program, window included, is built and shown on the Swing event thread, with
        // its settings under the user preferences root.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new SQLDeveloper(Preferences.userRoot()).getMainFrame().setVisible(true);
            }
        });
    }

    /**
     * Makes one factory.
     */
    private interface Maker
    {
        /**
         * May throw any Exception; add catches it along with any Error.
         */
        Object make() throws Exception;
    }
}
