/*
 * Lets the user pick and edit the properties a JDBC driver reports. _chosen runs parallel to
 * _infos by index: the table model reads and writes both, ok collects the chosen entries into
 * _result, and cancel clears it. showDialog reads _result after the dialog is shown and disposed.
 * Value edits are written straight into the DriverPropertyInfo objects passed in.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Shows the properties a JDBC driver takes for a URL: the user chooses the ones to add to the
 * connection and edits their values, from the driver's choices where it offers some. The
 * required properties are chosen at the start.
 */
public class DriverPropertyInfoDialog extends OptionDialog
{
	private final DriverPropertyInfo[] _infos;
	private final boolean[] _chosen;
	private final JTable _table;
	private DriverPropertyInfo[] _result;

	/**
	 * Returns the chosen properties with their values, or null where the user cancels.
	 */
	public static DriverPropertyInfo[] showDialog(Component owner, DriverPropertyInfo[] infos)
	{
		// The parent is the frame or dialog around the owner component; anything that is not a
		// Dialog is cast to Frame.
		Window window = Windows.getFrameOrDialogForComponent(owner);
		DriverPropertyInfoDialog dialog = window instanceof Dialog
			? new DriverPropertyInfoDialog((Dialog) window, infos)
			: new DriverPropertyInfoDialog((Frame) window, infos);
		dialog.setVisible(true);
		dialog.dispose();
		// _result is set only by ok and cancel, so it stays null unless ok ran, and it can still
		// be read after dispose.
		return dialog.getResult();
	}

	private DriverPropertyInfoDialog(Frame owner, DriverPropertyInfo[] infos)
	{
		super(owner, BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"));
		_infos = infos;
		_chosen = new boolean[infos.length];
		// Both arrays must exist before createTable, which fills _chosen and builds the model over
		// them.
		_table = createTable();
	}

	private DriverPropertyInfoDialog(Dialog owner, DriverPropertyInfo[] infos)
	{
		super(owner, BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"));
		_infos = infos;
		_chosen = new boolean[infos.length];
		_table = createTable();
	}

	private JTable createTable()
	{
		for (int i = 0; i < _infos.length; i++)
		{
			// Required properties start chosen, and the user can still untick them.
			_chosen[i] = _infos[i].required;
		}
		JTable table = new JTable(new InfoTableModel())
		{
			public TableCellEditor getCellEditor(int row, int column)
			{
				// Only the value column of a property with choices gets a combo box. The box is
				// editable, so a value outside the choices can still be typed.
				String[] choices = _infos[row].choices;
				if (column == 2 && choices != null && choices.length > 0)
				{
					JComboBox comboBox = new JComboBox(choices);
					comboBox.setEditable(true);
					return new DefaultCellEditor(comboBox);
				}
				return super.getCellEditor(row, column);
			}

			public String getToolTipText(java.awt.event.MouseEvent event)
			{
				int row = rowAtPoint(event.getPoint());
				// rowAtPoint gives -1 below the last row, and then no tooltip is shown.
				return row >= 0 ? _infos[row].description : null;
			}
		};
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(500, 250));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		setComponent(panel);
		return table;
	}

	public DriverPropertyInfo[] getResult()
	{
		return _result;
	}

	protected void ok()
	{
		if (_table.isEditing())
		{
			// Stopping an open edit first passes the typed value through setValueAt, so the
			// property holds it and the row is chosen before the loop reads _chosen.
			_table.getCellEditor().stopCellEditing();
		}
		List result = new ArrayList();
		for (int i = 0; i < _infos.length; i++)
		{
			if (_chosen[i])
			{
				result.add(_infos[i]);
			}
		}
		// The result holds the same objects as _infos, in their order; with nothing chosen it is
		// an empty array, not null.
		_result = (DriverPropertyInfo[]) result.toArray(new DriverPropertyInfo[result.size()]);
		setVisible(false);
	}

	protected void cancel()
	{
		// Value edits already made stay in the passed objects; only the selection is dropped.
		_result = null;
		setVisible(false);
	}

	/**
	 * Chosen, name, value and required flag of each property; the first and the value are
	 * editable.
	 */
	private class InfoTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return _infos.length;
		}

		public int getColumnCount()
		{
			// The columns are 0 chosen, 1 name, 2 value and 3 required.
			return 4;
		}

		public String getColumnName(int column)
		{
			switch (column)
			{
				case 0:
					return "";
				case 1:
					return BasicResources.getInstance().getText("BasicConnector.arguments.key");
				case 2:
					return BasicResources.getInstance().getText("BasicConnector.arguments.value");
				default:
					return BasicResources.getInstance().getText("DriverPropertyInfoDialog.required");
			}
		}

		public Class getColumnClass(int column)
		{
			// The Boolean class makes JTable draw checkboxes in columns 0 and 3.
			return column == 0 || column == 3 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			// The name and the required flag are read only.
			return column == 0 || column == 2;
		}

		public Object getValueAt(int row, int column)
		{
			switch (column)
			{
				case 0:
					return Boolean.valueOf(_chosen[row]);
				case 1:
					return _infos[row].name;
				case 2:
					return _infos[row].value;
				default:
					return Boolean.valueOf(_infos[row].required);
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			if (column == 0)
			{
				// Anything but Boolean.TRUE, null included, unticks the row.
				_chosen[row] = Boolean.TRUE.equals(value);
			}
			else if (column == 2)
			{
				// A value picked in the combo box and a typed one both arrive here, and each is
				// stored as text.
				_infos[row].value = value == null ? null : value.toString();
				// A property given a value is chosen with it.
				_chosen[row] = true;
				// The whole row is repainted, so the checkbox shows the automatic choice.
				fireTableRowsUpdated(row, row);
			}
		}
	}
}
