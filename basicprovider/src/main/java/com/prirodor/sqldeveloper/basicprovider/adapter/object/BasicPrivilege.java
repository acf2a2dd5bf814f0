package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Privilege;

/**
 * A privilege, with an optional remark such as its scope or grant option.
 */
public class BasicPrivilege extends AbstractDatabaseObject
	implements Privilege
{
	
	/* the name of this object */
	private final String _name;
	
	/* the remark shown after the name, or null */
	private final String _extra;
	
	
	public BasicPrivilege(
		final Environment environment,
		final Adapter adapter,
		final String name,
		final String extra)
	{
		super(environment, adapter, "privilege", false, true);
		
		_name = name;
		_extra = extra;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getExtra() {
		return _extra;
	}
	
	/**
	 * The identifier is the bare name, never the remark. toString shows "name (remark)" only when
	 * the remark isn't null.
	 */
	public String getObjectIdentifier() {
		return getName();
	}
	
	public String toString() {
		return _extra == null ? _name : _name + " (" + _extra + ")";
	}
}
