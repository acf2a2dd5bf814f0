/*
 * Holds one generic JDBC connection's settings and stores them in a binary form. write emits a
 * marker, a version, the name, the driver and the URL, then the property count and each key and
 * value pair, and read checks and consumes the same sequence. The password property is encoded on
 * write and decoded on read, while in memory it stays as given.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The settings of a generic JDBC connection: a name, the driver class, the URL and the
 * connection properties, the password among them stored encrypted.
 */
public class BasicConnectorConfiguration extends AbstractConnectorConfiguration
{
	/**
	 * These are keys inside the properties; only the value under PASSWORD_KEY is encoded when
	 * stored.
	 */
	public final static String USER_KEY = "user";
	public final static String PASSWORD_KEY = "password";

	/**
	 * It is written first and checked first on read, so data of another kind fails at once.
	 */
	private static final int MAGIC_NUMBER = 0x42434301;
	/**
	 * A stream with any other version is rejected rather than read.
	 */
	private static final int DATA_VERSION = 1;

	private String _name;
	private String _driver;
	private String _url;
	/**
	 * The properties are final and copied into, and getInfo hands out this same instance, so
	 * changes made through it change the configuration.
	 */
	private final Properties _info = new Properties();

	public BasicConnectorConfiguration(ConnectorFactory connectorFactory)
	{
		super(connectorFactory);
	}

	public BasicConnectorConfiguration(ConnectorFactory connectorFactory, String name, String driver, String url, Properties info)
	{
		super(connectorFactory);
		_name = name;
		_driver = driver;
		_url = url;
		// A null set of properties leaves the configuration without any.
		if (info != null)
		{
			_info.putAll(info);
		}
	}

	/**
	 * Returns the name, or where it is empty the URL and the user.
	 */
	public String getConnectorConfigurationName()
	{
		if (_name != null && _name.length() > 0)
		{
			return _name;
		}
		String user = _info.getProperty(USER_KEY);
		// Example: an empty name, URL U and user admin give "U - admin"; with no user the result
		// is just U.
		return (user != null && user.length() > 0) ? _url + " - " + user : _url;
	}

	public String getName()
	{
		return _name;
	}

	public String getDriver()
	{
		return _driver;
	}

	public String getUrl()
	{
		return _url;
	}

	public Properties getInfo()
	{
		return _info;
	}

	public void read(DataInputStream dataInputStream) throws IOException
	{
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
		_name = readUTFNull(dataInputStream);
		_driver = readUTFNull(dataInputStream);
		_url = readUTFNull(dataInputStream);
		// Clearing first keeps entries from an earlier read from surviving. The name, driver and
		// URL are already replaced by this point, so a failure further on leaves them with only
		// the pairs read so far.
		_info.clear();
		int infoCount = dataInputStream.readInt();
		// A negative count would skip the loop and look like an empty set, so it is rejected as
		// corrupt data.
		if (infoCount < 0)
		{
			throw new IOException("illegal info mapping count " + infoCount);
		}
		for (int i = 0; i < infoCount; i++)
		{
			String key = dataInputStream.readUTF();
			String value = dataInputStream.readUTF();
			if (PASSWORD_KEY.equals(key))
			{
				try
				{
					// Only the value under the password key is decoded, and a ParseException from
					// it becomes an IOException.
					value = new Encryption().decode(value);
				}
				catch (ParseException e)
				{
					throw new IOException("password not readable: " + e.getMessage());
				}
			}
			_info.put(key, value);
		}
	}

	public void write(DataOutputStream dataOutputStream) throws IOException
	{
		dataOutputStream.writeInt(MAGIC_NUMBER);
		dataOutputStream.writeInt(DATA_VERSION);
		writeUTFNull(dataOutputStream, _name);
		writeUTFNull(dataOutputStream, _driver);
		writeUTFNull(dataOutputStream, _url);
		// The count written must match the pairs written, because read loops exactly that many
		// times.
		dataOutputStream.writeInt(_info.size());
		for (Iterator iterator = _info.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (PASSWORD_KEY.equals(key))
			{
				value = new Encryption().encode(value);
			}
			// writeUTF takes at most 65535 encoded bytes per string and throws beyond that.
			dataOutputStream.writeUTF(key);
			dataOutputStream.writeUTF(value);
		}
	}
}
