package com.prirodor.sqldeveloper.base.ui.editor;

/**
 * Ein SQL-Editor, der Skripts, d.h. Texte von Anweisungen, die durch
 * Trennzeichen voneinander getrennt sind, verarbeiten kann.
 * Bsp: create trigger ... ;
 *      create service ... ;
 */
public interface ScriptSQLEditor extends SQLEditor {
} /* ENDINTERFACE */
