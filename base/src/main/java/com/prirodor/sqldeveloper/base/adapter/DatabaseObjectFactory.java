package com.prirodor.sqldeveloper.base.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Datenbankobjekt-Fabrik. Ist notwendig um Objekte im
 * Datenbankbaum darzustellen.
 */

public interface DatabaseObjectFactory
{
	/**
	 * Erzeugt das Wurzelobjekt des Datenbankobjekt-Baumes.
	 * 
	 * @return	Das Wurzelobjekt.
	 * @throws SQLException bei Datenbankfehler
	 */
	public DatabaseObject createRootDatabaseObject() throws SQLException;
	
	/**
	 * Erzeugt die Sub-Datenbankobjekte eines Datenbankobjekts.
	 * 
	 * @param databaseObject	Das übergeordnete Datenbankobjekt.
	 * @return	Liste von <code>DatabaseObject</code>'s. Kann auch
	 * 			<code>null</code> sein.
	 * @throws SQLException bei Datenbankfehler
	 */
	public List createChildDatabaseObjects(DatabaseObject databaseObject) throws SQLException;
	
	/**
	 * Übersetzt die Befehle auf der Verbindung.
	 * 
	 * @param connection	Die Verbindung.
	 * @param commands		Die auszuführenden Befehle.
	 * @throws SQLException bei Datenbankfehler
	 * @throws CompileException bei Übersetzungsfehlern
	 */
	public void compile(Connection connection, String commands) throws SQLException, CompileException;


	/**
	 * Prüft auf Fehler bei der Übersetzung.
	 * 
	 * @param connection	Die Verbindung.
	 * @param commands		Die Befehle.
	 * @param e				Der aufgetretene Fehler.
	 * @throws SQLException bei Datenbankfehler
	 * @throws CompileException bei Übersetzungsfehlern
	 */
	public void checkErrors(Connection connection, String commands, SQLException e) throws SQLException, CompileException;
}
