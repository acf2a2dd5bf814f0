package com.prirodor.sqldeveloper.base.adapter;

/**
 * Eine logische Datenbankinstanz.
 */
public interface Database extends DatabaseObject
{
	/**
	 * Name der Datenbank.
	 * 
	 * @return	Der Datenbankname.
	 */
	public String getName();
}
