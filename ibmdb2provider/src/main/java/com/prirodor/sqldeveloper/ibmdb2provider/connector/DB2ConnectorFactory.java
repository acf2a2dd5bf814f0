package com.prirodor.sqldeveloper.ibmdb2provider.connector;

import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2DefinitionsMap;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2Resources;


/**
 * The DB2 connector: the generic one with DB2's drivers and URLs.
 */
public class DB2ConnectorFactory extends BasicConnectorFactory
{
	/**
	 * The name and description are DB2's resource texts; the definitions map supplies the drivers
	 * and URLs.
	 */
	public DB2ConnectorFactory() {
		super(DB2DefinitionsMap.getInstance(), DB2Resources.getInstance().getText("DB2Connector.connectorName"),
			DB2Resources.getInstance().getText("DB2Connector.connectorDescription"));
	}
}// DB2ConnectorFactory
