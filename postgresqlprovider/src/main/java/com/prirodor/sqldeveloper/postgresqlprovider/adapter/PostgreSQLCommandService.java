/*
 * Adds PostgreSQL renaming for schemas, tablespaces, tables, table columns and indexes, and hands
 * every other object type to the basic command service. rename works in three steps: it gathers
 * the current name and a quoted qualifier for the prompt, asks the user for a new name in a dialog
 * that starts with the current one, and then builds an ALTER statement with double-quoted
 * identifiers. It runs that statement on the adapter's shared connection and commits it.
 * supportsRename and rename test the same five types, so any object reported as renamable here is
 * also renamed here.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * PostgreSQL specific implementation of a {@link CommandService}.
 */
public class PostgreSQLCommandService extends BasicCommandService {

   
    /**
     * Constructs a new {@code PostgreSQLCommandService} object.
     *
     * @param environment environment
     * @param adapter associated adapter
     * @throws SQLException if an SQL error occurs while accessing the database
     */
    public PostgreSQLCommandService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }


    /**
     * Returns true for exactly the five types that rename handles itself; any other object gets
     * the base class answer, which matches rename's own fallback.
     */
    public boolean supportsRename(DatabaseObject dbObject) throws SQLException {
        if (dbObject instanceof Schema || dbObject instanceof Tablespace
        || dbObject instanceof Table || dbObject instanceof TableColumn
        || dbObject instanceof Index) {
            return true;
        } else {
            return super.supportsRename(dbObject);
        }
    }
   
    /**
     * Returns false when the user cancels the dialog and true once the statement has run and been
     * committed; SQL errors from execute or commit reach the caller.
     */
    public boolean rename(DatabaseObject dbObject) throws SQLException {
        String currentName;
        String qualifiedObjectName;

        // This first pass only gathers what the prompt shows: schemas and tablespaces get no
        // qualifier, tables and indexes are qualified by schema, and columns by schema and table.
        if (dbObject instanceof Schema) {
            Schema cur = (Schema)dbObject;;
            currentName = cur.getName();
            qualifiedObjectName = null;
        } else if (dbObject instanceof Tablespace) {
            Tablespace cur = (Tablespace)dbObject;;
            currentName = cur.getName();
            qualifiedObjectName = null;
        } else if (dbObject instanceof Table) {
            Table cur = (Table)dbObject;;
            currentName = cur.getName();
            qualifiedObjectName = "\"" + cur.getSchema().getName() + "\"";
        } else if (dbObject instanceof TableColumn) {
            TableColumn cur = (TableColumn)dbObject;;
            currentName = cur.getName();
            // For column id of table orders in schema public, the qualifier is "public"."orders",
            // so the prompt names "public"."orders"."id".
            qualifiedObjectName = "\"" + cur.getTable().getSchema().getName() + "\".\"" + cur.getTable().getName() + "\"";
        } else if (dbObject instanceof Index) {
            Index cur = (Index)dbObject;;
            currentName = cur.getName();
            qualifiedObjectName = "\"" + cur.getTable().getSchema().getName() + "\"";
        } else {
            // Unhandled types never reach the dialog; the base class result is returned unchanged.
            return super.rename(dbObject);
        }


        // showInputDialog returns null on cancel, and the current name is passed as the initial
        // value so the field starts filled in.
        String newName = (String)JOptionPane.showInputDialog(getEnvironment().getIDEContext().getFrame(),
            PostgreSQLResources.getInstance().getText("RenameAction.msg.rename",
            ((qualifiedObjectName == null) ? "" : (qualifiedObjectName + "."))
            + "\"" + currentName + "\"") + "\n ",
            PostgreSQLResources.getInstance().getText("RenameAction.name"),
            JOptionPane.PLAIN_MESSAGE, null, null, currentName);
        if (newName == null) {
            return false;
        }
       
        // The second pass tests the types in the same order as the first, so only one of the five
        // handled types can arrive here.
        StringBuffer query = new StringBuffer();
        if (dbObject instanceof Schema) {
            Schema cur = (Schema)dbObject;
            query.append("alter schema \"").append(cur.getName()).append("\" rename to \"").append(newName).append("\"");
        } else if (dbObject instanceof Tablespace) {
            Tablespace cur = (Tablespace)dbObject;
            query.append("alter tablespace \"").append(cur.getName()).append("\" rename to \"").append(newName).append("\"");
        } else if (dbObject instanceof Table) {
            Table cur = (Table)dbObject;
            query.append("alter table \"")
                .append(cur.getSchema().getName()).append("\".\"")
                .append(cur.getName()).append("\" rename to \"")
                .append(newName).append("\"");
        } else if (dbObject instanceof TableColumn) {
            TableColumn cur = (TableColumn)dbObject;
            query.append("alter table \"")
                .append(cur.getTable().getSchema().getName()).append("\".\"")
                .append(cur.getTable().getName()).append("\" rename column \"")
                .append(cur.getName()).append("\" to \"")
                .append(newName).append("\"");
        } else if (dbObject instanceof Index) {
            // Only the index name is qualified by its table's schema; the new name goes into
            // RENAME TO unqualified.
            Index cur = (Index)dbObject;
            query.append("alter index \"")
                .append(cur.getTable().getSchema().getName()).append("\".\"")
                .append(cur.getName()).append("\" rename to \"")
                .append(newName).append("\"");
        } else {
            throw new IllegalStateException("unsupported database object");
        }
       
        // The finally block closes the statement even when execute or commit throws.
        Statement stmt = getAdapter().getSharedConnection().createStatement();
        try {
            stmt.execute(query.toString());
            getAdapter().getSharedConnection().commit();
        } finally {
            try { stmt.close(); } finally { stmt = null; }
        }
       
        return true;
    }
}
