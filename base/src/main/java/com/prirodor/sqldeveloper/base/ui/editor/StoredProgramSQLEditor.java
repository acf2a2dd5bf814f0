package com.prirodor.sqldeveloper.base.ui.editor;

/**
 * Ein SQL-Editor für die Manipulation von Programmen wie Prozeduren,
 * Funktionen, Triggern, etc. gespeicherten SQL-Objekten.
 */
public interface StoredProgramSQLEditor extends SQLEditor {
    /**
     * Checks the stored program for errors; how they are reported is up to the implementation.
     */
    public void checkErrors();
} /* ENDINTERFACE */
