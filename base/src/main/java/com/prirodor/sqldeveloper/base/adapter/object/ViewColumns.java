package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A view columns object belongs to a view and just serves as a root
 * object for all view column objects of a view.
 */
public interface ViewColumns extends DatabaseObject {
    
    /**
     * Returns the view of a view columns object.
     *
     * @return view
     */
    public View getView ( );
    
}
