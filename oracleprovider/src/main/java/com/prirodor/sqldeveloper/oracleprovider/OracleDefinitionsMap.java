/*
 * Holds one definitions map for this provider, created on the first getInstance call; the
 * superclass loads it from the resources.DefinitionsMap name using this class's class loader.
 */
package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class OracleDefinitionsMap extends DefinitionsMap {
    
	private static OracleDefinitionsMap instance = null;

	private OracleDefinitionsMap() {
        super("com.prirodor.sqldeveloper.oracleprovider.resources.DefinitionsMap", OracleDefinitionsMap.class.getClassLoader());
	}
    
	public static OracleDefinitionsMap getInstance() {
		if (instance == null) {
			instance = new OracleDefinitionsMap();
		}
		return instance;
	}

}
