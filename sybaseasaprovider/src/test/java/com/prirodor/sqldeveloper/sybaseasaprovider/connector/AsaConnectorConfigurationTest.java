/*
 * Writes a full configuration to a byte stream, checks that the password is not stored as plain
 * text, then reads the bytes into a fresh configuration and compares every field, the password
 * included.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * A SQL Anywhere connection's settings stored and read back, the password encoded.
 */
public class AsaConnectorConfigurationTest {

   @Test
   public void configurationIsStoredAndReadBack() throws Exception {
      AsaConnectorFactory factory = new AsaConnectorFactory();
      Properties info = new Properties();
      info.setProperty("user", "dba");
      info.setProperty("password", "s3cret");
      AsaConnectorConfiguration configuration = new AsaConnectorConfiguration(factory, "asa", "host1", Integer.valueOf(2638), "com.sybase.jdbc4.jdbc.SybDriver", info);

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      configuration.write(new DataOutputStream(bytes));
      // ISO-8859-1 maps each byte to exactly one character, so any byte run spelling the password
      // would show up here.
      assertFalse(new String(bytes.toByteArray(), "ISO-8859-1").contains("s3cret"));
      // A new configuration from the factory holds none of the values, so everything asserted
      // below comes from the stream.
      AsaConnectorConfiguration read = (AsaConnectorConfiguration) factory.createConnectorConfiguration();
      read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      assertEquals("asa", read.getConnectorConfigurationName());
      assertEquals("host1", read.getHost());
      assertEquals(Integer.valueOf(2638), read.getPort());
      assertEquals("com.sybase.jdbc4.jdbc.SybDriver", read.getDriver());
      // Getting the original password back shows that its encoding can be reversed on read.
      assertEquals("s3cret", read.getInfoProperty("password"));
   }
}
