/*
 * Keeps track of the TextIoManager that belongs to the component selected in the IDE, and builds
 * Swing actions and encoding menus that act on whichever manager is current. A listener on the
 * IDE's selected-component model turns each newly selected component into a manager and stores it
 * in _textIoManager. It fires a "textIoManager" property change only when the manager differs.
 * Each action and menu subscribes to that property, moves its own listener from the old manager to
 * the new one, and recomputes its enabled state or checked encoding. The open, save and save-as
 * actions read the current manager at click time and show any IOException in an error dialog.
 */
package com.prirodor.sqldeveloper.base.io;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JViewport;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Tracks the TextIoManager of the selected component and provides
 * open, save and encoding actions and menus working on it.
 */
public class TextIoSupport
{
    /**
     * Encodings offered by the menus, in menu order; null stands for the manager's default
     * encoding and is shown under a localized label, and both menus rely on item i matching entry
     * i.
     */
    private final static String[] AVAILABLE_ENCODINGS =
        new String[] { null, "UTF-8", "UTF-16BE", "UTF-16LE" };

    /**
     * Property name fired when the tracked manager changes; actions and menus subscribe to it to
     * move their per-manager listeners.
     */
    public static final String TEXT_IO_MANAGER_PROPERTY = "textIoManager";
    /**
     * Delivers TEXT_IO_MANAGER_PROPERTY changes to the actions and menus created here; events name
     * this TextIoSupport as their source.
     */
    private final SwingPropertyChangeSupport _changeSupport =
        new SwingPropertyChangeSupport(this);
    private final Environment _environment;
    /**
     * Manager of the currently selected component, or null when that component is neither a
     * TextIoManagerProvider nor a TextIoManager.
     */
    private TextIoManager _textIoManager;

    public TextIoSupport(Environment environment)
    {
        _environment = environment;
        // The listener is attached before the starting value is read at the end of the
        // constructor; that starting assignment fires no event, so every action and menu registers
        // on the starting manager itself.
        _environment.getIDEContext().getSelectedComponentModel().addPropertyChangeListener(
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    // The event's new value is cast to Component, so the model must report
                    // components; a null value resolves to a null manager.
                    TextIoManager textIoManager =
                        revealTextIoManager((Component)event.getNewValue());
                    // Null-safe inequality test: null to null is no change, null to a manager or a
                    // manager to null is a change, and otherwise equals decides; reselecting a
                    // component whose provider returns an equal manager fires nothing.
                    if(_textIoManager == null ? textIoManager != null :
                       !_textIoManager.equals(textIoManager))
                    {
                        // The old value is kept so listeners can detach from it; the field is set
                        // before firing, so listeners calling getTextIoManager() during the event
                        // already see the new manager.
                        TextIoManager oldTextIoManager = _textIoManager;
                        _textIoManager = textIoManager;
                        firePropertyChange(TEXT_IO_MANAGER_PROPERTY,
                                           oldTextIoManager,
                                           _textIoManager);
                    }
                }
            });
        _textIoManager =
                revealTextIoManager(_environment.getIDEContext().getSelectedComponentModel().getSelectedComponent());
    }
    
    /**
     * The provider test comes first, so a component that is both a provider and a manager yields
     * the provider's answer; anything else, including null, yields null.
     */
    private TextIoManager revealTextIoManager(Component component)
    {
        if (component instanceof TextIoManagerProvider)
        {
            return ((TextIoManagerProvider)component).getTextIoManager();
        }
        else if (component instanceof TextIoManager)
        {
            return (TextIoManager)component;
        }
        else
        {
            return null;
        }
    }

    /**
     * Answer the list of available encodings (<code>null</code> for default).
     * @return A non empty array of encoding names (<code>null</code> included).
     */
    public String[] getAvailableEncodings()
    {
        // Returns the shared array itself; menu item positions are built from it and later matched
        // against it.
        return AVAILABLE_ENCODINGS;
    }

    /**
     * Return the TextIoManager of the selected component
     * or <code>null</code> if the selected component has none.
     */
    public TextIoManager getTextIoManager()
    {
        return _textIoManager;
    }

    /**
     * Delegates to SwingPropertyChangeSupport, which, like PropertyChangeSupport, drops the event
     * when old and new values are equal and non-null.
     */
    protected void firePropertyChange(String attribute,
                                   Object oldValue,
                                   Object newValue)
    {
        _changeSupport.firePropertyChange(attribute, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        _changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * A null listener is ignored here, while the single-argument variants pass it straight to the
     * change support.
     */
    public void addPropertyChangeListener(String attribute,
                                          PropertyChangeListener listener)
    {
        if (listener != null)
        {
            _changeSupport.addPropertyChangeListener(attribute, listener);
        }
    }

    public void removePropertyChangeListener(String attribute,
                                             PropertyChangeListener listener)
    {
        if (listener != null)
        {
            _changeSupport.removePropertyChangeListener(attribute, listener);
        }
    }

    /**
     * Create the menu used to change the encoding of the current TextIoManager.
     */
    public JMenu createEncodingMenu()
    {
        // Each call builds an independent menu with its own listeners on this TextIoSupport and on
        // the current manager.
        return new EncodingMenu();
    }

    /**
     * Create the popup menu used to change the encoding of the current TextIoManager.
     */
    public JPopupMenu createEncodingPopupMenu()
    {
        return new EncodingPopupMenu();
    }

    /**
     * Needs a current manager, since getTextIoManager() is dereferenced directly. When the
     * manager's component sits directly in a JViewport, as inside a scroll pane, the viewport is
     * returned, so dialogs are placed relative to the visible area rather than the whole scrolled
     * view.
     */
    private Component getOwner()
    {
      Component owner = getTextIoManager().getComponent();
      if (owner != null)
      {
        return owner.getParent() instanceof JViewport ?
          owner.getParent() : owner;
      }
      return null;
    }
    
    /**
     * Gives focus back to the manager's component after a dialog; like getOwner, it needs a
     * current manager.
     */
    private void requestOwnerFocus()
    {
      Component owner = getTextIoManager().getComponent();
      if (owner != null)
      {
        owner.requestFocus();
      }
    }

    public Action createOpenAction()
    {
      return new OpenAction();
    }
    
    public Action createSaveAction()
    {
      return new SaveAction();
    }
    
    public Action createSaveAsAction()
    {
      return new SaveAsAction();
    }

    /**
     * Save-as action: enabled whenever a manager is selected; it asks for a target file, adds a
     * missing extension and calls write on the manager with that file.
     */
    private class SaveAsAction extends AbstractAction
    {
        /**
         * Listener moved from manager to manager on each switch and watching the "file" property;
         * it only re-runs refresh.
         */
        private final PropertyChangeListener _textIoManagerHandler;
        
        public SaveAsAction()
        {
            // The name ends in an ellipsis while the tooltip keeps the bare localized name.
            super(BaseResources.getInstance().getText("TextIoSupport.SaveAsAction.name") + "...",
                  _environment.getIDEContext().getIcon("saveAs"));
            putValue(Action.SHORT_DESCRIPTION,
                     BaseResources.getInstance().getText("TextIoSupport.SaveAsAction.name"));
            _textIoManagerHandler =
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        refresh();
                    }
                };

            // On each manager switch the handler leaves the old manager and joins the new one, so
            // only the current manager's file changes reach this action.
            TextIoSupport.this.addPropertyChangeListener(TEXT_IO_MANAGER_PROPERTY,
                                      new PropertyChangeListener()
                {
                    
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        if (event.getOldValue() != null)
                        {
                            ((TextIoManager)event.getOldValue()).
                                removePropertyChangeListener("file",
                                                             _textIoManagerHandler);
                        }
                        if (event.getNewValue() != null)
                        {
                            ((TextIoManager)event.getNewValue()).
                                addPropertyChangeListener("file",
                                                          _textIoManagerHandler);
                        }
                        refresh();
                    }
                });
            
            // No switch event arrives for the manager present at construction, so the handler is
            // attached to it here directly.
            if (getTextIoManager() != null)
            {
                getTextIoManager().addPropertyChangeListener("file",
                                                             _textIoManagerHandler);
            }
            refresh();
        }

        /**
         * Enabled exactly when a manager is selected; setEnabled is called only when the state
         * actually changes.
         */
        private void refresh()
        {
          boolean isEnabled = getTextIoManager() != null;
          if (isEnabled != isEnabled())
          {
            setEnabled(isEnabled);
          }
        }
        
        public void actionPerformed(ActionEvent e)
        {
          TextIoManager textIoManager = getTextIoManager();
          // The owner is computed once and used as the parent of both the chooser and any error
          // dialog.
          Component owner = getOwner();
          File file =
              FileChooserUtilities.saveFile(_environment,
                                            owner,
                                            null,
                                            textIoManager.getFileFilters(),
                                            textIoManager.getFile());
          // A null file means the chooser was dismissed: nothing is written, but focus is still
          // returned.
          if(file != null)
          {
            String defaultExtender = textIoManager.getDefaultExtender();
            // The default extension is added only when the chosen name has no dot at all: with
            // extender "sql", "report" becomes "report.sql", while "report.txt" and "my.report"
            // are kept as they are.
            if (defaultExtender != null &&
                file.getName().indexOf('.') == -1)
            {
                file = new File(file.getPath() + "." + defaultExtender);
            }
            try
            {
              // A write failure is shown in an error dialog titled with the action name and does
              // not leave the event handler.
              textIoManager.write(file);
            }
            catch(IOException ioe)
            {
              ErrorPane.showErrorDialog(owner, (String)getValue(Action.NAME), ioe);
            }
          }
          requestOwnerFocus();
        }
    }

    /**
     * Save action: writes back to the manager's current file without a dialog, so it is enabled
     * only while a manager with a non-null file is selected.
     */
    private class SaveAction extends AbstractAction
    {
        private final PropertyChangeListener _textIoManagerHandler;
        
        public SaveAction()
        {
            super(BaseResources.getInstance().getText("TextIoSupport.SaveAction.name"),
                  _environment.getIDEContext().getIcon("save"));
            // The tooltip is the name read back from the action, because this name carries no
            // ellipsis.
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
            _textIoManagerHandler =
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        refresh();
                    }
                };

            TextIoSupport.this.addPropertyChangeListener(TEXT_IO_MANAGER_PROPERTY,
                                      new PropertyChangeListener()
                {
                    
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        if (event.getOldValue() != null)
                        {
                            ((TextIoManager)event.getOldValue()).
                                removePropertyChangeListener("file",
                                                             _textIoManagerHandler);
                        }
                        if (event.getNewValue() != null)
                        {
                            ((TextIoManager)event.getNewValue()).
                                addPropertyChangeListener("file",
                                                          _textIoManagerHandler);
                        }
                        refresh();
                    }
                });
            
            // Covers the starting manager, for which no switch event arrives.
            if (getTextIoManager() != null)
            {
                getTextIoManager().addPropertyChangeListener("file",
                                                             _textIoManagerHandler);
            }
            refresh();
        }
        
        private void refresh()
        {
          // Both conditions are checked again on manager switches and on the current manager's
          // "file" changes, so the action turns on once the manager reports a file.
          boolean isEnabled = getTextIoManager() != null &&
                              getTextIoManager().getFile() != null;
          if (isEnabled != isEnabled())
          {
            setEnabled(isEnabled);
          }
        }
        
        public void actionPerformed(ActionEvent e)
        {
          TextIoManager textIoManager = getTextIoManager();
            try
            {
              // The file is read from the manager again at click time rather than cached from
              // refresh.
              textIoManager.write(textIoManager.getFile());
            }
            catch(IOException ioe)
            {
              ErrorPane.showErrorDialog(getOwner(), (String)getValue(Action.NAME), ioe);
            }
            requestOwnerFocus();
        }
    }

    /**
     * Open action: enabled only for a selected manager that reports read support; it asks for a
     * file and passes it to the manager's read method.
     */
    private class OpenAction extends AbstractAction
    {
        public OpenAction()
        {
            super(BaseResources.getInstance().getText("TextIoSupport.OpenAction.name") + "...",
                  _environment.getIDEContext().getIcon("open"));
            putValue(Action.SHORT_DESCRIPTION,
                     BaseResources.getInstance().getText("TextIoSupport.OpenAction.name"));

            // Only manager switches trigger refresh; no listener is placed on the manager itself,
            // so read support is evaluated at construction and at each switch.
            TextIoSupport.this.addPropertyChangeListener(TEXT_IO_MANAGER_PROPERTY,
                                      new PropertyChangeListener()
                {
                    
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        refresh();
                    }
                });
            refresh();
        }
        
        private void refresh()
        {
          boolean isEnabled = getTextIoManager() != null &&
                              getTextIoManager().isReadSupported();
          if (isEnabled != isEnabled())
          {
            super.setEnabled(isEnabled);
          }
        }
        
        public void actionPerformed(ActionEvent e)
        {
          TextIoManager textIoManager = getTextIoManager();
          Component owner = getOwner();

          // The chooser starts from the manager's current file and filters; a null result skips
          // the read.
          File file =
              FileChooserUtilities.openFile(_environment,
                                            owner,
                                            null,
                                            textIoManager.getFileFilters(),
                                            textIoManager.getFile());
          if (file != null)
          {
            try
            {
              textIoManager.read(file);
            }
            catch(IOException ioe)
            {
              // Read failures are reported in a dialog over the same owner that parented the
              // chooser.
              ErrorPane.showErrorDialog(owner, (String)getValue(Action.NAME), ioe);
            }
          }
          requestOwnerFocus();
        }
    }
    
    /**
     * Menu action for one entry of AVAILABLE_ENCODINGS; a null entry is labelled with the
     * localized default-encoding text and passed to setEncoding unchanged.
     */
    private class EncodingAction extends AbstractAction
    {
        private final String _encoding;

        public EncodingAction(String encoding)
        {
            super(encoding != null ? encoding :
                  BaseResources.getInstance().getText("TextIoSupport.EncodingMenu.defaultEncoding"));
            _encoding = encoding;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The manager is looked up at click time, so one menu serves whichever component is
            // selected; with none selected the click does nothing.
            if (getTextIoManager() != null)
            {
                getTextIoManager().setEncoding(_encoding);
            }
        }
    }

    /**
     * Popup version of the encoding menu: radio items in one ButtonGroup, kept in step with the
     * current manager's "encoding" property.
     */
    private class EncodingPopupMenu extends JPopupMenu
    {
        private final PropertyChangeListener _textIoManagerHandler;
        
        public EncodingPopupMenu()
        {
            super(BaseResources.getInstance().getText("TextIoSupport.EncodingMenu.name"));

            // Items are added in AVAILABLE_ENCODINGS order with nothing in between, which refresh
            // relies on when it fetches item i with getComponent(i).
            ButtonGroup buttonGroup = new ButtonGroup();
            final String[] encodings = getAvailableEncodings();
            for(int i = 0; i < encodings.length; i++)
            {
                JRadioButtonMenuItem item =
                    new JRadioButtonMenuItem(new EncodingAction(encodings[i]));
                // The default (null) entry starts selected; refresh then corrects the choice when
                // a manager is present.
                if(i == 0)
                {
                    item.setSelected(true);
                }
                add(item);
                buttonGroup.add(item);
            }

            _textIoManagerHandler =
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        refresh();
                    }
                };

            // Same switching of listeners as the save actions, but watching "encoding", so the
            // checked item follows encoding changes the manager reports.
            TextIoSupport.this.addPropertyChangeListener(TEXT_IO_MANAGER_PROPERTY,
                                      new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        if (event.getOldValue() != null)
                        {
                            ((TextIoManager)event.getOldValue()).
                                removePropertyChangeListener("encoding",
                                                             _textIoManagerHandler);
                        }
                        if (event.getNewValue() != null)
                        {
                            ((TextIoManager)event.getNewValue()).
                                addPropertyChangeListener("encoding",
                                                          _textIoManagerHandler);
                        }
                        refresh();
                    }
                });
            if (getTextIoManager() != null)
            {
                getTextIoManager().addPropertyChangeListener("encoding",
                                                             _textIoManagerHandler);
            }
            refresh();
        }
        /**
         * Disables the menu when there is no manager; otherwise it checks the item whose entry
         * equals the manager's encoding, with null matching the default entry: "UTF-16LE" checks
         * the fourth item, null the first.
         */
        private void refresh()
        {
            boolean isEnabled = getTextIoManager() != null;
            if (isEnabled != isEnabled())
            {
                super.setEnabled(isEnabled);
            }
            if (isEnabled)
            {
                String encoding = getTextIoManager().getEncoding();
                final String[] encodings = getAvailableEncodings();
                for(int i = 0; i < encodings.length; i++)
                {
                    JRadioButtonMenuItem item =
                        (JRadioButtonMenuItem)getComponent(i);
                    item.setSelected(encoding == null ?
                                     encodings[i] == null :
                                     encoding.equals(encodings[i]));
                }
            }
        }
    }

    /**
     * Menu-bar version with the same items and logic as EncodingPopupMenu, plus an icon.
     */
    private class EncodingMenu extends JMenu
    {
        private final PropertyChangeListener _textIoManagerHandler;
        
        public EncodingMenu()
        {
            super(BaseResources.getInstance().getText("TextIoSupport.EncodingMenu.name"));
            setIcon(_environment.getIDEContext().getIcon("encoding"));

            ButtonGroup buttonGroup = new ButtonGroup();
            final String[] encodings = getAvailableEncodings();
            for(int i = 0; i < encodings.length; i++)
            {
                JRadioButtonMenuItem item =
                    new JRadioButtonMenuItem(new EncodingAction(encodings[i]));
                if(i == 0)
                {
                    item.setSelected(true);
                }
                add(item);
                buttonGroup.add(item);
            }

            _textIoManagerHandler =
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        refresh();
                    }
                };

            TextIoSupport.this.addPropertyChangeListener(TEXT_IO_MANAGER_PROPERTY,
                                      new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent event)
                    {
                        if (event.getOldValue() != null)
                        {
                            ((TextIoManager)event.getOldValue()).
                                removePropertyChangeListener("encoding",
                                                             _textIoManagerHandler);
                        }
                        if (event.getNewValue() != null)
                        {
                            ((TextIoManager)event.getNewValue()).
                                addPropertyChangeListener("encoding",
                                                          _textIoManagerHandler);
                        }
                        refresh();
                    }
                });
            if (getTextIoManager() != null)
            {
                getTextIoManager().addPropertyChangeListener("encoding",
                                                             _textIoManagerHandler);
            }
            refresh();
        }

        private void refresh()
        {
            boolean isEnabled = getTextIoManager() != null;
            if (isEnabled != isEnabled())
            {
                super.setEnabled(isEnabled);
            }
            if (isEnabled)
            {
                String encoding = getTextIoManager().getEncoding();
                final String[] encodings = getAvailableEncodings();
                for(int i = 0; i < encodings.length; i++)
                {
                    // JMenu keeps its items in its popup, so getMenuComponent(i), not
                    // getComponent(i), returns the i-th radio item.
                    JRadioButtonMenuItem item =
                        (JRadioButtonMenuItem)getMenuComponent(i);
                    item.setSelected(encoding == null ?
                                     encodings[i] == null :
                                     encoding.equals(encodings[i]));
                }
            }
        }
    }
}
