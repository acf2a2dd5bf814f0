package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A schemas object belongs to a catalog and just serves as a root object
 * for all schema objects of a catalogy.
 */
public interface Schemas extends DatabaseObject {
    
    /**
     * Returns the parent catalog (if any).
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
}
