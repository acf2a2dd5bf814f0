/*
 * Holds the five shared IDE objects (the main frame, the desktop component, the adapter model, the
 * adapter selection model and the selected-component model) and hands them back through the
 * matching IDEContext getters. Because the class is abstract, every other IDEContext method is
 * left to a subclass, including creating adapters, editors, icons and report documents.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.base.ui.SelectedComponentModel;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;

import java.awt.Frame;

public abstract class AbstractIDEContext implements IDEContext
{
    private final Frame _ideFrame;
    private final DesktopComponent _desktopComponent;
    private final AdapterModel _adapterModel;
    private final AdapterSelectionModel _adapterSelectionModel;
    private final SelectedComponentModel _selectedComponentModel;
    
    /**
     * Each argument is stored as given, with no null check, so a null passed here is exactly what
     * the matching getter later returns. The fields are final and cannot be replaced after
     * construction.
     */
    public AbstractIDEContext(Frame ideFrame, DesktopComponent desktopComponent, AdapterModel adapterModel,
                              AdapterSelectionModel adapterSelectionModel,
                              SelectedComponentModel selectedComponentModel)
    {
        super();
        _ideFrame = ideFrame;
        _desktopComponent = desktopComponent;
        _adapterModel = adapterModel;
        _adapterSelectionModel = adapterSelectionModel;
        _selectedComponentModel = selectedComponentModel;
    }

    public Frame getFrame()
    {
        return _ideFrame;
    }

    public DesktopComponent getDesktopComponent()
    {
        return _desktopComponent;
    }

    public AdapterModel getAdapterModel()
    {
        return _adapterModel;
    }

    public AdapterSelectionModel getAdapterSelectionModel()
    {
        return _adapterSelectionModel;
    }

    public SelectedComponentModel getSelectedComponentModel()
    {
        return _selectedComponentModel;
    }
}
