/*
 * Lazily builds one shared DB2Resources from the Resources bundle name in this package's
 * resources, loaded through this class's class loader.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.Resources;

public class DB2Resources extends Resources {
	private static DB2Resources instance = null;

	private DB2Resources() {
		super("com.prirodor.sqldeveloper.ibmdb2provider.resources.Resources",com.prirodor.sqldeveloper.ibmdb2provider.DB2Resources.class.getClassLoader());
	}
	
	public static DB2Resources getInstance() {
		if (instance == null) {
			instance = new DB2Resources();
		}
		
		return instance;
	}
	
}
