package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Singleton serving the Oracle provider's icons from the icons folder beside this class.
 */
public class OracleIconFactory extends IconFactory {
	private static OracleIconFactory instance = null;

	private OracleIconFactory() {
		super("icons/", OracleIconFactory.class);
	}

	public static OracleIconFactory getInstance() {
		if (instance == null) {
			instance = new OracleIconFactory();
		}
		return instance;
	}

	protected String getIconResourceName(String baseResourceName) {
		// Callers pass base names without an extension, and every icon resolves to a PNG, so
		// "table" loads "table.png".
		return baseResourceName + ".png";
	}
}
