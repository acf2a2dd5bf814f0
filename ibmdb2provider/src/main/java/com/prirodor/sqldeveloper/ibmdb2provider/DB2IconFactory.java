/*
 * Lazily builds one shared DB2IconFactory whose icons are looked up under icons/ relative to this
 * class.
 */
package com.prirodor.sqldeveloper.ibmdb2provider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class DB2IconFactory extends IconFactory {
	private static DB2IconFactory instance = null;

	public static DB2IconFactory getInstance() {
		if (instance == null) {
			instance = new DB2IconFactory();
		}
		return instance;
	}
	private  DB2IconFactory() {
		super("icons/",com.prirodor.sqldeveloper.ibmdb2provider.DB2IconFactory.class);
	}

	protected String getIconResourceName(final String iconname) {
		// Appends the file suffix, so the name db2Small becomes db2Small.png.
		return iconname+".png";
	}
}
