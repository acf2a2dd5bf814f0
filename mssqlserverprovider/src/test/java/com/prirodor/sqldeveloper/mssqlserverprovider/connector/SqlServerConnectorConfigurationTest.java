/*
 * Writes a SQL Server connector configuration to a byte stream and reads it into an empty
 * configuration from the same factory, checking that name, server, port, database and password all
 * survive the round trip. The password is the one value also checked against the raw bytes. Read
 * as ISO-8859-1, which maps each byte to one character, the output must not contain it in plain
 * text.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * A SQL Server connection's settings stored and read back, the password encrypted.
 */
public class SqlServerConnectorConfigurationTest {

    @Test
    public void configurationIsStoredAndReadBack() throws Exception {
        SqlServerConnectorFactory factory = new SqlServerConnectorFactory();
        Properties info = new Properties();
        info.setProperty("user", "sa");
        info.setProperty("password", "Pa55word");
        SqlServerConnectorConfiguration configuration = new SqlServerConnectorConfiguration(factory, "sales", "db1", Integer.valueOf(1433), "shop", info);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        configuration.write(new DataOutputStream(bytes));
        assertFalse(new String(bytes.toByteArray(), "ISO-8859-1").contains("Pa55word"));
        // createConnectorConfiguration gives an empty configuration, which read then fills from
        // the stream.
        SqlServerConnectorConfiguration read = (SqlServerConnectorConfiguration) factory.createConnectorConfiguration();
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("sales", read.getConnectorConfigurationName());
        assertEquals("db1", read.getServer());
        assertEquals(Integer.valueOf(1433), read.getPort());
        assertEquals("shop", read.getDatabase());
        assertEquals("Pa55word", read.getInfoProperty("password"));
    }
}
