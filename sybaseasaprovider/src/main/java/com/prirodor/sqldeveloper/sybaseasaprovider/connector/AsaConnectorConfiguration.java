/*
 * Holds one database connection setup: a display name, host, optional port, driver id and a
 * Properties map carrying user and password. The plugin form builds instances with the validating
 * constructor, and the factory creates empty ones for read() to fill from a binary stream. write()
 * stores the same fields in the same order, encoding only the password value with Encryption, and
 * read() reverses this. The two methods must stay in step field by field.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AsaConnectorConfiguration extends AbstractConnectorConfiguration {

   public static final String USER_KEY = "user";
   public static final String PASSWORD_KEY = "password";

   /**
    * Stream header written first by write() and checked by read(). read() accepts only version 1,
    * and an unknown magic value or version raises IOException.
    */
   private static final int MAGIC = 1421500069;
   private static final int VERSION = 1;

   /**
    * Null after the factory constructor until read() sets it. getConnectorConfigurationName treats
    * an empty value as "derive a label".
    */
   private String name;

   private String host;

   private Integer port;

   private String driver;

   private Properties info;

   @Override
   public String getConnectorConfigurationName() {

      // An empty name falls back to the last path element of host plus the user. For example, host
      // "srv" with user "admin" gives "srv - admin", and with no user it gives just "srv".
      if (name.length() > 0) {
         return name;
      } else {
         final StringBuffer sb = new StringBuffer();
         sb.append(new File(getHost()).getName());

         final String user = getInfoProperty(USER_KEY);
         if (user != null && user.length() > 0) {
            sb.append(" - ").append(user);
         }

         return sb.toString();
      }
   }

   public String getName() {
      return name;
   }

   public String getHost() {
      return host;
   }

   public Integer getPort() {
      return port;
   }

   public String getDriver() {
      return driver;
   }

   public java.util.Properties getInfo() {
      return info;
   }

   public String getInfoProperty(final String key) {
      return info.getProperty(key);
   }

   /**
    * Empty instance for deserialization. info is created here so read() can clear and fill it in
    * place.
    */
   public AsaConnectorConfiguration(final ConnectorFactory connectorFactory) {
      super(connectorFactory);

      name = null;
      driver = null;
      host = null;
      port = null;
      info = new Properties();
   }

   /**
    * Only name is required. Host, port and driver may be null, and a null info map yields an empty
    * property set.
    */
   public AsaConnectorConfiguration(final ConnectorFactory connectorFactory, final String name, final String host, final Integer port, final String driver, final Properties info)
      throws InvalidConnectorConfigurationException {

      super(connectorFactory);

      if (name == null) {
         throw new InvalidConnectorConfigurationException("name must not be null");
      } else {
         this.name = name;
      }

      this.host = host;
      this.port = port;
      this.driver = driver;
      // The entries are copied into a new Properties, so later changes to the caller's map do not
      // alter this configuration.
      this.info = new Properties();
      if (info != null) {
         this.info.putAll(info);
      }
   }

   /**
    * Reads the fields in the fixed order of write(): magic, version, name, host, port text,
    * driver, entry count, then count key/value pairs.
    */
   public void read(final DataInputStream in) throws IOException {

      final int magic = in.readInt();
      if (magic != MAGIC) {
         throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(MAGIC, 16));
      } else {
         final int ver = in.readInt();
         if (ver == 1) {
            name = in.readUTF();
            host = in.readUTF();
            final String tmp = in.readUTF();
            // An empty port string, as written for a null port, maps back to null. Non-numeric
            // text throws NumberFormatException.
            port = tmp == null || tmp.length() == 0 ? null : Integer.valueOf(tmp);
            driver = in.readUTF();
            // Old entries are dropped first, so a reused instance holds only what this stream
            // contains.
            info.clear();
            int children = in.readInt();
            // A negative count is rejected. A count of zero leaves info empty.
            if (children < 0) {
               throw new IOException("illegal info mapping count " + children);
            } else {
               while (children > 0) {
                  children--;

                  final String key = in.readUTF();
                  String entry = in.readUTF();
                  // Only the password entry is decoded. Every other value is stored exactly as
                  // read.
                  if (PASSWORD_KEY.equals(key)) {
                     final Encryption encryption = new Encryption();
                     try {
                        entry = encryption.decode(entry);
                     } catch (ParseException pe) {
                        pe.printStackTrace();
                        entry = "";
                     }
                  }
                  info.put(key, entry);
               }
            }
         } else {
            throw new IOException("unsupported data version " + ver);
         }
      }
   }

   /**
    * The entry count is written before the pairs, which read() relies on to know how many pairs
    * follow.
    */
   public void write(final DataOutputStream out) throws IOException {

      out.writeInt(MAGIC);
      out.writeInt(VERSION);
      out.writeUTF(name);
      out.writeUTF(host);
      // A null port is written as "", which read() turns back into null.
      out.writeUTF(port == null ? "" : port.toString());
      out.writeUTF(driver);

      out.writeInt(info.size());
      for (Iterator i = info.entrySet().iterator(); i.hasNext();) {
         Map.Entry e = (Map.Entry) i.next();
         final String key = (String) e.getKey();
         String value = (String) e.getValue();
         // The password is encoded on the copy that is written. The value held in info itself
         // stays plain.
         if (PASSWORD_KEY.equals(key)) {
            value = new Encryption().encode(value);
         }
         out.writeUTF(key);
         out.writeUTF(value);
      }
   }
}
