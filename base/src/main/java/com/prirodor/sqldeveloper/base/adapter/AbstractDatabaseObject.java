package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Stellt ein allgemeines abstraktes Datenbankobjekt dar.
 */
public abstract class AbstractDatabaseObject implements DatabaseObject
{
	/** Das zugehörige <code>Environment</code>. */
	private final Environment _environment;
	
	/** Der zugehörige <code>Adapter</code>. */
	private final Adapter _adapter;
	
	/** Das Icon. */
	private DatabaseObjectIcon _icon;

	/** Wird das Objekt hervorgehoben. */
	private boolean _emphasized;
	
	/** Ist das Objekt ein Blatt. */
	private boolean _objectLeaf;
	
	/** Ist das Objekt gültig. */
	private boolean _objectValid;
	
	/** Ist das Objekt logisch "eingeschaltet". */
	private boolean _objectEnabled;

	
	/**
	 * Erzeugt ein abstraktes Datenbankobjekt.
	 * <p>
	 * Es wird das Icon namens "object/&lt;icon-name&gt;" verwendet,
	 * sofern ein Name angegeben ist.
	 * 
	 * @param env
	 * @param adapter
	 * @param iconName
	 * @param emphasized
	 * @param leaf
	 */
	public AbstractDatabaseObject(Environment env, Adapter adapter, String iconName, boolean emphasized, boolean leaf)
	{
		// A null name yields a null base icon, which the wrapper still accepts; painting or
		// measuring it then fails until setIcon supplies one.
		this(env, adapter, iconName != null
			? env.getIDEContext().getIcon("object/" + iconName)
			: null, emphasized, leaf);
	}
	
	/**
	 * Erzeugt ein abstraktes Datenbankobjekt.
	 * 
	 * @param env
	 * @param adapter
	 * @param icon
	 * @param emphasized
	 * @param leaf
	 */
	public AbstractDatabaseObject(Environment env, Adapter adapter, Icon icon, boolean emphasized, boolean leaf)
	{
		_environment = env;
		_adapter = adapter;
		// The icon is always wrapped, so getIcon returns the same wrapper for the object's
		// lifetime and setIcon only swaps its base icon.
		_icon = new DatabaseObjectIcon(icon);
		_emphasized = emphasized;
		_objectLeaf = leaf;
		// New objects start valid and enabled, so no overlay is painted until a setter changes
		// that.
		_objectValid = true;
		_objectEnabled = true;
	}

	public Environment getEnvironment()
	{
		return _environment;
	}
	
	public Adapter getAdapter()
	{
		return _adapter;
	}
	
	public boolean isEmphasized()
	{
		return _emphasized;
	}
	
	public void setEmphasized(boolean emphasized)
	{
		_emphasized = emphasized;
	}
	
	public boolean isObjectLeaf()
	{
		return _objectLeaf;
	}

	public void setObjectLeaf(boolean leaf)
	{
		_objectLeaf = leaf;
	}

	public boolean isObjectValid()
	{
		return _objectValid;
	}
	
	public void setObjectValid(boolean valid)
	{
		_objectValid = valid;
	}

	public boolean isObjectEnabled()
	{
		return _objectEnabled;
	}

	public void setObjectEnabled(boolean enabled)
	{
		_objectEnabled = enabled;
	}
	
	public String getObjectIdentifier()
	{
		return toString();
	}
	
	public Icon getIcon()
	{
		return _icon;
	}

	public void setIcon(Icon icon)
	{
		_icon.setBaseIcon(icon);
	}
	
	
	// PRIVATE NESTED CLASSES
	
	/**
	 * Ein Icon, das je nach Zustand des Objekts ein Overlay über das Basis-Icon legt.
	 */
	private class DatabaseObjectIcon implements Icon
	{
		/** Basis-Ansichticon.  */
		private Icon _baseIcon;
		
		/**
		 * Erzeuge das Icon.
		 * 
		 * @param icon	Initiales Ansichticon.
		 */
		public DatabaseObjectIcon(Icon icon)
		{
			_baseIcon = icon;
		}
		
		/**
		 * Setze das Ansichticon.
		 * 
		 * @param icon	Das zu setzende Ansichticon.
		 */
		public void setBaseIcon(Icon icon)
		{
			_baseIcon = icon;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// The base icon is painted first so the overlay lands on top of it; invalid takes
			// priority, and only one overlay is ever drawn.
			_baseIcon.paintIcon(c, g, x, y);
			if (!_objectValid)
			{
				_environment.getIDEContext().getIcon("warningOverlay").paintIcon(c, g, x, y);
			}
			else if (!_objectEnabled)
			{
				_environment.getIDEContext().getIcon("disabledOverlay").paintIcon(c, g, x, y);
			}			
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.Icon#getIconWidth()
		 */
		public int getIconWidth()
		{
			// Size comes from the base icon alone, so overlays must fit within it.
			return _baseIcon.getIconWidth();
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.Icon#getIconHeight()
		 */
		public int getIconHeight()
		{
			return _baseIcon.getIconHeight();
		}
	}
}
