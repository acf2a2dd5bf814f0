/*
 * A database object that gives a tablespace's name and its total and free sizes, both as
 * BigDecimal values.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

import java.math.BigDecimal;

public interface Tablespace extends DatabaseObject {
    
    public String getName ( );
    
    public BigDecimal getTotalSize ( );
    
    public BigDecimal getFreeSize ( );
    
}
