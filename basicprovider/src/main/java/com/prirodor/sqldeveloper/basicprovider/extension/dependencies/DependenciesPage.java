/*
 * Displays the ordered objects produced by the frame in two tabs: a plain list whose direction the
 * user can flip, and a DELETE script. setAdapterCatalogSchemaObjects passes the same array to both
 * panes, and each pane rebuilds its read-only text area from it. Both inner panes read the outer
 * _environment for the editor font, so that field has to be assigned before they are constructed.
 * Each text area has a popup with a copy action.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaObject;
import com.prirodor.sqldeveloper.base.ui.TransferAction;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.PopupInvokerManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DependenciesPage extends JPanel {

  private final Environment _environment;
  private final IdentifiersPane _identifiersPane;
  private final DeleteScriptPane _deleteScriptPane;


  public DependenciesPage(Environment environment) {
    super(new BorderLayout(4, 4));

    // Must come before the panes are created, because their constructors use _environment through
    // the outer instance.
    _environment = environment;

    _identifiersPane = new IdentifiersPane();
    _identifiersPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    _deleteScriptPane = new DeleteScriptPane();
    _deleteScriptPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(_identifiersPane.getTitle(), _identifiersPane);
    tabbedPane.addTab(_deleteScriptPane.getTitle(), _deleteScriptPane);

    this.add(tabbedPane, BorderLayout.CENTER);
  }


  public void setAdapterCatalogSchemaObjects(AdapterCatalogSchemaObject[] dependencies) {
    _identifiersPane.setAdapterCatalogSchemaObjects(dependencies);
    _deleteScriptPane.setAdapterCatalogSchemaObjects(dependencies);
  }

  // _IdentifiersPane -----------------------------------------------------------------------------
  private class IdentifiersPane extends JPanel {

    private final JRadioButton _dependentObjectsAtStart;
    private final JRadioButton _dependentObjectsAtEnd;
    private final JTextArea _text;

    /**
     * Null until the frame supplies a result; refresh then shows an empty list.
     */
    private AdapterCatalogSchemaObject[] _objects;


    public IdentifiersPane() {
      super(new BorderLayout(4, 4));

      _dependentObjectsAtStart = new JRadioButton(BasicResources.getInstance().getText("DependenciesDissolverFrame.IdentifiersPane.field.dependentObjectsAtStart"));
      _dependentObjectsAtEnd = new JRadioButton(BasicResources.getInstance().getText("DependenciesDissolverFrame.IdentifiersPane.field.dependentObjectsAtEnd"));

      ButtonGroup group = new ButtonGroup();
      group.add(_dependentObjectsAtStart);
      group.add(_dependentObjectsAtEnd);

      _dependentObjectsAtStart.setSelected(true);

      ChangeListener listener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
          refresh();
        }
      };

      // The two buttons share a ButtonGroup, so every switch changes the state of the start button
      // as well, and one listener on it catches both directions. Rollover and press also fire
      // change events, which only cause harmless extra refreshes.
      _dependentObjectsAtStart.addChangeListener(listener);

      _text = new JTextArea();
      _text.setEditable(false);
      _text.setFont(_environment.getIDEContext().getEditorDefaults().getFont("editorFont"));

      JScrollPane scrollPane = new JScrollPane(_text);

      JPanel sortPanel = new JPanel(new GridLayout(0, 1, 0, 2));
      sortPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.IdentifiersPane.field.sort")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      sortPanel.add(_dependentObjectsAtStart);
      sortPanel.add(_dependentObjectsAtEnd);

      this.add(sortPanel, BorderLayout.NORTH);

      JPanel listPanel = new JPanel(new BorderLayout(0, 0));
      listPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.IdentifiersPane.field.list")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      listPanel.add(scrollPane);

      this.add(listPanel, BorderLayout.CENTER);

      // Popup
      JPopupMenu popup = new JPopupMenu();
      popup.add(new JMenuItem(new TransferAction.Copy(_environment, _text)));

      PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popup);
      popupInvokerManager.addPopupInvoker(_text);
      popupInvokerManager.addPopupInvoker(scrollPane);

      // Other
      _objects = null;

      this.refresh();
    }


    public String getTitle() {
      return BasicResources.getInstance().getText("DependenciesDissolverFrame.IdentifiersPane.title");
    }


    public void setAdapterCatalogSchemaObjects(AdapterCatalogSchemaObject[] objects) {
      _objects = objects;

      this.refresh();
    }


    /**
     * The incoming array lists referenced tables before the tables that reference them, so
     * "dependent objects at start" walks it backwards. For the array C, B, A, where A references B
     * and B references C, the start option shows A, B, C and the end option shows C, B, A.
     */
    public void refresh() {
      StringBuffer text = new StringBuffer();

      if (_objects != null) {
        if (_dependentObjectsAtStart.isSelected()) {
          for (int i = _objects.length - 1; i >= 0; i--) {
            text.append(_objects[i].toString()).append('\n');
          }
        }
        else {
          for (int i = 0; i < _objects.length; i++) {
            text.append(_objects[i].toString()).append('\n');
          }
        }
      }

      _text.setText(text.toString());
      // Moves the caret to the top so that the scroll pane shows the first line after the text is
      // replaced.
      _text.setCaretPosition(0);
    }
  }

  // _DeleteScriptPane ----------------------------------------------------------------------------
  private class DeleteScriptPane extends JPanel {

    private final JTextArea _text;


    public DeleteScriptPane() {
      super(new BorderLayout(4, 4));

      // Script component
      _text = new JTextArea();

      _text.setEditable(false);
      _text.setFont(_environment.getIDEContext().getEditorDefaults().getFont("editorFont"));

      JScrollPane scrollPane = new JScrollPane(_text);

      JPanel listPanel = new JPanel(new BorderLayout(0, 0));
      listPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BasicResources.getInstance().getText("DependenciesDissolverFrame.DeleteScriptPane.field.script")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      listPanel.add(scrollPane);

      this.add(listPanel, BorderLayout.CENTER);

      // Popup
      JPopupMenu popup = new JPopupMenu();
      popup.add(new JMenuItem(new TransferAction.Copy(_environment, _text)));

      PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popup);
      popupInvokerManager.addPopupInvoker(_text);
      popupInvokerManager.addPopupInvoker(scrollPane);
    }


    public String getTitle() {
      return BasicResources.getInstance().getText("DependenciesDissolverFrame.DeleteScriptPane.title");
    }


    /**
     * Walks the ordered array backwards so that rows of referencing tables are deleted before the
     * tables they reference, which keeps foreign keys satisfied while the script runs. For C, B, A
     * the script deletes from A, then B, then C. Views are skipped, and each statement is followed
     * by a line holding a slash as its terminator. A null array clears the text.
     */
    public void setAdapterCatalogSchemaObjects(AdapterCatalogSchemaObject[] dependencies) {
      StringBuffer text = new StringBuffer();

      if (dependencies != null) {
        for (int i = dependencies.length - 1; i >= 0; i--) {
          if (!"VIEW".equals(dependencies[i].getType())) {
            text.append("DELETE FROM ").append(dependencies[i].toString()).append("\n/\n");
          }
        }
      }

      _text.setText(text.toString());
      _text.setCaretPosition(0);
    }
  }

}
