/*
 * Opens a stored-program SQL editor for a procedure, function, view or trigger and fills it with
 * that object's definition text. openSourceEditor takes the name, catalog and schema from the
 * object and splits off a group number written after a semicolon. It then fetches the text through
 * SourceTextQuery and sets it on the editor pane obtained from the environment's IDE context. Any
 * other object type raises UnsupportedOperationException before any query runs.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.SQLException;

class SourceEditorOpener {

    private final Environment environment;
    private final DatabaseObject databaseObject;

    public SourceEditorOpener(Environment environment, DatabaseObject databaseObject)
        throws SQLException {
        super();
        this.environment = environment;
        this.databaseObject = databaseObject;
    }

    /**
     * Returns true whenever it finishes; every failure leaves as an exception instead.
     */
    public boolean openSourceEditor() throws SQLException {
        String name;
        Catalog catalog;
        Schema schema;

        if (databaseObject instanceof Procedure) {
            name = ((Procedure)databaseObject).getName();
            catalog = ((Procedure)databaseObject).getCatalog();
            schema = ((Procedure)databaseObject).getSchema();
        } else if (databaseObject instanceof Function) {
            name = ((Function)databaseObject).getName();
            catalog = ((Function)databaseObject).getCatalog();
            schema = ((Function)databaseObject).getSchema();
        } else if (databaseObject instanceof View) {
            name = ((View)databaseObject).getName();
            catalog = ((View)databaseObject).getCatalog();
            schema = ((View)databaseObject).getSchema();
        } else if (databaseObject instanceof Trigger) {
            name = ((Trigger)databaseObject).getName();
            catalog = ((Trigger)databaseObject).getCatalog();
            schema = ((Trigger)databaseObject).getSchema();
        } else {
            throw new UnsupportedOperationException(new StringBuffer().append("object type ")
                                                                      .append(databaseObject.getClass().getName())
                                                                      .append(" not supported").toString());
        }
        // a name like "proc;2" carries the group number after the semicolon
        int number;
        // Only a semicolon after the first character counts: "proc;2" gives name "proc" and number
        // 2, while "proc" or ";2" keep the whole name with number 0.
        int separatorIndex = name.indexOf(";");
        if (separatorIndex > 0) {
            try {
                // A suffix that does not parse, as in "proc;x", is reported on standard error and
                // falls back to number 1, and the name is still cut to "proc".
                number = Integer.parseInt(name.substring(separatorIndex + 1));
            } catch (NumberFormatException e) {
                System.err.println(new StringBuffer().append(getClass().getName()).append(" - warning: ")
                                                     .append(e.getMessage()).toString());
                number = 1;
            }
            name = name.substring(0, separatorIndex);
        } else {
            number = 0;
        }
        // The bare name and the number go to the query separately, but the editor is keyed by the
        // adapter and the object's full identifier, not by the trimmed name.
        String text =
            SourceTextQuery.getDefinitionText(databaseObject.getAdapter(), catalog, schema, name, number);
        environment.getIDEContext()
                   .createStoredProgramSQLEditor(databaseObject.getAdapter(),
                                                 databaseObject.getObjectIdentifier()).getEditorPane()
                   .setText(text);
        return true;
    }
}
