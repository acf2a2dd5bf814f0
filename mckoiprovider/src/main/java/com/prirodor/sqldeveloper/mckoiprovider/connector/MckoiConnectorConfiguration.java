/*
 * Holds the settings for one Mckoi connection: an optional display name, host, port and schema,
 * plus a Properties map of driver info such as user and password. The plugin builds instances from
 * its form and fills its form back from them. The connector turns them into a JDBC URL, and read
 * and write persist them as a binary record. Null host, port and schema mean unset; write stores
 * them as empty strings and read turns empty strings back into null.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The configuration of a SQL connection to a Mckoi database.
 */
public class MckoiConnectorConfiguration extends AbstractConnectorConfiguration
{
    /**
     * These are the keys under which the plugin stores the login in info. PASSWORD_KEY also
     * selects the one entry that is encoded on write and decoded on read.
     */
    public final static String USER_KEY = "user";
    public final static String PASSWORD_KEY = "password";
    
    private String name;
    private String host;
    private Integer port;
    private String schema;
    private Properties info;
    
    /**
     * Creates an empty configuration: all fields are null and info is empty until read fills them.
     */
    public MckoiConnectorConfiguration(ConnectorFactory connectorFactory)
    {
        super(connectorFactory);
        
        this.name = null;
        this.host = null;
        this.port = null;
        this.schema = null;
        this.info = new Properties();
    }
    
    public MckoiConnectorConfiguration(ConnectorFactory connectorFactory, String name, String host, Integer port, String schema, Properties info)
        throws InvalidConnectorConfigurationException
    {
        super(connectorFactory);
        
        if (name == null)
        {
            throw new InvalidConnectorConfigurationException("name must not be null");
        }
        this.name = name;
        this.host = host;
        this.port = port;
        this.schema = schema;
        // The entries are copied into a fresh Properties, so later changes to the caller's map do
        // not reach this configuration. A null info leaves the map empty.
        this.info = new Properties();
        if (info != null)
        {
            this.info.putAll(info);
        }
    }
    
    /**
     * When name is null or empty, a label is generated from the host (or localhost) plus " - user"
     * if a non-empty user is set. For example, a null host and user sa give "localhost - sa".
     */
    public String getConnectorConfigurationName()
    {
        if (name != null && name.length() > 0)
        {
            return name;
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            
            if (getHost() != null)
            {
                buf.append(getHost());
            }
            else
            {
                buf.append("localhost");
            }
            String user = getInfoProperty(USER_KEY);
            if (user != null && user.length() > 0)
            {
                buf.append(" - ").append(user);
            }
            
            return buf.toString();
        }
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public String getHost()
    {
        return this.host;
    }
    
    public Integer getPort()
    {
        return this.port;
    }
    
    public String getSchema()
    {
        return this.schema;
    }
    
    /**
     * Returns the field itself, so callers that change the map change this configuration.
     */
    public Properties getInfo()
    {
        return this.info;
    }
    
    public String getInfoProperty(String key)
    {
        return info.getProperty(key);
    }
    
    /**
     * Reads the record that write produces: magic number and version ints, then name, host, port
     * and schema as UTF strings, then an entry count followed by that many key/value pairs. A
     * wrong magic number or version fails before any field changes. A negative count is caught
     * only after the scalar fields have been replaced and info has been cleared.
     */
    public void read(DataInputStream dataInputStream)
        throws IOException
    {
        final int MAGIC_NUMBER = 0x3CC01000;
        final int DATA_VERSION = 1;
        
        int magicNumber = dataInputStream.readInt();
        if (magicNumber != MAGIC_NUMBER)
        {
            throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16) + " instead of 0x" + Integer.toString(MAGIC_NUMBER, 16));
        }
        int version = dataInputStream.readInt();
        if (version != DATA_VERSION)
        {
            throw new IOException("unsupported data version " + version);
        }
        this.name = dataInputStream.readUTF();
        this.host = dataInputStream.readUTF();
        if (this.host.length() == 0)
        {
            this.host = null;
        }
        String portStr = dataInputStream.readUTF();
        // An empty string means no port. Any other text must parse as an int, otherwise
        // NumberFormatException propagates.
        this.port = (portStr == null || portStr.length() == 0) ? null : new Integer(portStr);
        this.schema = dataInputStream.readUTF();
        if (this.schema.length() == 0)
        {
            this.schema = null;
        }
        this.info.clear();
        int infoCount = dataInputStream.readInt();
        if (infoCount < 0)
        {
            throw new IOException("illegal info mapping count " + infoCount);
        }
        for (int i = 0; i < infoCount; i++)
        {
            String key = dataInputStream.readUTF();
            String value = dataInputStream.readUTF();
            // The stored password is encoded text. A value that fails to decode becomes an empty
            // password instead of aborting the read.
            if (PASSWORD_KEY.equals(key))
            {
                Encryption enc = new Encryption();
                try
                {
                    value = enc.decode(value);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                    value = "";
                }
            }
            this.info.put(key, value);
        }
    }
    
    /**
     * Writes the layout that read expects, turning null host, port and schema into empty strings
     * and encoding only the password value. Entries come out in the map's iteration order, and
     * read does not depend on that order.
     */
    public void write(DataOutputStream dataOutputStream)
        throws IOException
    {
        final int MAGIC_NUMBER = 0x3CC01000;
        final int DATA_VERSION = 1;
        
        dataOutputStream.writeInt(MAGIC_NUMBER);
        dataOutputStream.writeInt(DATA_VERSION);
        dataOutputStream.writeUTF(this.name);
        dataOutputStream.writeUTF(this.host != null ? this.host : "");
        dataOutputStream.writeUTF(this.port != null ? this.port.toString() : "");
        dataOutputStream.writeUTF(this.schema != null ? this.schema : "");
        dataOutputStream.writeInt(this.info.size());
        for (Iterator iterator = this.info.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (PASSWORD_KEY.equals(key))
            {
                Encryption enc = new Encryption();
                value = enc.encode(value);
            }
            dataOutputStream.writeUTF(key);
            dataOutputStream.writeUTF(value);
        }
    }
}
