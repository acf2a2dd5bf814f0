package com.prirodor.swing.wizard;

/**
 * Interface for wizards. Wizards can have multiple wizard pages.
 *
 */
public interface Wizard {

	/**
	 * This is called before the dialog is shown so that an implementing class
	 * may add its pages.
	 */
	public void addPages();

	/**
	 * Tells whether the wizard can finish. This can be used to
	 * determine when to enable a component referring to finish.
	 * 
	 * @return true if performFinish(...) can run to completion, false 
	 * otherwise.
	 */
	public boolean canFinish();

	/**
	 * Closes the Wizard.
	 */
	public void close();

	/**
	 * Get the Wizard's container.
	 */
	public WizardContainer getContainer();

	/**
	 * Get the next page after currentPage.
	 */
	public WizardPage getNextPage(WizardPage currentPage);

	/**
	 * Get the number of pages for this Wizard.
	 */
	public int getPageCount();

	/**
	 * Returns the page at index <code>i</code>. Pages are indexed starting at 0.
	 */
	public WizardPage getPage(int i);

	/**
	 * Get the page before currentPage.
	 */
	public WizardPage getPreviousPage(WizardPage currentPage);

	/**
	 * @return the first page to show when the wizard is shown.
	 */
	public WizardPage getStartingPage();

	/**
	 * @return true if this wizard has a Help screen available.
	 */
	public boolean isHelpAvailable();

	/**
	 * Returns whether this Wizard needs "Previous" and "Next" buttons provided
	 * in its buttons.
	 * @return true if this Wizard needs "Previous" and "Next" buttons
	 */
	public boolean needsPreviousAndNextButtons();

	/**
	 * Will be called when the "Cancel" button is pressed.
	 * 
	 * @return true if the wizard can cancel at this time.
	 */
	public boolean performCancel();

	/**
	 * Will be called when the "Finish" button is pressed.
	 * Subclasses must implement this to provide their
	 * specific functionality.
	 * 
	 * @return true if the wizard can finish at this time.
	 */
	public boolean performFinish();

	/**
	 * Set the Wizard's container.
	 */
	public void setContainer(WizardContainer container);
	
	/**
	 * Returns the Wizard's title. Used by WizardContainer implementations
	 * for the window's title.
	 * @return Wizard's title
	 */
	public String getWindowTitle();
}
