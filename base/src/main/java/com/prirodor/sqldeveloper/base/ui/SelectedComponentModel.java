package com.prirodor.sqldeveloper.base.ui;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * The component the user works in, such as the editor of the selected frame. Its listeners get
 * the newly selected component as the new value.
 */
public interface SelectedComponentModel
{
    /**
     * Null where no component is selected.
     */
    public Component getSelectedComponent();

    /**
     * Tells that a component became the one worked in.
     */
    public void notifyComponentActivated(Component component);

    /**
     * Tells that a component is no longer worked in; where it was the selected one, none is.
     */
    public void notifyComponentDeactivated(Component component);

    /**
     * Listeners get the newly selected component, which may be null, as the new value.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
