package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;

import java.sql.SQLException;

/**
 * The command service of MySQL and MariaDB: the generic commands, with an index dropped in
 * MySQL's form.
 */
public class MySQLCommandService
  extends BasicCommandService
{
  public MySQLCommandService( Environment environment,
                              Adapter adapter )
    throws SQLException
  {
    super( environment, adapter );
  }

  /**
   * An index is dropped with DROP INDEX index ON catalog.table; everything else as the generic
   * service does.
   */
  public boolean drop( DatabaseObject object )
    throws SQLException
  {
    // Anything other than an index keeps the generic drop behavior.
    if ( !( object instanceof Index ) )
    {
      return super.drop( object );
    }
    return new BasicDropIndexSupport( getEnvironment(), (Index)object, true, true, true )
    {
      // Only the command text is replaced here. The generic support still runs the drop.
      protected String getDropCommand()
        throws SQLException
      {
        // The index name and the table are quoted separately, so the table part carries its
        // catalog and schema while the index name stays unqualified.
        AdapterMetaData metaData = getIndex().getAdapter().getAdapterMetaData();
        return "DROP INDEX " + metaData.getObjectIdentifier( getIndex().getName() ) + " ON " +
               metaData.getObjectIdentifier( getIndex().getTable().getCatalog(),
                                             getIndex().getTable().getSchema(),
                                             getIndex().getTable().getName() );
      }
    }.drop();
  }
}
