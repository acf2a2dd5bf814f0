/*
 * Gives one text resources object, created on the first getInstance call and reused afterwards;
 * the superclass loads it from the resources.Resources name using this class's loader.
 */
package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class OracleResources extends Resources {
	private static OracleResources instance = null;

	private OracleResources() {
		super("com.prirodor.sqldeveloper.oracleprovider.resources.Resources", OracleResources.class.getClassLoader());
	}

	public static OracleResources getInstance() {
		if (instance == null) {
			instance = new OracleResources();
		}
		return instance;
	}
}
