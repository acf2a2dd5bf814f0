/*
 * A marker subtype of SQLEditor that adds no members of its own.
 */
package com.prirodor.sqldeveloper.base.ui.editor;

public interface StatementSQLEditor extends SQLEditor {
} /* ENDINTERFACE */
