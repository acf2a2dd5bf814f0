/*
 * Marks a database object as Catalogs and adds no members of its own.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

public interface Catalogs extends DatabaseObject {

}
