package com.prirodor.sqldeveloper.oracleprovider.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Properties;

import org.junit.Test;

/**
 * An Oracle connection's settings stored and read back, and the tnsnames file the net service
 * connections are read from.
 */
public class OracleConnectorConfigurationTest {

    @Test
    public void netServiceConfigurationIsStoredWithoutHostPortAndSid() throws Exception {
        OracleConnectorFactory factory = new OracleConnectorFactory();
        Properties info = new Properties();
        info.setProperty("user", "scott");
        info.setProperty("password", "tiger");
        // The configuration is built with the net-service type and no address values; its driver
        // type is "oci" and its properties hold the user and password.
        OracleConnectorConfiguration configuration = new OracleConnectorConfiguration(factory, "sales",
            OracleConnectorConfiguration.NET_SERVICE_CIT, null, null, null, "SALES", "oci", info);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        configuration.write(new DataOutputStream(bytes));
        // ISO-8859-1 maps each byte to one character, so "tiger" is found only if its bytes were
        // written literally.
        assertFalse(new String(bytes.toByteArray(), "ISO-8859-1").contains("tiger"));
        // The factory supplies an empty configuration, which the read below fills.
        OracleConnectorConfiguration read = (OracleConnectorConfiguration) factory.createConnectorConfiguration();
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(OracleConnectorConfiguration.NET_SERVICE_CIT, read.getCit());
        assertNull(read.getHost());
        assertNull(read.getPort());
        assertNull(read.getSid());
        assertEquals("SALES", read.getNetServiceName());
        assertEquals("oci", read.getDriverType());
        // Together with the earlier check, this shows the password is stored in a form other than
        // its literal bytes and is still recovered on read.
        assertEquals("tiger", read.getInfoProperty("password"));
    }

    @Test
    public void tnsNamesServicesSpanLinesAndBadOnesAreRefused() throws Exception {
        TnsNamesReader reader = new TnsNamesReader();
        // Traced: the comment line is skipped; A's text after "=" keeps its leading space, and the
        // line break with indentation before "(Y))" becomes one space, giving " (X (Y))".
        reader.parse(new StringReader("# comment\nA = (X\n  (Y))\nB = plain\n"));
        Iterator services = reader.getServices();
        NetServiceDefinition a = (NetServiceDefinition) services.next();
        assertEquals("A", a.getName());
        assertEquals(" (X (Y))", a.getDefinition());
        // B is a one-line entry, so its definition is just the text after "=", leading space
        // included.
        assertEquals(" plain", ((NetServiceDefinition) services.next()).getDefinition());

        String[] bad = {"(X)\n", "A = (X))\n", "A = ((X)\n"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new TnsNamesReader().parse(new StringReader(bad[i]));
                // This is reached only if parse returns normally, and the failure message is the
                // offending input.
                fail(bad[i]);
            } catch (TnsNamesReader.TNSNamesFormatException expected) {
                assertEquals(1, expected.getLineNumber());
            }
        }
    }
}
