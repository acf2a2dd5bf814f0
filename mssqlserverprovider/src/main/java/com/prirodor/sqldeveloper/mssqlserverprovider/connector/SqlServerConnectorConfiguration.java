package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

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
 * The configuration of a connection.
 */
public class SqlServerConnectorConfiguration extends AbstractConnectorConfiguration {
	
	/** The user key */
	public static final String USER_KEY = "user";

	/** The password key */
	public static final String PASSWORD_KEY = "password";

    /** The name */
    private String name;

    /** The server */
    private String server;
    
    /** The port */
    private Integer port;
    
    /** The database */
    private String database;

    /** Additional connection info */
    private Properties info;

    /**
     * Constructor.
     * @param connectorFactory The connector factory
     */
    public SqlServerConnectorConfiguration(ConnectorFactory connectorFactory) {
        // Every field starts null except info, so getConnectorConfigurationName would fail on this
        // instance until read() fills in the name.
        super(connectorFactory);
        this.name = null;
        this.server = null;
        this.port = null;
        this.database = null;
        this.info = new Properties();
    }

    /**
     * Constructor.
     * @param connectorFactory The connector factory
     * @param name The name, used to represent this connector configuration (empty for a default name)
     * @param server The server
     * @param port The port
     * @param database The database (may be <code>null</code>)
     * @param info The additional connection info (may be <code>null</code>)
     * @throws InvalidConnectorConfigurationException if the configuration data is invalid
     */
    public SqlServerConnectorConfiguration(ConnectorFactory connectorFactory, String name, String server, Integer port, String database, Properties info) throws InvalidConnectorConfigurationException {
        super(connectorFactory);
        // Name may be empty, which means a generated name is used, but it must not be null because
        // getConnectorConfigurationName calls length() on it.
        if (name == null) {
    		throw new InvalidConnectorConfigurationException("name must not be null");
        }
        this.name = name;
        this.server = server;
        this.port = port;
        this.database = database;
        // The caller's properties are copied into a new Properties object, so later changes to the
        // argument do not affect this configuration.
        this.info = new Properties();
        if (info != null) {
            this.info.putAll(info);
        }
    }

    /**
     * Gets the connector configuration name used to represent this connector configuration.
     * @return The connector configuration name used to represent this connector configuration
     */
    public String getConnectorConfigurationName() {
    	// An empty name yields a generated label such as "host (db) - user"; the database and user
    	// parts appear only when present.
    	if (this.name.length() > 0) {
    		return this.name;
     	}
    	else {
            StringBuffer b = new StringBuffer();
            b.append(getServer());
    		if (getDatabase() != null) {
    		    b.append(" (").append(getDatabase()).append(')');
    		}
    		String user = getInfoProperty(USER_KEY);
    		if (user != null && user.length() > 0) {
    		    b.append(" - ").append(user);
    		}
    		return b.toString();
    	}
    }
    
    /**
     * Gets the name.
     * @return The name
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Gets the server.
     * @return The server
     */
    public String getServer() {
    	return this.server;
    }
    
    /**
     * Gets the port.
     * @return The port
     */
    public Integer getPort() {
    	return this.port;
    }
    
    /**
     * Gets the database.
     * @return The database
     */
    public String getDatabase() {
        return this.database;
    }
    
    /**
     * Gets the additional connection info.
     * @return The additional connection info
     */
    public Properties getInfo() {
    	return this.info;
    }
    
    /**
     * Gets an entry of additional connection info.
     * @param key The key
     * @return The value
     */
    public String getInfoProperty(String key) {
    	return this.info.getProperty(key);
    }
    
    /**
     * Reads this connector configuration from a stream.
     * @param dis The stream
     * @throws IOException if an I/O error occurs
     */
    public void read(DataInputStream dis) throws IOException {
        // The magic number and version must match what write() emits; changing the layout means
        // raising the version and handling it here.
        int magic = dis.readInt();
        if (magic != 894440939) {
        	throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(894440939, 16));
        }
        int version = dis.readInt();
        if (version != 1) {
        	throw new IOException("unsupported data version " + version);
        }
        this.name = dis.readUTF();
        this.server = dis.readUTF();
        String tmpPort = dis.readUTF();
        // The port is stored as text, and an empty string means null; text that is not a number
        // throws NumberFormatException.
        this.port = tmpPort != null && tmpPort.length() != 0 ? Integer.valueOf(tmpPort) : null;
        this.database = dis.readUTF();
        // write() stores a null database as an empty string, and this line turns it back into
        // null.
        if (this.database.length() == 0) {
            this.database = null;
        }
        this.info.clear();
        int infoCount = dis.readInt();
        // A negative count means corrupt data and is rejected before the loop.
        if (infoCount < 0) {
            throw new IOException("illegal info mapping count " + infoCount);
        }
        for (int i = 0; i < infoCount; i++) {
            String key = dis.readUTF();
            String value = dis.readUTF();
            if (PASSWORD_KEY.equals(key)) {
                Encryption encryption = new Encryption();
                try {
                    // Only the password entry is encoded in the stream. If it cannot be decoded,
                    // the password becomes empty and reading continues instead of failing.
                    value = encryption.decode(value);
                }
                catch (ParseException e) {
					e.printStackTrace();
					value = "";
                }
            }
            this.info.put(key, value);
        }
    }

    /**
     * Writes this connector configuration to a stream.
     * @param dos The stream 
     * @throws IOException if an I/O error occurs
     */
    public void write(DataOutputStream dos) throws IOException {
    	dos.writeInt(894440939);
    	dos.writeInt(1);
        dos.writeUTF(this.name);
        // writeUTF throws on a null string, so a configuration without a server cannot be written.
        dos.writeUTF(this.server);
        dos.writeUTF(this.port != null ? this.port.toString() : "");
        dos.writeUTF(this.database != null ? this.database : "");
        // The count is written first so read() knows how many key/value pairs follow.
        dos.writeInt(this.info.size());
        for (Iterator i = this.info.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if (PASSWORD_KEY.equals(key)) {
                Encryption encryption = new Encryption();
                // The password is encoded only in the stream; the in-memory info keeps the plain
                // value.
                value = encryption.encode(value);
            }
            dos.writeUTF(key);
            dos.writeUTF(value);
        }
    }

}
