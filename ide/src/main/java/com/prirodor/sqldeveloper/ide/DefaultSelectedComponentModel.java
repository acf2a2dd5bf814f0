package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.ui.SelectedComponentModel;
import com.prirodor.swing.AbstractPropertyChangeModel;

import java.awt.Component;

/**
 * The component the user works in; the property "selectedComponent" tells of changes.
 */
public class DefaultSelectedComponentModel extends AbstractPropertyChangeModel
    implements SelectedComponentModel
{
    public static final String SELECTED_COMPONENT_PROPERTY = "selectedComponent";

    private Component _selectedComponent;

    public Component getSelectedComponent()
    {
        return _selectedComponent;
    }

    public void notifyComponentActivated(Component component)
    {
        // The old value goes with the event, so listeners see both what was left and what is now
        // selected.
        Component oldComponent = _selectedComponent;
        _selectedComponent = component;
        firePropertyChange(SELECTED_COMPONENT_PROPERTY, oldComponent, component);
    }

    /**
     * A component that is not the selected one changes nothing.
     */
    public void notifyComponentDeactivated(Component component)
    {
        // This compares identity. A late deactivation of a component that is no longer selected
        // leaves the newer selection in place.
        if (component == _selectedComponent)
        {
            notifyComponentActivated(null);
        }
    }
}
