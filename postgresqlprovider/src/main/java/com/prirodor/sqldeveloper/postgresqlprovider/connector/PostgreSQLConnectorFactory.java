/*
 * Supplies a PostgreSQL connector factory: the generic basic factory set up with this provider's
 * own definitions and texts.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLDefinitionsMap;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

/**
 * The PostgreSQL connector: the generic one with PostgreSQL's drivers and URLs.
 */
public class PostgreSQLConnectorFactory extends BasicConnectorFactory {

    public PostgreSQLConnectorFactory() {
        // The name and description are read by key from the PostgreSQL resources rather than
        // written in the code.
        super(PostgreSQLDefinitionsMap.getInstance(), PostgreSQLResources.getInstance().getText("PostgreSQLConnector.connectorName"),
            PostgreSQLResources.getInstance().getText("PostgreSQLConnector.connectorDescription"));
    }
}
