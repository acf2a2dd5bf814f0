package com.prirodor.swing;

import com.prirodor.layout.BarLayout;
import com.prirodor.sql.SQLStates;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/*-
 * ErrorPane Displays an error message in a JOptionPane with an option for
 * showing/hiding the exception's stacktrace.
 */
public class ErrorPane extends JComponent 
{
	/**
	 * Option constants mirror the JOptionPane values so callers can compare results with either
	 * set; DEFAULT_OPTION and CLOSED_OPTION are both -1.
	 */
	public static final int DEFAULT_OPTION = -1;

	public static final int OK_CANCEL_OPTION = 2;

	public static final int YES_NO_OPTION = 0;

	public static final int YES_NO_CANCEL_OPTION = 1;

	public static final int OK_OPTION = 0;

	public static final int CANCEL_OPTION = 2;

	public static final int YES_OPTION = 0;

	public static final int NO_OPTION = 1;

	public static final int CLOSED_OPTION = -1;

	/**
	 * Past this many characters in a line, the next space in the message is turned into a line
	 * break.
	 */
	private static final int LINE_BREAK_CHAR_COUNT = 80; // Max chars per line
	
	/**
	 * Past this many characters with no space, a break is forced in the middle of a word.
	 */
	private static final int LINE_BREAK_MAX_CHAR_COUNT = 100;

	private final JTextComponent _detailTextComponent;
	
	private final JScrollPane _detailPane;
	
	/**
	 * Stays 0 until a button or the window close sets it, and 0 is also OK_OPTION and YES_OPTION.
	 */
	private int _result;

	/**
	 * Shows modal dialog displaying a throwable stacktrace inside a JOptionPane
	 * showing only the dialog "OK" button. Icon: UIManager's
	 * OptionPane.errorIcon
	 *
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param throwable Throwable that is going to be shown
	 */
	public static void showErrorDialog(
		Component parentComponent, String title, Throwable throwable)
	{
		showErrorDialog(parentComponent, title, throwable, DEFAULT_OPTION);
	} //showErrorDialog()

	/**
	 * Shows modal dialog displaying the message and a throwable stacktrace
	 * inside a JOptionPane showing only the dialog "OK" button. Icon:
	 * UIManager's OptionPane.errorIcon
	 *
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param message - Don't show throwable.getMessage
	 * @param throwable Throwable that is going to be shown
	 */
	public static void showErrorDialog(
		Component parentComponent, String title, String message,
		Throwable throwable)
	{
		showErrorDialog(
			parentComponent, title, message, throwable, DEFAULT_OPTION);
	} //showErrorDialog()

	/**
	 * Shows modal dialog displaying a throwable stacktrace inside a JOptionPane
	 * with multi-options Icon: UIManager's OptionPane.errorIcon
	 *
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param throwable Throwable that is going to be shown
	 * @param optionType descibes the kind of option type that is required
	 *
	 * @return Returns a result depending on which button was pressed
	 */
	public static int showErrorDialog(
		Component parentComponent, String title, Throwable throwable,
		int optionType)
	{
		ErrorPane dialog = new ErrorPane(throwable);
		// The dialog is modal, so setVisible blocks until a button or the close box disposes it,
		// and only then is the result read.
		dialog.createDialog(parentComponent, title, optionType).setVisible(true);
		return dialog.getResult();
	} //showErrorDialog()

	/**
	 * Shows modal dialog displaying the message and a throwable stacktrace
	 * inside a JOptionPane with multi-options Icon: UIManager's
	 * OptionPane.errorIcon
	 *
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param message - Don't show throwable.getMessage
	 * @param throwable Throwable that is going to be shown
	 * @param optionType descibes the kind of option type that is required
	 *
	 * @return Returns a result depending on which button was pressed
	 */
	public static int showErrorDialog(
		Component parentComponent, String title, String message,
		Throwable throwable, int optionType)
	{
		ErrorPane dialog = new ErrorPane(message, throwable);
		dialog.createDialog(parentComponent, title, optionType).setVisible(true);
		return dialog.getResult();
	} //showErrorDialog()

	/**
	 * Shows modal dialog displaying the message and a detail
	 * inside a JOptionPane showing only the dialog "OK" button. Icon:
	 * UIManager's OptionPane.errorIcon
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param message - Message to be shown
	 * @param detail - Detail to be shown
	 * @param contentType - Mime content type of the detail pane
	 * (plain, html, rtf, etc)
	 */
	public static void showErrorDialog(
		Component parentComponent, String title, String message,
		String detail, String contentType)
	{
		ErrorPane dialog = new ErrorPane(message, detail, contentType);
		// This overload ignores the result, since the only button is OK.
		dialog.createDialog(parentComponent, title, DEFAULT_OPTION)
		   .setVisible(true);
	} //showErrorDialog()

	/**
	 * Shows modal dialog displaying the message and a detail
	 * inside a JOptionPane muliple-options. Icon:
	 * UIManager's OptionPane.errorIcon
	 * @param parentComponent determines the Frame in which the dialog
	 * is displayed; if null, or if the parentComponent has no Frame, a
	 * default Frame is used
	 * @param title the title string for the dialog
	 * @param message - Message to be shown
	 * @param detail - Detail to be shown
	 * @param contentType - Mime content type of the detail pane
	 * (plain, html, rtf, etc)
	 * @param optionType descibes the kind of option type that is required
	 *
	 * @return Returns a result depending on which button was pressed
	 */
	public static int showErrorDialog(
		Component parentComponent, String title, String message,
		String detail, String contentType, int optionType)
	{
		ErrorPane dialog = new ErrorPane(message, detail, contentType);
		dialog.createDialog(parentComponent, title, optionType).setVisible(true);
		return dialog.getResult();
	} //showErrorDialog()

	/**
	 * Constructor for ErrorPane which takes just the throwable
	 * message.
	 *
	 * @param aThrowable - Throwable to be shown
	 */
	public ErrorPane(Throwable aThrowable)
	{
		// The message holds the class name, the wrapped text and any SQL state, while the detail
		// pane holds the full stack trace.
		this(getMessage(aThrowable), aThrowable);
	} // ErrorPane constructor...((Throwable)

	/**
	 * Constructor for ErrorPane which takes just the throwable
	 * message.
	 *
	 * @param message - Don't show throwable.getMessage
	 * @param aThrowable - Throwable to be shown
	 */
	public ErrorPane(String message, Throwable aThrowable)
	{
		// A null content type selects the monospaced plain-text area for the stack trace.
		this(message, getStackTrace(aThrowable), null);
	} //ErrorPane constructor...((String, Throwable)

	/**
	 * Constructor for ErrorPane which takes just the a detail without
	 * content type (Default is plain)
	 *
	 * @param message - message to be shown
	 * @param detail - content of the detail pane
	 */
	public ErrorPane(String message, String detail)
	{
		this(message, detail, null);
	} //ErrorPane

	/**
	 * Constructor for ErrorPane which takes just the a detail
	 *
	 * @param message - message to be shown
	 * @param detail - content of the detail pane
	 * @param contentType - mime content type (text/plain, text/html,etc..)
	 * of the detail pane
	 */
	public ErrorPane(String message, String detail, String contentType)
	{
		super();
		
		JLabel labelIcon =
			new JLabel(UIManager.getIcon("OptionPane.errorIcon"));
		labelIcon.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		labelIcon.setVerticalAlignment(JLabel.TOP);

		MultilineLabel labelMessage = new MultilineLabel(message);
		labelMessage.setForeground(UIManager.getColor("OptionPane.messageForeground"));
		labelMessage.setBorder(UIManager.getBorder("OptionPane.messageAreaBorder"));

		if(contentType == null)
			{
				// 10 rows by 72 columns sets the preferred size of the detail pane before it is
				// first shown.
				_detailTextComponent = new JTextArea(10, 72);
				_detailTextComponent.setFont(new Font("Monospaced", Font.PLAIN, 12));
				_detailTextComponent.setText(detail);
			}
		else
			{
				// The detail text is read as contentType, so html or rtf markup is rendered and
				// not shown as raw text.
				_detailTextComponent = new JEditorPane(contentType, detail);
			}

		_detailTextComponent.setForeground(UIManager.getColor("OptionPane.foreground"));
		_detailTextComponent.setBackground(UIManager.getColor("OptionPane.background"));
		_detailTextComponent.setEditable(false);
		// Moves the caret back to the start so the scroll pane opens at the top of the text and
		// not at its end.
		_detailTextComponent.setCaretPosition(0);
		_detailPane = new JScrollPane(_detailTextComponent);
		// The detail stays hidden until the Details button shows it, and the layout still reserves
		// its width.
		_detailPane.setVisible(false);

		setBorder(UIManager.getBorder("OptionPane.border"));
		setBackground(UIManager.getColor("OptionPane.background"));
		// The constraints passed to add must be ErrorPaneLayout names, or addLayoutComponent
		// throws.
		setLayout(new ErrorPaneLayout(8, 8));
		add(labelIcon, ErrorPaneLayout.ICON);
		add(labelMessage, ErrorPaneLayout.MESSAGE);
		add(_detailPane, ErrorPaneLayout.DETAIL);
	} //ErrorPane constructor...((String, String, String)

	/**
	 * Returns the title of a frame
	 * @param parent - Parent component
	 * @return String title
	 */
	private static String getTitleForComponent(Component parent)
	{
		if(parent == null)
			return null;

		if(parent instanceof Dialog)
			return ((Dialog)parent).getTitle();

		if(parent instanceof Frame)
			return ((Frame)parent).getTitle();

		// Climbs the parent chain to the first Dialog or Frame, and gives null if none is found.
		return getTitleForComponent(parent.getParent());		
	}

	/**
	 * Creates the modal dialog holding this pane together with the option
	 * buttons and the detail button.
	 *
	 * @param parent component used to find the owner window and default title
	 * @param title dialog title, or null to use the parent's title
	 * @param optionType kind of option buttons to show
	 *
	 * @return the dialog
	 */
	public JDialog createDialog(Component parent, String title, int optionType)
	{
		// A null title falls back to the enclosing window's title, and then to "Error".
		if(title == null)
			{
				title = getTitleForComponent(parent);
				if(title == null)
					title = "Error";
			}

		final JDialog retVal;

		Window windowOwner =
			Windows.getFrameOrDialogForComponent(parent);

		// An owner that is not a Dialog is cast to Frame, and a null owner gives an ownerless
		// dialog.
		if(windowOwner instanceof Dialog)
			retVal = new JDialog((Dialog)windowOwner, title, true);
		else
			retVal = new JDialog((Frame)windowOwner, title, true);

		JPanel optionsPanel = new JPanel(new BarLayout(0, 4, 3, 8));
		JButton defaultBtn = null;

		// An option type outside the four known values adds no option button, leaving only
		// Details, with no default button.
		switch(optionType)
			{
				case DEFAULT_OPTION:
				{
					JButton okButton =
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.okButtonText"),
								OK_OPTION));
					optionsPanel.add(okButton);
					defaultBtn = okButton;

					break;
				}

				case YES_NO_OPTION:
				{
					JButton yesButton =
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.yesButtonText"),
								YES_OPTION));
					optionsPanel.add(yesButton);
					defaultBtn = yesButton;
					optionsPanel.add(
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.noButtonText"),
								NO_OPTION)));

					break;
				}

				case YES_NO_CANCEL_OPTION:
				{
					JButton yesButton =
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.yesButtonText"),
								YES_OPTION));
					optionsPanel.add(yesButton);
					defaultBtn = yesButton;
					optionsPanel.add(
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.noButtonText"),
								NO_OPTION)));
					optionsPanel.add(
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.cancelButtonText"),
								CANCEL_OPTION)));

					break;
				}

				case OK_CANCEL_OPTION:
				{
					JButton okButton =
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.okButtonText"),
								OK_OPTION));
					optionsPanel.add(okButton);
					defaultBtn = okButton;
					optionsPanel.add(
						new JButton(
							new OptionAction(
								retVal, UIManager.getString("OptionPane.cancelButtonText"),
								CANCEL_OPTION)));

					break;
				}
			}

		JButton detailButton =
			new JButton(new DetailAction(retVal));
		optionsPanel.add(detailButton);
		// The buttons are added on each call, so calling createDialog twice on one pane adds a
		// second button row.
		add(optionsPanel, ErrorPaneLayout.BUTTONS);

		if(defaultBtn != null)
			retVal.getRootPane().setDefaultButton(defaultBtn);

		retVal.getContentPane().setLayout(new BorderLayout(0, 0));
		retVal.getContentPane().add(this, BorderLayout.CENTER);
		// Closing from the window frame records CLOSED_OPTION, so callers can tell it apart from
		// any button.
		retVal.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					setResult(CLOSED_OPTION);
					retVal.dispose();
				} // windowClosing()
			});
		retVal.setResizable(true);
		retVal.pack();
		// Centering runs after pack so it uses the final size of the dialog.
		Windows.centerWindow(retVal, retVal.getOwner());

		return retVal;
	} //createDialog()

	/**
	 * Returns the last option pressed by user.
	 *
	 * @return int
	 */
	public int getResult()
	{
		return _result;
	} //getResult()

	/**
	 * Sets the result
	 * @param result
	 */
	protected void setResult(int result)
	{
		_result = result;
	} // setResult()

	/**
	 * Returns the Detail pane text
	 * @return - String
	 */
	public String getDetailText()
	{
		return _detailTextComponent.getText();
	} //getDetailText()

	/**
	 * Returns whether the detail pane is visible
	 * @return boolean
	 */
	public boolean isDetailPaneVisible()
	{
		return _detailPane.isVisible();
	} //isDetailPaneVisible()

	/**
	 * Shows/hides the detail pane
	 * @param visible - Set to true to show it
	 */
	public void setDetailPaneVisible(boolean visible)
	{
		_detailPane.setVisible(visible);
	} //setDetailPaneVisible()

	/**
	 * Returns a properly formatted message "breaked line" of
	 * a throwable
	 *
	 * @param aThrowable 
	 *
	 * @return String
	 */
	protected static String getMessage(Throwable aThrowable)
	{
		StringBuffer retVal =
			new StringBuffer(aThrowable.getClass().getName());

		// The fallback order is localized message, plain message, and then the next SQLException
		// or the cause.
		String message = aThrowable.getLocalizedMessage();

		if(message == null)
			{
				message = aThrowable.getMessage();

				if(message == null)
					{
						if(aThrowable instanceof SQLException)
							{
								SQLException nextSQLException =
									((SQLException)aThrowable).getNextException();

								if(nextSQLException != null)
									message = nextSQLException.getMessage();
							} // SQLExcption

						else
							{
								Throwable cause = aThrowable.getCause();

								if(cause != null)
									message = cause.getMessage();
							} // generic exception
					} // else
			} // if

		if(message != null)
			{
				retVal.append("\n\n");

				//Break line
				char[] buffer = message.toCharArray();
				// Counts characters since the last break; lineCount caps how many lines are
				// copied.
				int charCountInLine = 0;
				int lineCount = 0;

				for(int i = 0; i < buffer.length; i++)
					{
						// A newline already in the text resets the count, so short lines never get
						// extra breaks.
						if(buffer[i] == '\n')
							{
								charCountInLine = 0;
								lineCount++;
							} // if

						// Example: at count 81 and a space, that space becomes a newline, while a
						// 101-char word with no space is split by an inserted newline.
						if(
							(charCountInLine > LINE_BREAK_CHAR_COUNT)
									&& (buffer[i] == ' '))
							{
								buffer[i] = '\n';
								charCountInLine = 0;
								lineCount++;
							} // if
						else if(charCountInLine > LINE_BREAK_MAX_CHAR_COUNT)
							{
								// This break is inserted before the current character, so that
								// character starts the next line.
								retVal.append('\n');
								charCountInLine = 0;
								lineCount++;
							} // else if
						else
							charCountInLine++;

						char charParsed = buffer[i];
						retVal.append(charParsed);

						//Don't overshadow the screen with just the message
						if(lineCount > 20)
							{
								retVal.append("...");

								break;
							} // if
					} // for
			} // if

		//SQL Exception
		if(aThrowable instanceof SQLException)
			{
				// The SQL state and error code are appended even when the message was capped at 20
				// lines.
				retVal.append(
					"\n\n" + "SQL State " + //$NON-NLS-1$
					((SQLException)aThrowable).getSQLState() + ' ' +
					SQLStates.getString(((SQLException)aThrowable).getSQLState())
					+ "\n" + "Error Code " + //$NON-NLS-1$
					((SQLException)aThrowable).getErrorCode());
			} // if

		return retVal.toString();
	} //getMessage()

	/**
	 * Returns a stacktrace in a string from an throwable
	 *
	 * @param aThrowable 
	 *
	 * @return String
	 */
	protected static String getStackTrace(Throwable aThrowable)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		// The stack trace, including the cause chain, is written to an in-memory buffer that
		// becomes the detail text.
		aThrowable.printStackTrace(pw);
		pw.flush();
		pw.close();

		return baos.toString();
	} //getStackTrace()

	/**
	 * Action Listener adapter for handling the detail button
	 */
	protected class DetailAction 
		extends AbstractAction
	{
		private final Window _owner;
		
		/**
		 * Makes sure the detail text is written to stderr only on the first toggle.
		 */
		private boolean _detailDumped;

		/**
		 * Constructor for DetailAction.
		 * @param owner
		 */
		protected DetailAction(Window owner)
		{
			super();
			_owner = owner;
			_detailDumped = false;
			refreshName();
		} // DetailAction constructor...(Window)

		/**
		 * Updates the name of the detail button based
		 * on the visibiilty of the detail pane
		 */
		private void refreshName()
		{
			putValue(
				NAME, ErrorPane.this.isDetailPaneVisible() ? "<< Details" : //$NON-NLS-1$
				"Details >>"); //$NON-NLS-1$
		} //refreshName()

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			ErrorPane.this.setDetailPaneVisible(
				!(ErrorPane.this.isDetailPaneVisible()));
			refreshName();

			// Repack is needed because the layout counts the detail height only while the pane is
			// visible.
			_owner.pack();

			if(!_detailDumped)
				{
					_detailDumped = true;
					System.err.println(ErrorPane.this.getDetailText());
				} //if
		} //actionPerformed()
	} // DetailAction

	/**
	 * Action Listener adapter for handling options
	 */
	protected class OptionAction 
		extends AbstractAction
	{
		private final Window _owner;
		private final int _result;

		/**
		 * Constructor for OptionAction.
		 * @param owner
		 * @param name
		 * @param result
		 */
		protected OptionAction(Window owner, String name, int result)
		{
			super(name);
			_owner = owner;
			_result = result;
		} // OptionAction constructor...(Window, String, int)

		/** (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 * @param actionEvent
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			ErrorPane.this.setResult(_result);
			_owner.dispose();
		} // actionPerformed()
	} // OptionAction

	/**
	 * Layout For the Pane
	 */
	protected class ErrorPaneLayout implements LayoutManager 
	{
		/** Gap between icon, message */
		private int hgap;

		// Vertical Gap 
		private int vgap;

		//Message label
		private Component msg;

		// Frame buttons
		private Component btns;

		// Message icon
		private Component icon;

		// Details pane
		private Component detail;

		public static final String ICON = "Icon";
		
		public static final String MESSAGE = "Message";
		
		public static final String BUTTONS = "Buttons";
		
		public static final String DETAIL = "Detail";

		/**
		 * Constructor for ErrorPaneLayout
		 */
		public ErrorPaneLayout()
		{
			this(0, 0);
		} // ErrorPaneLayout constructor...()

		/**
		 * Constructor for ErrorPaneLayout
		 *
		 * @param hgap horizontal gap to be used
		 * @param vgap vertical gap to be used
		 */
		public ErrorPaneLayout(int hgap, int vgap)
		{
			this.hgap = hgap;
			this.vgap = vgap;
		} // ErrorPaneLayout constructor...(int, int)

		/**
		 * Adds the specified component to the layout, using the specified
		 * constraint object.
		 *
		 * @param comp the component to be added.
		 * @param constraints where/how the component is added to the layout.
		 *
		 * @see ErrorPaneLayout#MESSAGE
		 * @see ErrorPaneLayout#BUTTONS
		 * @see ErrorPaneLayout#DETAIL
		 */
		public void addLayoutComponent(Component comp, Object constraints)
		{
			// Only String or null constraints are accepted; anything else fails here before the
			// name lookup.
			if((constraints != null) && (!(constraints instanceof String)))
				throw new IllegalArgumentException("cannot add to layout: " + //$NON-NLS-1$
					"constraint must be a string (or null)");

			addLayoutComponent((String)constraints, comp);
		} // addLayoutComponent()

		/**
		 * Adds the specified component to the layout, using the specified
		 * constraint name.
		 *
		 * @param name where/how the component is added to the layout.
		 * @param comp the component to be added.
		 *
		 * @see ErrorPaneLayout#MESSAGE
		 * @see ErrorPaneLayout#BUTTONS
		 * @see ErrorPaneLayout#DETAIL
		 */
		public void addLayoutComponent(String name, Component comp)
		{
			synchronized(comp.getTreeLock())
			{
				String n = (String)name;

				if(MESSAGE.equals(n))
					msg = comp;
				else
					if(BUTTONS.equals(n))
						btns = comp;
					else
						if(ICON.equals(n))
							icon = comp;
						else
							if(DETAIL.equals(n))
								detail = comp;
							else
								throw new IllegalArgumentException(
									"cannot add to layout: " + //$NON-NLS-1$
									"unknown constraint: " + //$NON-NLS-1$
									name);
			}
		} // addLayoutComponent()

		/**
		 * Implements the removeLayoutComponent method of
		 * LayoutManager.
		 *
		 * @see java.awt.LayoutManager
		 */
		public void removeLayoutComponent(Component comp)
		{
		} // removeLayoutComponent()

		/**
		 * Implements the minimumLayoutSize method of
		 * LayoutManager.
		 *
		 * @see java.awt.LayoutManager
		 */
		public Dimension minimumLayoutSize(Container parent)
		{
			// The minimum size equals the preferred size, so the dialog cannot shrink below its
			// content.
			return preferredLayoutSize(parent);
		} // minimumLayoutSize()

		/**
		 * Implements the preferredLayoutSize method of
		 * LayoutManager.
		 *
		 * @see java.awt.LayoutManager
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			synchronized(parent.getTreeLock())
			{
				Dimension prefSize = new Dimension(0, 0);
				boolean visible = false;

				if((msg != null) && msg.isVisible())
					{
						visible = true;

						Dimension compSize = msg.getPreferredSize();
						prefSize.width = Math.max(compSize.width, prefSize.width);
						prefSize.height += compSize.height;
					} // if
					
				if((btns != null) && btns.isVisible())
				{
					if(visible)
						prefSize.height += vgap;
					else
						visible = true;

					Dimension compSize = btns.getPreferredSize();
					prefSize.width = Math.max(compSize.width, prefSize.width);
					prefSize.height += compSize.height;
				} // if
				
				// A hidden detail still sets the width, so showing it does not widen the dialog.
				if(detail != null)
					if(detail.isVisible())
						{
							if(visible)
								prefSize.height += vgap;
							else
								visible = true;

							Dimension compSize = detail.getPreferredSize();
							prefSize.width = Math.max(compSize.width, prefSize.width);
							prefSize.height += compSize.height;
						} // if
					else
						prefSize.width =
							Math.max(
								detail.getPreferredSize().width, prefSize.width);
							
				if((icon != null) && icon.isVisible() )
				{
					Dimension iconSize = icon.getPreferredSize();
					prefSize.width += iconSize.width + hgap;
					// The icon adds width, but the height is the larger of the icon and the
					// stacked column.
					prefSize.height = Math.max(iconSize.height, prefSize.height);
				} //if
				
				Insets insets = parent.getInsets();
				prefSize.width += insets.left + insets.right;
				prefSize.height += insets.top + insets.bottom;

				Dimension minSize =
					UIManager.getDimension("OptionPane.minimumSize");

				// Only the width is raised to the look-and-feel minimum; the height keeps its
				// computed value.
				if(minSize != null)
					prefSize.width = Math.max(minSize.width, prefSize.width);

				return prefSize;
			}
		} // preferredLayoutSize()

		/**
		 * Implements the layoutContainer method of
		 * LayoutManager.
		 */
		public void layoutContainer(Container parent)
		{
			synchronized(parent.getTreeLock())
			{
				//Position components
				Insets insets = parent.getInsets();
				int top = insets.top;
				int bottom = parent.getSize().height - insets.bottom;
				int left = insets.left;
				int right = parent.getSize().width - insets.right;

				// Layout the optional icon.
				if((icon != null) && icon.isVisible())
					{
						Dimension prefSize = icon.getPreferredSize();
						// The icon is stretched to the full inner height; with top alignment it
						// stays at the top.
						icon.setBounds(left, top, prefSize.width, bottom - top);
						left += prefSize.width + hgap;
					}

				// Layout the group of mandatory components.
				if((msg != null) && msg.isVisible())
					{
						Dimension prefSize = msg.getPreferredSize();
						msg.setBounds(left, top, right - left, prefSize.height);
						top += prefSize.height + vgap;
					}

				if((btns != null) && btns.isVisible())
					{
						Dimension prefSize = btns.getPreferredSize();
						btns.setBounds(left, top, right - left, prefSize.height);
						top += prefSize.height + vgap;
					}

				// Layout the optional component.
				if((detail != null) && detail.isVisible())
					//Vertical scroll
					detail.setBounds(left, top, right - left, bottom - top);
			}
		} // layoutContainer()
	} // ErrorPaneLayout
} // ErrorPane
