/*
 * Holds one selected Adapter and tells property-change listeners, under the name
 * "selectedAdapter", only when the selection really changes.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.swing.AbstractPropertyChangeModel;

/**
 * A default implementation model for the adapter selection.
 */
public class DefaultAdapterSelectionModel extends AbstractPropertyChangeModel
    implements AdapterSelectionModel {

    /**
     * Selected adapter object.
     */
    private Adapter _selectedAdapter = null;

    /**
     * Returns the selected adapter.
     */
    public Adapter getSelectedAdapter ( ) {
        return _selectedAdapter;
    }

    /**
     * Sets the selected adapter.
     */
    public void setSelectedAdapter ( Adapter adapter ) {

        if ( adapter != null ) {
            // An adapter equal to the current one keeps the existing reference and fires no event.
            if ( _selectedAdapter == null || !_selectedAdapter.equals( adapter ) ) {
                // The old value is captured before it is overwritten, so the event carries both
                // the old and the new value.
                Adapter oldAdapter = _selectedAdapter;
                _selectedAdapter = adapter;
                firePropertyChange(
                    "selectedAdapter", oldAdapter, _selectedAdapter );
            }
        }
        else if ( _selectedAdapter != null ) {
            // Passing null clears the selection, but fires an event only if something was
            // selected.
            Adapter oldAdapter = _selectedAdapter;
            _selectedAdapter = null;
            firePropertyChange
                ( "selectedAdapter", oldAdapter, _selectedAdapter );
        }

    }
}
