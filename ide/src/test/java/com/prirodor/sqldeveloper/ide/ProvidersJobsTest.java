/*
 * Checks, without any database server, how the providers the program loads at start choose their
 * adapters and present their connector cards. Adapter choice is tested by handing each registered
 * adapter factory a dynamic proxy of DatabaseMetaData that reports only a product name, and naming
 * the first factory that accepts it. The DB2 factory is also given proxy connectors, to see which
 * adapter class it builds for each name. The dialog test selects every connector factory's card in
 * turn, and for DB2 and PointBase it reads the driver and URL combo boxes. Each test gets a fresh
 * Session, which is closed with its preferences dropped.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2AdapterFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.DB2OS390Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorFactory;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;
import com.prirodor.sqldeveloper.pointbaseprovider.connector.PointBaseConnectorFactory;

import java.awt.Component;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The providers without a server here, as the start joins them: their connectors' cards and the
 * choice of their adapters by the database's product name.
 */
public class ProvidersJobsTest
{
    private Session session;

    @Before
    public void start() throws Exception
    {
        session = new Session();
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
    }

    /**
     * Returns an object of an interface that answers a product name where asked for one and
     * itself where asked for a connection or its metadata.
     */
    static Object answering(final Class type, final String productName)
    {
        // Any method not handled below returns FALSE if it returns boolean and null otherwise.
        // Code under test may therefore call only these methods, boolean methods and
        // object-returning ones; a null for another primitive would end in NullPointerException.
        return Proxy.newProxyInstance(ProvidersJobsTest.class.getClassLoader(), new Class[] {type}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                if (method.getName().equals("getDatabaseProductName"))
                {
                    return productName;
                }
                // A proxy Connector leads, through getSharedConnection and then getMetaData, to
                // the same product name, which is the chain createAdapter can follow.
                if (method.getName().equals("getSharedConnection"))
                {
                    return answering(Connection.class, productName);
                }
                if (method.getName().equals("getMetaData"))
                {
                    return answering(DatabaseMetaData.class, productName);
                }
                return method.getReturnType() == boolean.class ? (Object) Boolean.FALSE : null;
            }
        });
    }

    /**
     * Asks the factories in their registration order and returns the simple class name of the
     * first that accepts, or null if none does. Because the first acceptance wins, the expected
     * names hold only while the specific factories are asked before one that accepts any product.
     */
    private String chosen(String productName) throws Exception
    {
        AdapterFactory[] factories = session.program.getBaseContext().getAdapterFactories();
        for (int i = 0; i < factories.length; i++)
        {
            // Each factory gets a fresh proxy, so no state from an earlier factory's questions
            // carries over.
            if (factories[i].acceptsConnection((DatabaseMetaData) answering(DatabaseMetaData.class, productName)))
            {
                return factories[i].getClass().getSimpleName();
            }
        }
        return null;
    }

    @Test
    public void eachAdapterFactoryTakesItsProductName() throws Exception
    {
        assertEquals("PostgreSQLAdapterFactory", chosen("PostgreSQL"));
        assertEquals("MySQLAdapterFactory", chosen("MariaDB"));
        assertEquals("MySQLAdapterFactory", chosen("MySQL"));
        // Both a platform-suffixed name and plain "DB2" go to the DB2 factory, which then tells
        // them apart when building the adapter.
        assertEquals("DB2AdapterFactory", chosen("DB2/LINUXX8664"));
        assertEquals("DB2AdapterFactory", chosen("DB2"));
        assertEquals("MimerSQLAdapterFactory", chosen("Mimer SQL Experience"));
        assertEquals("AccessAdapterFactory", chosen("ACCESS"));
        assertEquals("PointBaseAdapterFactory", chosen("PointBase"));
        // The generic adapter takes whatever is left.
        assertEquals("BasicAdapterFactory", chosen("H2"));

        // The factory is made directly, not taken from the program. The suffixed name builds
        // DB2Adapter and plain "DB2" builds DB2OS390Adapter.
        DB2AdapterFactory db2 = new DB2AdapterFactory();
        Adapter luw = db2.createAdapter(session.program, (Connector) answering(Connector.class, "DB2/LINUXX8664"));
        Adapter zos = db2.createAdapter(session.program, (Connector) answering(Connector.class, "DB2"));
        assertEquals(DB2Adapter.class, luw.getClass());
        assertEquals(DB2OS390Adapter.class, zos.getClass());
    }

    /**
     * Returns the text of each item in the index-th combo box found in the card, in the order
     * ExtensionJobsTest.findAll collects them, read on the event thread. By the assertions, index
     * 0 is the driver box and index 1 the URL box. An index past the last box throws, which fails
     * the test.
     */
    private List comboItems(final Component card, final int index) throws Exception
    {
        return (List) Session.edt(new Callable()
        {
            public Object call()
            {
                List boxes = new ArrayList();
                ExtensionJobsTest.findAll((java.awt.Container) card, JComboBox.class, boxes);
                JComboBox box = (JComboBox) boxes.get(index);
                List items = new ArrayList();
                for (int i = 0; i < box.getItemCount(); i++)
                {
                    items.add(box.getItemAt(i).toString());
                }
                return items;
            }
        });
    }

    @Test
    public void connectorCardsOfferTheirDriversAndUrls() throws Exception
    {
        // Queued so the connection dialog the action opens does not block the test thread that
        // waits for it.
        Session.later(new Runnable()
        {
            public void run()
            {
                session.program.getMainFrame().getAction("connect").actionPerformed(null);
            }
        });
        final ConnectionDialog dialog = (ConnectionDialog) Session.waitForWindow(ConnectionDialog.class);
        ConnectorFactory[] factories = session.program.getBaseContext().getConnectorFactories();
        for (int i = 0; i < factories.length; i++)
        {
            final ConnectorFactory factory = factories[i];
            // Selecting a factory swaps the card the dialog displays. isShowing then confirms that
            // this card is the one on screen, with the connector's name as the failure message.
            Component card = (Component) Session.edt(new Callable()
            {
                public Object call()
                {
                    return dialog.selectConnectorFactory(factory).getComponent();
                }
            });
            assertTrue(factory.getConnectorInfo().getName(), card.isShowing());
            if (factory instanceof DB2ConnectorFactory)
            {
                assertEquals("[com.ibm.db2.jcc.DB2Driver]", comboItems(card, 0).toString());
                // DB2 offers one driver class and two URL templates, which differ in port and in
                // the last part, database or location.
                assertEquals("[jdbc:db2://<host>:50000/<database>, jdbc:db2://<host>:446/<location>]", comboItems(card, 1).toString());
            }
            else if (factory instanceof PointBaseConnectorFactory)
            {
                assertEquals("[com.pointbase.jdbc.jdbcUniversalDriver]", comboItems(card, 0).toString());
                // For PointBase the embedded template only has to be among the URLs, so other
                // entries may come and go.
                assertTrue(comboItems(card, 1).contains("jdbc:pointbase:embedded:<database>"));
            }
        }
        // Found by its component or action name "cancel"; it closes the dialog without connecting.
        Session.click(dialog, "cancel");
    }
}
