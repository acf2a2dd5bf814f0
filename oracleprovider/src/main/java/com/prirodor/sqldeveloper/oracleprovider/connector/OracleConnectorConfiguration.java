/*
 * Holds the settings for one Oracle connection: a display name, a connection mode in cit, either
 * host, port and SID or a net service name, the driver type, and JDBC info properties such as user
 * and password. The full constructor checks the name and mode, while the no-argument one leaves
 * fields null for read to fill. write and read store these settings in a binary layout guarded by
 * a marker number and a data version. Password values pass through Encryption on the way out and
 * back.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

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

public class OracleConnectorConfiguration extends AbstractConnectorConfiguration {

    /**
     * The two accepted values of cit. OracleConnector builds the URL from host, port and SID for
     * the first, and from a tnsnames entry for the second.
     */
    public static final int HOST_PORT_SID_CIT = 0;
    public static final int NET_SERVICE_CIT = 1;
    /**
     * Keys looked up in info. Only the password value is encoded when written.
     */
    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "password";
    public static final String INTERNAL_LOGON_KEY = "internal_logon";
    public static final String THIN_DRIVER_TYPE_VALUE = "thin";
    public static final String OCI_DRIVER_TYPE_VALUE = "oci";
    public static final String INTERNAL_LOGON_SYSDBA_VALUE = "sysdba";
    public static final String INTERNAL_LOGON_SYSOPER_VALUE = "sysoper";
    private String name;
    private int cit;
    private String host;
    private Integer port;
    private String sid;
    private String netServiceName;
    private String driverType;
    /**
     * Created by both constructors and owned by this object; read clears and refills it rather
     * than replacing it.
     */
    private Properties info;

    public OracleConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);

        this.name = null;
        this.cit = HOST_PORT_SID_CIT;
        this.host = null;
        this.port = null;
        this.sid = null;
        this.netServiceName = null;
        this.driverType = null;
        this.info = new Properties();
    }

    public OracleConnectorConfiguration(ConnectorFactory connectorFactory, String name, int cit, String host, Integer port, String sid, String netServiceName, String driverType, Properties info) throws InvalidConnectorConfigurationException {

        super(connectorFactory);

        if (name == null) {
            throw new InvalidConnectorConfigurationException("name must not be null");
        }

        this.name = name;

        this.cit = cit;
        if (this.cit != HOST_PORT_SID_CIT && this.cit != NET_SERVICE_CIT) {
            throw new InvalidConnectorConfigurationException("unknown cit " + this.cit);
        }

        this.host = host;
        this.port = port;
        this.sid = sid;

        this.netServiceName = netServiceName;

        this.driverType = driverType;

        this.info = new Properties();
        // Copies the caller's entries, so later changes to the argument's mappings do not alter
        // this configuration. A null info leaves it empty.
        if (info != null) {
            this.info.putAll(info);
        }
    }

    public String getConnectorConfigurationName() {

        // Needs a non-null name, which the default constructor leaves unset until read fills it.
        // An empty name triggers a generated one. For example, host db1, port 1521, SID ORCL, user
        // scott and internal_logon sysdba give "db1:1521:ORCL - scott (sysdba)". An empty user is
        // skipped, but an empty internal_logon still adds " ()".
        if (name.length() > 0) {
            return name;
        } else {

            StringBuffer name = new StringBuffer();

            if (cit == OracleConnectorConfiguration.HOST_PORT_SID_CIT) {
                name.append(getHost()).append(":").append(getPort()).append(":").append(getSid());
            } else if (cit == OracleConnectorConfiguration.NET_SERVICE_CIT) {
                name.append(getNetServiceName());
            }

            String value = getInfoProperty(USER_KEY);
            if (value != null && value.length() > 0) {
                name.append(" - ").append(value);
            }

            value = getInfoProperty(INTERNAL_LOGON_KEY);
            if (value != null) {
                name.append(" (").append(value).append(")");
            }

            return name.toString();
        }
    }

    public String getName() {
        return name;
    }

    public int getCit() {
        return cit;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getSid() {
        return sid;
    }

    public String getNetServiceName() {
        return netServiceName;
    }

    public String getDriverType() {
        return this.driverType;
    }

    public Properties getInfo() {
        return info;
    }

    public String getInfoProperty(String key) {
        return info.getProperty(key);
    }

    //
    // implementation of persistable
    //
    public void read(DataInputStream dataInputStream) throws IOException {

        // The first int must equal the marker that write emits; any other value stops reading
        // before any field is changed.
        int magic = dataInputStream.readInt();
        if (magic != 195829248) {
            throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(195829248, 16));
        }

        int dataVersion = dataInputStream.readInt();
        // Versions above 2 are rejected and 1 uses the old layout. Every other value, including 0
        // or a negative number, is read with the version 2 layout.
        if (dataVersion > 2) {
            throw new IOException("unsupported data version " + dataVersion);
        }

        // Version 1 data stored no mode or host fields, so it is taken as net service mode with
        // host, port and SID cleared.
        if (dataVersion == 1) {

            this.name = dataInputStream.readUTF();
            this.cit = NET_SERVICE_CIT;
            this.host = null;
            this.port = null;
            this.sid = null;
            this.netServiceName = dataInputStream.readUTF();
            this.driverType = dataInputStream.readUTF();

        } else {

            // The field order here must match write exactly. The nullable fields go through
            // readUTFNull and readIntNull, paired with writeUTFNull and writeIntNull in write.
            this.name = dataInputStream.readUTF();
            this.cit = dataInputStream.readInt();
            this.host = readUTFNull(dataInputStream);
            this.port = readIntNull(dataInputStream);
            this.sid = readUTFNull(dataInputStream);
            this.netServiceName = readUTFNull(dataInputStream);
            this.driverType = dataInputStream.readUTF();

        }

        info.clear();
        // info is cleared before the count is checked, so a negative count throws with info
        // already empty, and a count of zero simply leaves it empty.
        int infoSize = dataInputStream.readInt();
        if (infoSize < 0) {
            throw new IOException("illegal info mapping count " + infoSize);
        }

        for (int i = 0; i < infoSize; i++) {

            String key = dataInputStream.readUTF();
            String value = dataInputStream.readUTF();
            // A password that fails to decode has its stack trace printed and is stored as an
            // empty string, and reading continues with the remaining entries.
            if (PASSWORD_KEY.equals(key)) {
                Encryption encryption = new Encryption();
                try {
                    value = encryption.decode(value);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    value = "";
                }
            }
            info.put(key, value);

        }
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {

        // Always writes version 2. name and driverType go through plain writeUTF, so they must be
        // non-null, unlike the four fields written with the Null helpers.
        dataOutputStream.writeInt(195829248);
        dataOutputStream.writeInt(2);
        {
            dataOutputStream.writeUTF(name);
            dataOutputStream.writeInt(cit);
            writeUTFNull(dataOutputStream, host);
            writeIntNull(dataOutputStream, port);
            writeUTFNull(dataOutputStream, sid);
            writeUTFNull(dataOutputStream, netServiceName);
            dataOutputStream.writeUTF(driverType);

            // The count comes first so read knows how many key/value pairs follow. Every key and
            // value must be a String, or the cast fails.
            dataOutputStream.writeInt(info.size());
            for (Iterator iterator = info.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (PASSWORD_KEY.equals(key)) {
                    Encryption encryption = new Encryption();
                    // Only the written form is encoded; the value held in info stays as given.
                    value = encryption.encode(value);
                }
                dataOutputStream.writeUTF(key);
                dataOutputStream.writeUTF(value);
            }
        }

    }
}
