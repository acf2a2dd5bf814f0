/*
 * Asks the user to confirm dropping a database object. When the caller says the database supports
 * them, it also offers CASCADE and RESTRICT options. The caller shows the dialog with
 * setVisible(true) and then reads getResult() and the two drop flags; ok() and cancel() set these
 * before hiding the dialog.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BasicDropDialog extends OptionDialog
{
   private final Environment _environment;
   private final DatabaseObject _databaseObject;

   /**
    * Both check boxes are always created, even when not shown, so ok() reads them unconditionally;
    * a hidden box stays unselected and yields false.
    */
   private final JCheckBox _dropCascadeCheckBox;
   private final JCheckBox _dropRestrictCheckBox;

   private boolean _dropCascade;
   private boolean _dropRestrict;
   /**
    * 1 after ok(), 2 after cancel(), and 0 if neither has run.
    */
   private int _result;

   public BasicDropDialog(final Environment environment,
      final DatabaseObject databaseObject, final boolean dropCascadeSupported,
      final boolean dropRestrictSupported)
      throws SQLException
   {
      super(environment.getIDEContext().getFrame(), BasicResources.getInstance().getText("BasicDropDialog.title"),
         3);
      _environment = environment;
      _databaseObject = databaseObject;
      _dropCascade = false;
      _dropRestrict = false;

      final Resources resources = BasicResources.getInstance();

      _dropCascadeCheckBox =
         new JCheckBox(resources.getText("BasicDropDialog.field.cascade"),
            _dropCascade);
      _dropRestrictCheckBox =
         new JCheckBox(resources.getText("BasicDropDialog.field.restrict"),
            _dropRestrict);

      // The two listeners keep the options exclusive: selecting one clears the other, while
      // unselecting one leaves the other as it is.
      _dropCascadeCheckBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent event)
         {
            if (_dropCascadeCheckBox.isSelected())
            {
               _dropRestrictCheckBox.setSelected(false);
            }
         }
      });
      _dropRestrictCheckBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent event)
         {
            if (_dropRestrictCheckBox.isSelected())
            {
               _dropCascadeCheckBox.setSelected(false);
            }
         }
      });

      setIcon(UIManager.getIcon("OptionPane.questionIcon"));

      final JPanel principalPanel = new JPanel(new BorderLayout(0, 16));
      principalPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

      // The object's toString() fills the argument of the localized drop message.
      final String message =
         new StringBuffer().append(resources.getText("BasicDropDialog.msg.drop",
            _databaseObject.toString())).append("\n").toString();
      principalPanel.add(new MultilineLabel(message), BorderLayout.CENTER);

      // The options row is added only when at least one option is supported, and it holds only the
      // supported boxes.
      if (dropCascadeSupported || dropRestrictSupported)
      {
         final JPanel innerPanel = new JPanel(new BarLayout(1, 2, 1, 4));
         if (dropCascadeSupported)
         {
            innerPanel.add(_dropCascadeCheckBox);
         }
         if (dropRestrictSupported)
         {
            innerPanel.add(_dropRestrictCheckBox);
         }
         principalPanel.add(innerPanel, BorderLayout.SOUTH);
      }

      setComponent(principalPanel);
   }

   protected Environment getEnvironment()
   {
      return _environment;
   }

   protected DatabaseObject getDatabaseObject()
   {
      return _databaseObject;
   }

   public int getResult()
   {
      return _result;
   }

   public boolean isDropCascade()
   {
      return _dropCascade;
   }

   public boolean isDropRestrict()
   {
      return _dropRestrict;
   }

   /**
    * Flags are copied only here, so after cancel both stay false whatever the boxes show.
    */
   protected void ok()
   {
      _dropCascade = _dropCascadeCheckBox.isSelected();
      _dropRestrict = _dropRestrictCheckBox.isSelected();

      _result = 1;
      setVisible(false);
   }

   protected void cancel()
   {
      _result = 2;
      setVisible(false);
   }
}
