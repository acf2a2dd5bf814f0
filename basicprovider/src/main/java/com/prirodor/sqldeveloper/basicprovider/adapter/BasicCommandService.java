/*
 * Supplies the create, alter, rename and drop commands for database objects reached through one
 * adapter. Create does not run SQL: it opens a stored-program SQL editor holding a CREATE template
 * whose placeholder name is qualified with the container's catalog and schema. Drop hands the
 * object to a per-type drop support object and returns its result. Each action throws
 * UnsupportedOperationException for any type its matching supports method rejects. The read-only
 * check sits only in the supports methods, so callers consult them before calling the action.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditor;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropFunctionSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropProcedureSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTriggerSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;

import java.sql.SQLException;

/**
 * Alter and rename are never offered; create works on object collections and drop on single
 * objects.
 */
public class BasicCommandService implements CommandService {

  private final Environment _environment;
  private final Adapter _adapter;

  /**
   * Only keeps both references for the getters; nothing is queried here.
   */
  public BasicCommandService(Environment environment, Adapter adapter) throws SQLException {
    _environment = environment;
    _adapter = adapter;
  }

  protected final Environment getEnvironment() {
    return _environment;
  }

  protected final Adapter getAdapter() {
    return _adapter;
  }

  /**
   * Asks the adapter on every call instead of caching, so it follows whatever metadata the adapter
   * currently returns.
   */
  protected final AdapterMetaData getAdapterMetaData() throws SQLException {
    return _adapter.getAdapterMetaData();
  }

  /**
   * The IDE context's editor is cast to SQLEditor, so it must be one or a ClassCastException
   * follows; the text replaces the new editor's contents.
   */
  protected void openStatementSQLEditor(String value, String suggestedTitle) throws SQLException {
    SQLEditor editor = (SQLEditor)getEnvironment().getIDEContext().createStatementSQLEditor(getAdapter(), suggestedTitle);
    editor.getEditorPane().setText(value);
  }

  /**
   * Same steps as the statement editor, but the IDE context builds a script editor.
   */
  protected void openScriptSQLEditor(String value, String suggestedTitle) throws SQLException {
    SQLEditor editor = (SQLEditor)getEnvironment().getIDEContext().createScriptSQLEditor(getAdapter(), suggestedTitle);
    editor.getEditorPane().setText(value);
  }

  /**
   * All create templates in this class open through this editor kind.
   */
  protected void openStoredProgramSQLEditor(String value, String suggestedTitle) throws SQLException {
    SQLEditor editor = (SQLEditor)getEnvironment().getIDEContext().createStoredProgramSQLEditor(getAdapter(), suggestedTitle);
    editor.getEditorPane().setText(value);
  }

  /**
   * Accepts the plural collection objects, not single views or procedures, because the template is
   * placed in the collection's catalog and schema.
   */
  public boolean supportsCreate(DatabaseObject object) throws SQLException {
    if (getAdapter().getAdapterMetaData().isReadOnly()) {
      return false;
    }
    if (object instanceof Views || object instanceof Procedures || object instanceof Functions || object instanceof Triggers) {
      return true;
    }
    return false;
  }

  public boolean create(DatabaseObject object) throws SQLException {
    if (object instanceof Views) {
      Views views = (Views)object;
      // The identifier is built from the literal placeholder "view_name" plus the collection's
      // catalog and schema; true means the editor was opened, not that the view exists.
      openStoredProgramSQLEditor("CREATE VIEW " + getAdapterMetaData().getObjectIdentifier(views.getCatalog(), views.getSchema(), "view_name") + "\n" +
                                 "AS\n" +
                                 "SELECT\ttable_column\n" +
                                 "FROM\ttable_name",
                                 "Create View");
      return true;
    } else
    if (object instanceof Procedures) {
      Procedures procedures = (Procedures)object;
      openStoredProgramSQLEditor("CREATE PROCEDURE " + getAdapterMetaData().getObjectIdentifier(procedures.getCatalog(), procedures.getSchema(), "procedure_name") + "\n" +
                                 "\tparam_name1 type_name,\n" +
                                 "\tparam_name2 type_name\n" +
                                 "AS\n",
                                 "Create Procedure");
      return true;
    } else
    if (object instanceof Functions) {
      Functions functions = (Functions)object;
      openStoredProgramSQLEditor("CREATE FUNCTION " + getAdapterMetaData().getObjectIdentifier(functions.getCatalog(), functions.getSchema(), "function_name") + "\n" +
                                 "\tparam_name1 type_name,\n" +
                                 "\tparam_name2 type_name\n" +
                                 "RETURNS type_name\n",
                                 "Create Function");
      return true;
    } else
    if (object instanceof Triggers) {
      Triggers triggers = (Triggers)object;
      // The braced alternatives are left for the user to pick in the editor.
      openStoredProgramSQLEditor("CREATE TRIGGER " + getAdapterMetaData().getObjectIdentifier(triggers.getCatalog(), triggers.getSchema(), "trigger_name") + "\n" +
                                 "{BEFORE | AFTER} {INSERT | UPDATE | DELETE} OF column_name\n" +
                                 "ON table_name\n" +
                                 "FOR EACH {ROW | STATEMENT}\n",
                                 "Create Trigger");
      return true;
    }
    // Reached for every type supportsCreate rejects, tables and single objects included.
    throw new UnsupportedOperationException("optional feature not implemented");
  }

  /**
   * Returns false whether or not the adapter is read-only.
   */
  public boolean supportsAlter(DatabaseObject object) throws SQLException {
    if (getAdapter().getAdapterMetaData().isReadOnly()) {
      return false;
    }
    return false;
  }

  public boolean alter(DatabaseObject object) throws SQLException {
    throw new UnsupportedOperationException("optional feature not implemented");
  }

  /**
   * Has no read-only check, since the answer is always false.
   */
  public boolean supportsRename(DatabaseObject object) throws SQLException {
    return false;
  }

  public boolean rename(DatabaseObject object) throws SQLException {
    throw new UnsupportedOperationException("optional feature not implemented");
  }

  /**
   * Mirrors drop: these six single-object types are the ones drop dispatches, so a true answer
   * never leads to its UnsupportedOperationException.
   */
  public boolean supportsDrop(DatabaseObject object) throws SQLException {
    if (getAdapter().getAdapterMetaData().isReadOnly()) {
      return false;
    }
    if (object instanceof Table || object instanceof View ||
        object instanceof Procedure || object instanceof Function ||
        object instanceof Index || object instanceof Trigger) {
      return true;
    }
    return false;
  }

  public boolean drop(DatabaseObject object) throws SQLException {
    if (object instanceof Table) {
      // The result is whatever the support object's drop() returns; the flag count differs by type
      // (four here and for procedures and functions, three for indexes, two for views and
      // triggers).
      return new BasicDropTableSupport(getEnvironment(), (Table)object, true, true, true, true).drop();
    } else
    if (object instanceof View) {
      return new BasicDropViewSupport(getEnvironment(), (View)object, true, true).drop();
    } else
    if (object instanceof Procedure) {
      return new BasicDropProcedureSupport(getEnvironment(), (Procedure)object, true, true, true, true).drop();
    } else
    if (object instanceof Function) {
      return new BasicDropFunctionSupport(getEnvironment(), (Function)object, true, true, true, true).drop();
    } else
    if (object instanceof Index) {
      return new BasicDropIndexSupport(getEnvironment(), (Index)object, true, true, true).drop();
    } else
    if (object instanceof Trigger) {
      return new BasicDropTriggerSupport(getEnvironment(), (Trigger)object, true, true).drop();
    }
    throw new UnsupportedOperationException("optional feature not implemented");
  }
}
