package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import java.util.Comparator;

import javax.swing.Icon;

/**
 * Stellt ein allgemeines Datenbankobjekt dar, das in
 * Datenbankobjektbäumen angezeigt wird.
 */
public interface DatabaseObject
{
	/** Comparator für Datenbankobjekte. */
	static public final Comparator comparator = new DatabaseObjectComparator();
	
    /**
     * Das zugehörige Environment, z.b. für IDE-Kontext und Icons.
     * 
     * @return	Das Environment.
     */
    public Environment getEnvironment();

	/**
	 * Die Datenbankadapter-Verbindung.
	 * 
	 * @return	Datenbankadapter.
	 */
	public Adapter getAdapter();

	/**
	 * Das Objekt ist hervorgehoben.
	 * 
	 * @return	Objekt hervorgehoben.
	 */
	public boolean isEmphasized();
	
	/**
	 * Ist das Objekt ein Blatt, d.h. es enthält keine Unterobjekte,
	 * z.b. hat es keine untergeordneten Einträge im Baumdiagramm.
	 * 
	 * @return	"Leaf"
	 */
	public boolean isObjectLeaf();

	/**
	 * Ist das Objekt als valide bekannt.
	 * 
	 * @return	Objekt als "nutzbar" bekannt.
	 */
	public boolean isObjectValid();
	
	/**
	 * Das Objekt ist logisch eingeschaltet.
	 * 
	 * @return	Objekt ist eingeschaltet.
	 */
	public boolean isObjectEnabled();

    /**
     * Eine Kennung des Objekts.
     * 
     * @return	Objektkennung.
     */
    public String getObjectIdentifier();
    
	/**
	 * Das Icon des Objekts.
	 * 
	 * @return	Icon.
	 */
	public Icon getIcon();
}
