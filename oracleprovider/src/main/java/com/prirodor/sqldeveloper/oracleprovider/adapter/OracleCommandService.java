/*
 * Decides which create, alter, rename and drop actions are offered for each database object and
 * carries them out, falling back to the basic command service for any type it does not handle.
 * Each supportsX method answers whether the matching X method can act, and alter and drop are
 * refused outright when the adapter metadata reports read-only. Create opens an editor preloaded
 * with a DDL template, and alter opens an editor or delegates to alter helpers. Rename asks the
 * user for a new name and runs ALTER or RENAME on the adapter's shared connection, and drop hands
 * the object to a per-type drop helper.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropSequenceSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleAlterSourceSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleAlterTriggerSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropConstraintSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropSourceSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropTableColumnSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.command.OracleDropTableSupport;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSynonym;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSynonyms;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.JOptionPane;

public class OracleCommandService extends BasicCommandService {

    public OracleCommandService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    /**
     * Containers of procedures, functions, sequences and synonyms can always be created here, with
     * no read-only check; the superclass decides for everything else.
     */
    public boolean supportsCreate(final DatabaseObject object) throws SQLException {
        if (object instanceof Procedures || object instanceof Functions || object instanceof Sequences
                || object instanceof OracleSynonyms) {
            return true;
        } else {
            return super.supportsCreate(object);
        }
    }

    /**
     * Each template qualifies a placeholder object name with the container's catalog and schema
     * through getObjectIdentifier, so the name follows the adapter's formatting; for schema
     * "public" the name stays unqualified.
     */
    public boolean create(final DatabaseObject object) throws SQLException {
        if (object instanceof Procedures) {
            Procedures provider = (Procedures) object;
            final String command = new StringBuffer().append("create or replace procedure ").append(
                    getAdapterMetaData().getObjectIdentifier(provider.getCatalog(), provider.getSchema(),
                            "procedure_name")).append("\n").append("(\n").append("\tparam_name1 in type_name\n").append(")\n")
                    .append("is\n").append("begin\n").append("end;\n").toString();
            // Procedure and function templates open in the stored-program editor, where the user
            // replaces the placeholders. The method returns true once the editor opens, not once
            // the object exists.
            openStoredProgramSQLEditor(command, "Create Procedure");
            return true;
        } else if (object instanceof Functions) {
            Functions provider = (Functions) object;
            final String command = new StringBuffer().append("create or replace function ").append(
                    getAdapterMetaData().getObjectIdentifier(provider.getCatalog(), provider.getSchema(),
                            "function_name")).append("\n").append("(\n").append("\tparam_name1 in type_name\n").append(")\n")
                    .append("return type_name is\n").append("begin\n").append("end;\n").toString();
            openStoredProgramSQLEditor(command, "Create Function");
            return true;
        } else if (object instanceof Sequences) {
            Sequences provider = (Sequences) object;
            // Sequence and synonym templates end with a "/" line and open in the script editor
            // rather than the stored-program editor.
            final String command = new StringBuffer().append("create sequence ").append(
                    getAdapterMetaData().getObjectIdentifier(provider.getCatalog(), provider.getSchema(),
                            "sequence_name")).append("\n").append("increment by 1\n").append("")
                    .append("start with 1\n").append("minvalue 1\n").append("maxvalue 999999999\n").append("nocycle\n")
                    .append("nocache\n").append("noorder\n").append("/\n").toString();
            openScriptSQLEditor(command, "Create Sequence");
            return true;
        } else if (object instanceof OracleSynonyms) {
            OracleSynonyms provider = (OracleSynonyms) object;
            // The bracketed parts are optional syntax, left in the text for the user to fill in or
            // delete before running.
            final String command = new StringBuffer().append("create [public] synonym ").append(
                    getAdapterMetaData().getObjectIdentifier(provider.getCatalog(), provider.getSchema(),
                            "synonym_name")).append("\n").append("for [schema.]object [@dblink]\n").append("").append("/\n")
                    .toString();
            openScriptSQLEditor(command, "Create Synonym");
            return true;
        } else {
            return super.create(object);
        }
    }

    public boolean supportsAlter(final DatabaseObject object) throws SQLException {
        // The read-only check comes first, so no object can be altered on a read-only adapter,
        // including types the superclass would accept.
        if (getAdapter().getAdapterMetaData().isReadOnly()) {
            return false;
        } else if (object instanceof Procedure || object instanceof Function || object instanceof OraclePackage
                || object instanceof OraclePackageBody || object instanceof View || object instanceof Trigger) {
            return true;
        } else {
            return super.supportsAlter(object);
        }
    }

    public boolean alter(final DatabaseObject object) throws SQLException {
        if (object instanceof View || object instanceof Procedure || object instanceof Function
                || object instanceof OraclePackage || object instanceof OraclePackageBody || object instanceof Trigger) {
            // Procedures, functions, packages and package bodies go to the source alter helper and
            // triggers go to the trigger helper, so only views reach the DDL branch below.
            if (object instanceof Procedure || object instanceof Function || object instanceof OraclePackage
                    || object instanceof OraclePackageBody) {
                return new OracleAlterSourceSupport(getEnvironment(), object).alter();
            } else if (object instanceof Trigger) {
                return new OracleAlterTriggerSupport(getEnvironment(), (Trigger) object).alter();
            } else {
                // For a view, the editor gets the first generated DDL statement; any extra
                // statements are only logged as a warning, and an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                final List ddl = object.getAdapter().getDDLFactory().createDDL(object, 0);
                if (ddl.size() > 1) {
                    getEnvironment()
                            .getBaseContext()
                            .getLogger()
                            .warning(
                                    new StringBuffer().append("DDL list size for object '").append(object.getObjectIdentifier())
                                            .append("' > 1").toString());
                }
                String command = (String) ddl.get(0);

                StoredProgramSQLEditor editor = getEnvironment().getIDEContext().createStoredProgramSQLEditor(
                        object.getAdapter(), object.getObjectIdentifier());
                editor.getEditorPane().setText(command);
                // Loads the DDL as the editor text and runs the editor's error check right away;
                // nothing is executed against the database here.
                editor.checkErrors();
                return true;
            }
        } else {
            return super.alter(object);
        }
    }

    public boolean supportsRename(final DatabaseObject object) throws SQLException {
        // Tables, columns, triggers and indexes can be renamed in any schema, because their ALTER
        // statements below name the schema explicitly.
        if (object instanceof Table || object instanceof TableColumn || object instanceof Trigger || object instanceof Index) {
            return true;
        }

        // Views and sequences are renamed with a plain RENAME that has no schema, so they qualify
        // only when their schema name equals the connected user name, compared ignoring case. If
        // getting the user name fails, the stack trace is printed and the superclass decides.
        if (object instanceof View) {
            try {
                String userName = getAdapterMetaData().getUserName();
                View view = (View) object;
                if (view.getSchema().getName().equalsIgnoreCase(userName)) {
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (object instanceof Sequence) {
            try {
                String userName = getAdapterMetaData().getUserName();
                Sequence sequence = (Sequence) object;
                if (sequence.getSchema().getName().equalsIgnoreCase(userName)) {
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return super.supportsRename(object);
    }

    public boolean rename(final DatabaseObject object) throws SQLException {
        String oldName;
        String name;
        // oldName is the quoted schema (plus the quoted table for a column) and name is the
        // object's own name; together they form the label in the prompt, such as "HR"."EMP" for a
        // table or "HR"."EMP"."SAL" for a column.
        if (object instanceof Table) {
            Table table = (Table) object;
            oldName = new StringBuffer().append("\"").append(table.getSchema().getName()).append("\"").toString();
            name = table.getName();
        } else if (object instanceof TableColumn) {
            TableColumn column = (TableColumn) object;
            oldName = new StringBuffer().append("\"").append(column.getTable().getSchema().getName()).append("\".")
                    .append("\"").append(column.getTable().getName()).append("\"").toString();
            name = column.getName();
        } else if (object instanceof Trigger) {
            Trigger trigger = (Trigger) object;
            oldName = new StringBuffer().append("\"").append(trigger.getSchema().getName()).append("\"").toString();
            name = trigger.getName();
        } else if (object instanceof Index) {
            Index index = (Index) object;
            oldName = new StringBuffer().append("\"").append(index.getTable().getSchema().getName()).append("\"").toString();
            name = index.getName();
        } else if (object instanceof View) {
            View view = (View) object;
            oldName = new StringBuffer().append("\"").append(view.getSchema().getName()).append("\"").toString();
            name = view.getName();
        } else if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;
            oldName = new StringBuffer().append("\"").append(sequence.getSchema().getName()).append("\"").toString();
            name = sequence.getName();
        } else {
            return super.rename(object);
        }

        // The dialog is prefilled with the current name, and its prompt comes from the
        // RenameAction.msg.rename resource with the quoted full name as its argument.
        String newName = (String) JOptionPane
                .showInputDialog(
                        getEnvironment().getIDEContext().getFrame(),
                        new StringBuffer()
                                .append(
                                        OracleResources.getInstance().getText(
                                                "RenameAction.msg.rename",
                                                new StringBuffer().append(oldName).append(".\"").append(name).append("\"")
                                                        .toString())).append("\n ").toString(),
                        OracleResources.getInstance().getText("RenameAction.name"), JOptionPane.PLAIN_MESSAGE, null, null,
                        name);

        // Cancelling the dialog returns null, which leaves the object untouched and makes the
        // method report false.
        if (newName == null) {
            return false;
        }
        // The new name is upper-cased and then double-quoted in the statement, so typing emp_new
        // renames the object to EMP_NEW.
        newName = newName.toUpperCase();


        final StringBuffer command = new StringBuffer();
        // This chain repeats the earlier type tests in the same order; any other type already
        // returned through super.rename, so the final throw fires only if the two chains fall out
        // of step.
        if (object instanceof Table) {
            Table table = (Table) object;
            // For example, renaming table EMP in schema HR to EMP2 runs: alter table "HR"."EMP"
            // rename to "EMP2".
            command.append("alter table \"").append(table.getSchema().getName()).append("\".\"").append(table.getName())
                    .append("\" rename to \"").append(newName).append("\"");
        } else if (object instanceof TableColumn) {
            TableColumn column = (TableColumn) object;
            command.append("alter table \"").append(column.getTable().getSchema().getName()).append("\".\"")
                    .append(column.getTable().getName()).append("\" rename column \"").append(column.getName())
                    .append("\" to \"").append(newName).append("\"");
        } else if (object instanceof Trigger) {
            Trigger trigger = (Trigger) object;
            command.append("alter trigger \"").append(trigger.getSchema().getName()).append("\".\"").append(trigger.getName())
                    .append("\" rename to \"").append(newName).append("\"");
        } else if (object instanceof Index) {
            Index index = (Index) object;
            command.append("alter index \"").append(index.getTable().getSchema().getName()).append("\".\"")
                    .append(index.getName()).append("\" rename to \"").append(newName).append("\"");
        } else if (object instanceof View) {
            View view = (View) object;
            // Views and sequences use RENAME with the bare quoted name, which acts on the current
            // user's object; supportsRename offers this only when the object's schema is the
            // user's own.
            command.append("rename \"").append(view.getName()).append("\" to \"").append(newName).append("\"");
        } else if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;
            command.append("rename \"").append(sequence.getName()).append("\" to \"").append(newName).append("\"");
        } else {
            throw new IllegalStateException("unsupported database object");
        }


        // The statement runs on the adapter's shared connection and is closed in finally even when
        // execute throws; a failing statement propagates as SQLException, so true is returned only
        // after success.
        Statement stmt = getAdapter().getSharedConnection().createStatement();
        try {
            stmt.execute(command.toString());
        } finally {
            stmt.close();
            stmt = null;
        }
        return true;
    }

    public boolean supportsDrop(final DatabaseObject object) throws SQLException {
        // As with alter, read-only metadata disables drop for every type before any type test is
        // made.
        if (getAdapter().getAdapterMetaData().isReadOnly()) {
            return false;
        } else if (object instanceof Function || object instanceof Procedure || object instanceof OraclePackage
                || object instanceof OraclePackageBody || object instanceof OracleSynonym || object instanceof Sequence
                || object instanceof Constraint || object instanceof TableColumn) {
            // Functions, procedures, packages, package bodies, synonyms, sequences, constraints
            // and columns can be dropped here; tables, views and indexes get the superclass
            // answer, although drop below handles them itself.
            return true;
        } else {
            return super.supportsDrop(object);
        }
    }

    public boolean drop(final DatabaseObject object) throws SQLException {
        // Each type goes to its own drop helper: Oracle helpers for tables, columns, constraints
        // and source objects, and basic helpers with fixed option flags for views, indexes and
        // sequences. The helper's result is returned unchanged.
        if (object instanceof Table) {
            return new OracleDropTableSupport(getEnvironment(), (Table) object).drop();
        } else if (object instanceof View) {
            return new BasicDropViewSupport(getEnvironment(), (View) object, false, false).drop();
        } else if (object instanceof TableColumn) {
            return new OracleDropTableColumnSupport(getEnvironment(), (TableColumn) object).drop();
        } else if (object instanceof Constraint) {
            return new OracleDropConstraintSupport(getEnvironment(), (Constraint) object).drop();
        } else if (object instanceof Index) {
            return new BasicDropIndexSupport(getEnvironment(), (Index) object, true, true, false).drop();
        } else if (object instanceof Function || object instanceof Procedure || object instanceof OraclePackage
                || object instanceof OraclePackageBody || object instanceof OracleSynonym) {
            // Synonyms share the source drop helper with functions, procedures, packages and
            // package bodies.
            return new OracleDropSourceSupport(getEnvironment(), object).drop();
        } else if (object instanceof Sequence) {
            return new BasicDropSequenceSupport(getEnvironment(), (Sequence) object, true, true).drop();
        } else {
            return super.drop(object);
        }
    }
}
