/*
 * Connects the basic adapter machinery to Oracle-specific parts: each protected create* method
 * returns an Oracle implementation bound to this adapter and its environment, for the superclass
 * to use. Once the superclass constructor finishes, the adapter loads per-user details into an
 * OracleUserInfo, which callers read through getOracleUserInfo. Queries are plain basic queries
 * whose prepared text has carriage returns removed.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicQuery;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;

public class OracleAdapter extends BasicAdapter {

    /**
     * This initializer runs only after the superclass constructor returns, so the field is still
     * null while that constructor runs; the OracleUserInfo is given this adapter to query through.
     */
    private final OracleUserInfo userInfo = new OracleUserInfo(this);

    public OracleAdapter(Environment environment, Connector connector) throws SQLException {
        super(environment, connector);
        // A failure in init() is caught here, so the adapter is still constructed and userInfo is
        // left in whatever state init reached.
        try {
            userInfo.init();
        } catch (SQLException e) {
            SQLWarning w = new SQLWarning(e.getMessage());
            w.setStackTrace(e.getStackTrace());
        }
    }

    public OracleUserInfo getOracleUserInfo() {
        return userInfo;
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new OracleDatabaseObjectFactory(getEnvironment(), this);
    }

    protected CommandService createCommandService() throws SQLException {
        return new OracleCommandService(getEnvironment(), this);
    }

    protected DDLFactory createDDLFactory() throws SQLException {
        return new OracleDDLFactory(getEnvironment(), this);
    }

    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData) throws SQLException {
        return new OracleAdapterMetaData(getEnvironment(), this, metaData);
    }

    /**
     * Unlike the protected factories, this method returns a new OracleSQLMetaData on every call.
     */
    public SQLMetaData getSQLMetaData() throws SQLException {
        return new OracleSQLMetaData(getEnvironment(), this);
    }

    public Query createQuery(String s) throws SQLException {
        return new BasicQuery(this, s, false, false) {
            // Copies the text but skips each '\r', so Windows line ends become '\n': "select
            // 1\r\nfrom dual" becomes "select 1\nfrom dual", and the rest of the text is
            // unchanged.
            public String getPreparedText() throws SQLException {
                String t = getText();
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < t.length(); i++) {
                    char ch = t.charAt(i);
                    if (ch != '\r') {
                        s.append(ch);
                    }
                }
                return s.toString();
            }
        };
    }

    protected LowLevelService createLowLevelService() throws SQLException {
        return new OracleLowLevelService(getEnvironment(), this);
    }
}
