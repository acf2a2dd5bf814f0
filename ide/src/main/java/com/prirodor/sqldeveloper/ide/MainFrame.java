/*
 * Builds the main window in two steps. The constructor only sets the title and routes the window's
 * close button to exit. initialize must then run with a complete environment, because action reads
 * icons through it and every command reads it later. Each named menu item comes from action, which
 * wraps a Command so that any exception it throws ends in an error dialog, and records the action
 * so getAction can find it by name. The two editor actions stay enabled only while the adapter
 * selection model holds an adapter, and exit closes and removes each adapter before ending the
 * process.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.base.io.TextIoSupport;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.diagram.DiagramIoManager;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.InternalFrameBar;
import com.prirodor.swing.TipOfTheDayPane;
import com.prirodor.text.edit.TextPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * The main window: the desktop of frames with its bar of frames below, and the menus File,
 * Tools, Window and Help.
 */
public class MainFrame extends JFrame
{
    /**
     * Null until initialize sets it; the commands, print, the tips and exit all read the contexts
     * through it.
     */
    private Environment _environment;
    /**
     * Holds every action made by action, in creation order; getAction scans it for a matching
     * command key.
     */
    private final List _actions = new ArrayList();

    public MainFrame()
    {
        super(IDEResources.getInstance().getText("MainFrame.title"));
        // Swing is told to do nothing on close, so the window is not just disposed; the listener
        // sends the close button through exit, which closes the adapters first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exit();
            }
        });
    }

    /**
     * Builds the window's content and menus; the environment must be complete.
     */
    public void initialize(Environment environment)
    {
        // Must be set before the first call to action below, since action asks the IDE context for
        // each item's icon.
        _environment = environment;
        final DesktopComponent desktop = environment.getIDEContext().getDesktopComponent();
        // The desktop sits in a scroll pane, which is what the "scrollable" item in the Window
        // menu switches on and off through the desktop.
        getContentPane().add(new JScrollPane(desktop), BorderLayout.CENTER);
        getContentPane().add(new InternalFrameBar(desktop.getInternalFrameManager()), BorderLayout.SOUTH);

        TextIoSupport textIoSupport = new TextIoSupport(environment);
        JMenu fileMenu = menu("MainFrame.file");
        fileMenu.add(action("connect", new Command()
        {
            public void run() throws Exception
            {
                connect();
            }
        }));
        fileMenu.add(action("newStatementEditor", new Command()
        {
            public void run() throws Exception
            {
                // Enabled only while an adapter is selected, through the listener installed at the
                // end of initialize; the adapter's own name is passed along with it.
                _environment.getIDEContext().createStatementSQLEditor(getSelectedAdapter(), getSelectedAdapter().getAdapterName());
            }
        }));
        fileMenu.add(action("newScriptEditor", new Command()
        {
            public void run() throws Exception
            {
                _environment.getIDEContext().createScriptSQLEditor(getSelectedAdapter(), getSelectedAdapter().getAdapterName());
            }
        }));
        fileMenu.add(action("newDiagram", new Command()
        {
            public void run() throws Exception
            {
                new DiagramFrame(_environment, null);
            }
        }));
        fileMenu.add(action("openDiagram", new Command()
        {
            public void run() throws Exception
            {
                // A null file, which openFile may return, opens no frame; otherwise the chosen
                // file goes to a new DiagramFrame.
                File file = FileChooserUtilities.openFile(_environment, MainFrame.this, null, new FileFilter[] {DiagramIoManager.FILE_FILTER}, null);
                if (file != null)
                {
                    new DiagramFrame(_environment, file);
                }
            }
        }));
        fileMenu.addSeparator();
        fileMenu.add(textIoSupport.createOpenAction());
        fileMenu.add(textIoSupport.createSaveAction());
        fileMenu.add(textIoSupport.createSaveAsAction());
        fileMenu.add(textIoSupport.createEncodingMenu());
        fileMenu.addSeparator();
        fileMenu.add(action("print", new Command()
        {
            public void run() throws Exception
            {
                print();
            }
        }));
        fileMenu.addSeparator();
        fileMenu.add(action("exit", new Command()
        {
            public void run()
            {
                exit();
            }
        }));

        JMenu toolsMenu = menu("MainFrame.tools");
        // Each extension factory is asked for items at a global extension point; a factory that
        // answers null adds no submenu. An ExtensionMenuAction becomes an entry and any other item
        // a separator, so the items action A, other, action B give A, separator, B under the
        // factory's name.
        ExtensionFactory[] factories = environment.getBaseContext().getExtensionFactories();
        for (int i = 0; i < factories.length; i++)
        {
            ExtensionMenuItem[] items = factories[i].createExtensionMenuItems(environment, new GlobalExtensionPoint()
            {
            });
            if (items != null)
            {
                JMenu submenu = new JMenu(factories[i].getExtensionFactoryName());
                for (int j = 0; j < items.length; j++)
                {
                    if (items[j] instanceof ExtensionMenuAction)
                    {
                        submenu.add(((ExtensionMenuAction) items[j]).getAction());
                    }
                    else
                    {
                        submenu.addSeparator();
                    }
                }
                toolsMenu.add(submenu);
            }
        }
        toolsMenu.addSeparator();
        toolsMenu.add(action("drivers", new Command()
        {
            public void run() throws Exception
            {
                new DriversDialog(_environment).setVisible(true);
            }
        }));

        JMenu windowMenu = menu("MainFrame.window");
        windowMenu.add(action("cascade", new Command()
        {
            public void run()
            {
                desktop.cascadeWindows();
            }
        }));
        windowMenu.add(action("tileHorizontally", new Command()
        {
            public void run()
            {
                desktop.tileWindows(0);
            }
        }));
        windowMenu.add(action("tileVertically", new Command()
        {
            public void run()
            {
                desktop.tileWindows(1);
            }
        }));
        windowMenu.addSeparator();
        // The check box starts from the desktop's current drag mode; selected means outline
        // dragging, cleared means live dragging.
        final JCheckBoxMenuItem outlineItem = new JCheckBoxMenuItem(IDEResources.getInstance().getText("MainFrame.outlineDragMode"),
            desktop.getDragMode() == JDesktopPane.OUTLINE_DRAG_MODE);
        outlineItem.addActionListener(e -> desktop.setDragMode(outlineItem.isSelected() ? JDesktopPane.OUTLINE_DRAG_MODE : JDesktopPane.LIVE_DRAG_MODE));
        windowMenu.add(outlineItem);
        final JCheckBoxMenuItem scrollableItem = new JCheckBoxMenuItem(IDEResources.getInstance().getText("MainFrame.scrollable"),
            desktop.isScrollable());
        scrollableItem.addActionListener(e -> desktop.setScrollable(scrollableItem.isSelected()));
        windowMenu.add(scrollableItem);

        JMenu helpMenu = menu("MainFrame.help");
        helpMenu.add(action("tipOfTheDay", new Command()
        {
            public void run() throws Exception
            {
                showTipOfTheDay();
            }
        }));

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(toolsMenu);
        menuBar.add(windowMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        // Runs after the File menu is built, because getAction finds only actions already made by
        // action.
        final Action[] adapterActions = {getAction("newStatementEditor"), getAction("newScriptEditor")};
        PropertyChangeListener adapterListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                for (int i = 0; i < adapterActions.length; i++)
                {
                    adapterActions[i].setEnabled(getSelectedAdapter() != null);
                }
            }
        };
        environment.getIDEContext().getAdapterSelectionModel().addPropertyChangeListener("selectedAdapter", adapterListener);
        // Called once with a null event, which the listener never reads, so both editor actions
        // start enabled or disabled to match the current selection.
        adapterListener.propertyChange(null);
        setSize(1024, 768);
    }

    /**
     * The menu's text comes from the resource key, and a mnemonic is set only where the resources
     * define one for that key.
     */
    private static JMenu menu(String key)
    {
        JMenu menu = new JMenu(IDEResources.getInstance().getText(key));
        if (IDEResources.getInstance().isMnemonicDefined(key))
        {
            menu.setMnemonic(IDEResources.getInstance().getMnemonic(key));
        }
        return menu;
    }

    /**
     * Returns the action of a menu item by its name, such as "connect".
     */
    public Action getAction(String name)
    {
        // A linear scan by command key: "print" finds the Print action, and an unknown name such
        // as "foo" returns null.
        for (Iterator i = _actions.iterator(); i.hasNext();)
        {
            Action action = (Action) i.next();
            if (name.equals(action.getValue(Action.ACTION_COMMAND_KEY)))
            {
                return action;
            }
        }
        return null;
    }

    /**
     * For the name "print", the text comes from the key "MainFrame.print", the icon from "print",
     * and the command key is "print". Any Exception from the command is caught and shown in an
     * error dialog titled with the action's text.
     */
    private Action action(String name, final Command command)
    {
        String key = "MainFrame." + name;
        Action action = new AbstractAction(IDEResources.getInstance().getText(key), _environment.getIDEContext().getIcon(name))
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    command.run();
                }
                catch (Exception ex)
                {
                    ErrorPane.showErrorDialog(MainFrame.this, (String) getValue(NAME), ex);
                }
            }
        };
        action.putValue(Action.ACTION_COMMAND_KEY, name);
        _actions.add(action);
        return action;
    }

    private Adapter getSelectedAdapter()
    {
        // Null while no adapter is selected.
        return _environment.getIDEContext().getAdapterSelectionModel().getSelectedAdapter();
    }

    /**
     * Asks for a connection and connects.
     */
    public Adapter connect() throws Exception
    {
        ConnectorConfiguration configuration = _environment.getIDEContext().getConnectorConfiguration();
        // A null configuration returns null and creates no adapter.
        return configuration == null ? null : _environment.getIDEContext().createAdapter(configuration);
    }

    /**
     * Prints the text of the selected component, where it has one.
     */
    private void print() throws Exception
    {
        Component component = _environment.getIDEContext().getSelectedComponentModel().getSelectedComponent();
        // Only a JTextComponent can be printed; any other component, or null, for which instanceof
        // is false, gets an information message instead.
        if (!(component instanceof JTextComponent))
        {
            Msg.ok(this, IDEResources.getInstance().getText("MainFrame.msg.nothingToPrint"), getTitle(), Msg.INFORMATION);
            return;
        }
        // Prints the component's document, with the component's name as header, the editor font,
        // line numbers and the window title passed to print.
        TextPrinter printer = new TextPrinter(((JTextComponent) component).getDocument());
        printer.setHeaderText(component.getName());
        printer.setTextFont(_environment.getIDEContext().getEditorDefaults().getFont("editorFont"));
        printer.setLineNumberingVisible(true);
        printer.print(getTitle());
    }

    /**
     * Shows the tips, from the one after the last shown.
     */
    private void showTipOfTheDay() throws IOException
    {
        List tips = new ArrayList();
        InputStream stream = MainFrame.class.getResourceAsStream("resources/Tips.txt");
        // The tips file is read as UTF-8, one tip per non-blank line, trimmed; the finally block
        // closes the reader even if reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try
        {
            for (String line; (line = reader.readLine()) != null;)
            {
                if (line.trim().length() > 0)
                {
                    tips.add(line.trim());
                }
            }
        }
        finally
        {
            reader.close();
        }
        String title = IDEResources.getInstance().getText("MainFrame.tipOfTheDay");
        Preferences preferences = _environment.getBaseContext().getPreferences(MainFrame.class);
        TipOfTheDayPane pane = new TipOfTheDayPane(title);
        pane.setResourceFactory(new TipOfTheDayPane.ResourceFactory()
        {
            public javax.swing.Icon getIcon(String id)
            {
                return _environment.getIDEContext().getIcon(id);
            }
        });
        // Starts from the stored index plus one; the default of -1 makes the first run start at 0,
        // and a stored 4 starts at 5.
        int last = pane.showTipOfTheDayDialog(this, title, (String[]) tips.toArray(new String[tips.size()]),
            preferences.getInt("tip", -1) + 1);
        // Stores the index the dialog returns, so the next showing starts after it.
        preferences.putInt("tip", last);
    }

    /**
     * Closes every adapter and ends the program.
     */
    public void exit()
    {
        // The adapters are copied to an array first, so removing each one from the model does not
        // disturb the loop.
        Object[] adapters = _environment.getIDEContext().getAdapterModel().getAdapters().toArray();
        for (int i = 0; i < adapters.length; i++)
        {
            // A failed close is only logged as a warning; the adapter is still removed and the
            // loop goes on to the next.
            try
            {
                ((Adapter) adapters[i]).close();
            }
            catch (SQLException e)
            {
                _environment.getBaseContext().getLogger().warning("adapter not closed: " + e);
            }
            _environment.getIDEContext().getAdapterModel().removeAdapter((Adapter) adapters[i]);
        }
        dispose();
        // Ends the JVM after the window is disposed.
        System.exit(0);
    }

    /**
     * A menu command.
     */
    private interface Command
    {
        /**
         * May throw any Exception; the action made by action catches it and shows an error dialog.
         */
        void run() throws Exception;
    }
}
