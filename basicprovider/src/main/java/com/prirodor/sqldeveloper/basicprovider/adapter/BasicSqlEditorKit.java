/*
 * SQL editor kit built on the IDE's SQL token context, whose default scanner is a BasicSqlScanner
 * bound to the adapter given here.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;

/**
 * Basic SQL editor kit.
 * This editor kit handles standard SQL scanning.
 *
 *
 */
public class BasicSqlEditorKit
extends SqlEditorKit {

    public BasicSqlEditorKit(Environment environment, Adapter adapter) {
        super(environment.getIDEContext().getSqlTokenContext());
        _adapter = adapter;    
    }

    /**
     * Each call creates a new scanner using the adapter stored at construction.
     */
    protected Scanner createDefaultScanner() {
        return new BasicSqlScanner(_adapter);
    }
    
    private final Adapter _adapter;
}
