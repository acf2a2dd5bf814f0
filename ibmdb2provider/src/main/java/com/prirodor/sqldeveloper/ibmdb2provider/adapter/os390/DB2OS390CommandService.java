/*
 * The command service for DB2 for z/OS. supportsAlter and alter both pick out triggers and views
 * and hand them to z/OS alter support; every other object goes to the generic service.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command.DB2OS390AlterTriggerSupport;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command.DB2OS390AlterViewSupport;

import java.sql.SQLException;


/**
 * The command service of DB2 for z/OS: the generic commands, and altering triggers and views
 * from their source in the catalog.
 */
public class DB2OS390CommandService extends BasicCommandService
{
	public DB2OS390CommandService(final Environment environment, final Adapter adapter)
	throws SQLException {
		super(environment, adapter);
	}

	public boolean supportsAlter(final DatabaseObject object) throws SQLException {
		// A read-only adapter allows no altering at all, even of triggers and views, so this check
		// comes before the type test.
		if (getAdapter().getAdapterMetaData().isReadOnly()) {
			return false;
		}
		if (object instanceof Trigger || object instanceof View) {
			return true;
		}
		return super.supportsAlter(object);
	}

	/**
	 * alter does not test read-only itself; only supportsAlter does.
	 */
	public boolean alter(final DatabaseObject object) throws SQLException {
		if (object instanceof Trigger) {
			return new DB2OS390AlterTriggerSupport(getEnvironment(), (Trigger)object).alter();
		} else if (object instanceof View) {
			return new DB2OS390AlterViewSupport(getEnvironment(), (View)object).alter();
		}
		return super.alter(object);
	}
}// DB2OS390CommandService
