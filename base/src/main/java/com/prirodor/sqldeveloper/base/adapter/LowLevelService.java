package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.generic.GenericForeignKey;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKey;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.SQLException;

/**
 * A low level service provides the meta data
 * required to be represented in the model.
 */
public interface LowLevelService {

    /**
     * Returns all catalog names acessible for the current user.
     */
    public String[] getCatalogNames ( ) throws SQLException;

    /**
     * Returns all schema names acessible for the current user
     * by the specified catalog name.
     */
    public String[] getSchemaNames ( String catalogName ) throws SQLException;

    /**
     * Returns all table generic accessible for the current user
     * by the specified catalog and schema name.
     *
     * @param catalogName catalog name or null
     * @param schemaName schema name or null
     */
    public GenericTable[] getTables
        ( String catalogName, String schemaName ) throws SQLException;

    /**
     * Returns all table columns genericn accessible for the specified
     * table.
     */
    public GenericTableColumn[] getTableColumns
        ( GenericTableId tableId ) throws SQLException;

    /**
     * Returns the primary key genericn assigned to the specified table.
     */
    public GenericPrimaryKey getPrimaryKey ( GenericTableId tableId ) throws SQLException;

    /**
     * Returns all imported (foreign) key genericn assigned to the specified table.
     */
    public GenericForeignKey[] getImportedKeys ( GenericTableId tableId ) throws SQLException;

    /**
     * Returns all exported (referenced) key genericn assigned to the specified table.
     */
    public GenericForeignKey[] getExportedKeys ( GenericTableId tableId ) throws SQLException;

    /**
     * Returns all view objects accessible for the current user
     * by the specified catalog and schema name.
     *
     * @param catalogName catalog name or null
     * @param schemaName schema name or null
     */
    public GenericView[] getViews
        ( String catalogName, String schemaName ) throws SQLException;

    /**
     * Returns all view columns genericn accessible for the specified view
     * by the specified view identifier.
     */
    public GenericViewColumn[] getViewColumns
        ( GenericViewId viewId ) throws SQLException;

    /**
     * Returns all view column dependencies accessible for the specified view
     * by the specified view identifier.
     */
    public GenericId[] getViewDependencies ( GenericViewId viewId ) throws SQLException;

}
