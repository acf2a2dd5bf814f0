/*
 * Lazily builds one shared DB2DefinitionsMap from the DefinitionsMap resource name in this
 * package's resources, loaded through this class's own class loader.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class DB2DefinitionsMap extends DefinitionsMap
{
	private static DB2DefinitionsMap instance = null;

	private DB2DefinitionsMap() {
		super("com.prirodor.sqldeveloper.ibmdb2provider.resources.DefinitionsMap",com.prirodor.sqldeveloper.ibmdb2provider.DB2DefinitionsMap.class.getClassLoader());
	}

	public static DB2DefinitionsMap getInstance() {
		if (instance == null) {
			instance = new DB2DefinitionsMap();
		}
		return instance;
	}
}
