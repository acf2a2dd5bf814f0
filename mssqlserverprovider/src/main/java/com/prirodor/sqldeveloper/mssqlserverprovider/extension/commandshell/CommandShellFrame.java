/*
 * Emulates a command prompt inside an internal desktop frame by sending each typed line to the
 * server's master..xp_cmdshell procedure and printing the returned rows. Every call uses a fresh
 * connection, so no working directory survives between commands. The frame therefore keeps
 * currentDir and a cdChain prefix that re-enters that drive and directory before each command.
 * Input is read from a ShellDocument that treats everything after the last prompt as editable.
 * Enter triggers ExecuteAction, which handles cd, drive letters, cls, color and exit locally and
 * sends everything else to the server.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class CommandShellFrame extends AbstractInternalFrame
{
	/**
	 * Sixteen colors indexed by a 4-bit value, as used by the color command: the high hex digit
	 * picks the background and the low digit picks the foreground.
	 */
	private static final Color[] colorPalette =
	{
		new Color(0, 0, 0), // Black
		new Color(0, 0, 128), // Blue
		new Color(0, 128, 0), // Green
		new Color(0, 128, 128), // Aqua
		new Color(128, 0, 0), // Red
		new Color(128, 0, 128), // Purple
		new Color(128, 128, 0), // Yellow
		new Color(192, 192, 192), // White
		new Color(128, 128, 128), // Gray
		new Color(0, 0, 255), // Light Blue
		new Color(0, 255, 0), // Light Green
		new Color(0, 255, 255), // Light Aqua
		new Color(255, 0, 0), // Light Red
		new Color(255, 0, 255), // Light Purple
		new Color(255, 255, 0), // Light Yellow
		new Color(255, 255, 255) // Bright White
	};

	private final Environment environment;
	private final Adapter adapter;
	private final ShellDocument document;
	private final JTextArea outputArea;
	/**
	 * Last directory the server reported, or null if it is unknown; the prompt shows it.
	 */
	private String currentDir;
	/**
	 * Command prefix such as "D: && cd D:\data" that restores currentDir before each command. It
	 * stays null until the first successful directory change, and until then commands run in the
	 * server's default directory.
	 */
	private String cdChain;

	public CommandShellFrame(Environment environment, Adapter adapter) throws SQLException
	{
		super(SqlServerResources.getInstance().getText("CommandShellFrame.title") + " - " + adapter.getAdapterName(),
				true, true, true, true);
		this.environment = environment;

		setFrameIcon(this.environment.getIDEContext().getIcon("commandShell"));

		this.adapter = adapter;

		document = new ShellDocument();

		outputArea = new JTextArea(document);
		outputArea.setLineWrap(false);
		outputArea.setWrapStyleWord(false);
		outputArea.setFont(this.environment.getIDEContext().getEditorDefaults().getFont("editorFont"));

		ExecuteAction executeAction = new ExecuteAction();
		// Enter is bound while the text area has focus, so it runs the input instead of inserting
		// a newline into the document.
		outputArea.registerKeyboardAction(executeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				JComponent.WHEN_FOCUSED);

		// create and set the content pane

		JPanel contentPane = new JPanel(new BorderLayout(0, 0));
		contentPane.add(new JScrollPane(outputArea), BorderLayout.CENTER);
		setContentPane(contentPane);

		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent event)
			{
				outputArea.requestFocus();
				CommandShellFrame.this.environment.getIDEContext().getSelectedComponentModel()
						.notifyComponentActivated(outputArea);
				// Activating a shell also makes its adapter the selected one, so adapter-dependent
				// actions follow the focused window.
				CommandShellFrame.this.environment.getIDEContext().getAdapterSelectionModel()
						.setSelectedAdapter(CommandShellFrame.this.adapter);
			}

			public void internalFrameDeactivated(InternalFrameEvent event)
			{
				CommandShellFrame.this.environment.getIDEContext().getSelectedComponentModel()
						.notifyComponentDeactivated(outputArea);
			}

			public void internalFrameClosed(InternalFrameEvent event)
			{
				CommandShellFrame.this.environment.getIDEContext().getSelectedComponentModel()
						.notifyComponentDeactivated(outputArea);
			}
		});

		Point location = this.environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
		setBounds(location.x, location.y, 640, 480);
		this.environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
		try
		{
			setVisible(true);
			setSelected(true);
		}
		catch (PropertyVetoException ex)
		{
			// do nothing
		}

		currentDir = null;
		cdChain = null;
		try
		{
			// Asks the server for its starting directory with a bare cd. If this fails, the prompt
			// falls back to ">" and the error is only printed to the console.
			String lines[] = runCommand("cd");
			if (lines.length > 0)
			{
				currentDir = lines[0];
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		clearOutput();

		// An empty scheme applies the defaults: a black background (index 0) and bright white text
		// (index 15).
		applyColors("");

		showPrompt();
	}

	private String prompt()
	{
		if (currentDir != null)
		{
			return currentDir + ">";
		}
		else
		{
			return ">";
		}
	}

	private void showPrompt()
	{
		// No leading newline is added to an empty document, so the first prompt sits on the first
		// line.
		if (document.getLength() > 0)
		{
			appendNewline();
		}
		appendText(prompt());
		// Marks the end of the prompt as the input start, so the prompt and earlier output can no
		// longer be edited and getInput returns only what is typed after it.
		document.resetInputStart();
	}

	/**
	 * Runs one combined command: restore the location through cdChain, switch drive if the path
	 * names one, cd to the path, then run echo. and cd to print a blank line followed by the new
	 * directory. For example, with cdChain "C: && cd C:\temp" and path "D:\data", the command is
	 * "C: && cd C:\temp && D: && cd D:\data && echo. && cd".
	 */
	private void changeDirectory(String path) throws SQLException
	{
		if (path.length() > 0)
		{
			// Go back to the current drive and directory first, then change
			// to the new one and print an empty line followed by the result.
			StringBuffer saveCmd = new StringBuffer();
			if (cdChain != null)
			{
				saveCmd.append(cdChain);
				saveCmd.append(" && ");
			}
			String drive = extractDrive(path);
			if (drive != null)
			{
				saveCmd.append(drive).append(" && ");
			}
			saveCmd.append("cd ").append(path);
			saveCmd.append(" && echo. && cd");

			String output[] = runCommand(saveCmd.toString());
			// The result is accepted only when at least two rows come back and the first row is
			// null or empty. Otherwise currentDir and cdChain stay unchanged and nothing is
			// printed.
			if ((output.length >= 2) && (output[0] == null || output[0].length() <= 0))
			{
				currentDir = output[1];
				// Rebuilds the prefix from the reported directory, so "D:\data" gives "D: && cd
				// D:\data" and later commands switch drive before changing directory.
				cdChain = "";
				String currentDrive = extractDrive(currentDir);
				if (currentDrive != null)
				{
					cdChain = cdChain + currentDrive + " && ";
				}
				cdChain = cdChain + "cd " + currentDir;
			}
		}
		else if (currentDir != null)
		{
			// A bare cd prints the current directory locally without contacting the server.
			appendLine(currentDir);
		}
	}

	/**
	 * Returns the first two characters when the path starts with a letter and a colon, keeping the
	 * original case, so "d:\x" gives "d:". It returns null otherwise, including for paths shorter
	 * than two characters.
	 */
	private String extractDrive(String path)
	{
		if (path.length() >= 2)
		{
			char drive = Character.toUpperCase(path.charAt(0));
			if ((drive >= 'A') && (drive <= 'Z') && (path.charAt(1) == ':'))
			{
				return path.substring(0, 2);
			}
		}
		return null;
	}

	private void applyColors(String scheme)
	{
		// Parse arguments.
		int bg = 0, fg = 0xF;
		if (scheme.length() > 0)
		{
			try
			{
				int colors = Integer.parseInt(scheme, 16);
				// For example, "1E" parses to 0x1E, giving background 1 (blue) and foreground 14
				// (light yellow). A single digit such as "A" gives background 0 and foreground 10.
				bg = (colors >> 4) & 0xF;
				fg = colors & 0xF;
			}
			catch (NumberFormatException e)
			{
				// Input that is not hex leaves the colors unchanged and shows no message.
				return; // Don't do anything
			}
		}

		outputArea.setBackground(colorPalette[bg]);
		outputArea.setForeground(colorPalette[fg]);
		outputArea.setCaretColor(colorPalette[fg]);
	}

	private void clearOutput()
	{
		document.clearAll();
	}

	private void closeFrame()
	{
		dispose();
	}

	/**
	 * Returns the first column of each result row, keeping SQL NULLs as null entries. Each call
	 * takes its own connection from the adapter, then commits and closes it, so nothing carries
	 * over between calls.
	 */
	private String[] runCommand(String command) throws SQLException
	{
		String lines[] = null;

		environment.getBaseContext().getLogger().info("execute " + command);
		Connection connection = adapter.getConnection();

		try
		{
			Statement statement = connection.createStatement();

			try
			{
				StringBuffer query = new StringBuffer();
				query.append("Execute master..xp_cmdshell ");
				// The command becomes a single-quoted literal with embedded quotes doubled, so
				// echo it's is sent as 'echo it''s'.
				query.append("'").append(Strings.replace(command, "'", "''")).append("'");

				if (statement.execute(query.toString()))
				{
					List list = new ArrayList();
					ResultSet results = statement.getResultSet();
					try
					{
						while (results.next())
						{
							String line = results.getString(1);
							list.add(results.wasNull() ? null : line);
						}
					}
					finally
					{
						results.close();
						results = null;
					}
					lines = (String[]) list.toArray(new String[list.size()]);
				}
			}
			finally
			{
				statement.close();
				statement = null;
			}
		}
		finally
		{
			try
			{
				// Commits even when execution failed, and the inner finally still closes the
				// connection if commit throws.
				connection.commit();
			}
			finally
			{
				connection.close();
				connection = null;
			}
		}

		// A statement that returns no result set yields an empty array rather than null.
		if (lines == null)
		{
			lines = new String[0];
		}

		return lines;
	}

	private void appendText(String s)
	{
		document.appendText(s);
		// The caret moves to the end after each write so the view scrolls to the newest output.
		outputArea.setCaretPosition(document.getLength());
	}

	private void appendNewline()
	{
		document.appendText("\n");
		outputArea.setCaretPosition(document.getLength());
	}

	private void appendLine(String s)
	{
		document.appendText(s);
		document.appendText("\n");
		outputArea.setCaretPosition(document.getLength());
	}

	private class ExecuteAction extends AbstractAction
	{
		private final CommandShellFrame frame;

		public ExecuteAction()
		{
			super(SqlServerResources.getInstance().getText("CommandShellFrame.ExecuteAction.name"),
					environment.getIDEContext().getIcon("execute"));
			this.frame = CommandShellFrame.this;
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			// The input is the text after the prompt, trimmed; an empty line does nothing, not
			// even redraw the prompt.
			String input = document.getInput().trim();
			if (input.length() > 0)
			{
				// Splits at the first space only, so "cd Program Files" gives the args "Program
				// Files".
				int i = input.indexOf(' ');
				String command, args;
				if (i == -1)
				{
					command = input;
					args = "";
				}
				else
				{
					command = input.substring(0, i);
					args = input.substring(i + 1);
				}

				// Ends the input line before any output or the next prompt.
				appendNewline();

				try
				{
					// A bare drive such as "d:" is sent as "d:\", which changes to that drive's
					// root.
					if ((command.length() == 2) && (extractDrive(command) != null))
					{
						// Change drive
						changeDirectory(command + "\\");
					}
					else if ("chdir".equalsIgnoreCase(command) || "cd".equalsIgnoreCase(command))
					{
						// Change directory
						changeDirectory(args);
					}
					else if ("cls".equalsIgnoreCase(command))
					{
						// Clear console
						clearOutput();
					}
					else if ("color".equalsIgnoreCase(command))
					{
						applyColors(args);
					}
					else if ("exit".equalsIgnoreCase(command))
					{
						// Close terminal
						closeFrame();
					}
					else if (command.length() > 0)
					{
						String lines[] = null;

						if (cdChain != null)
						{
							// Commands that are not built in run with the full original input,
							// prefixed by cdChain so they run in the tracked directory.
							lines = runCommand(cdChain + " && " + input);
						}
						else
						{
							lines = runCommand(input);
						}

						for (int i1 = 0; i1 < lines.length; i1++)
						{
							if (lines[i1] != null)
							{
								appendLine(lines[i1]);
							}
							else
							{
								// Null rows print as empty lines.
								appendNewline();
							}
						}
					}
				}
				catch (SQLException e)
				{
					// Errors appear in a dialog over this frame, and the prompt is still redrawn
					// afterwards.
					ErrorPane.showErrorDialog(frame, frame.getTitle(), e);
				}

				showPrompt();
			}
		}
	}
}
