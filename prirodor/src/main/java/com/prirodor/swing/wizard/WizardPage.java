package com.prirodor.swing.wizard;

import java.awt.Component;

/**
 * Describes a page in a wizard. This class contains a JPanel-like area
 * for use in a wizard, plus supplies events for moving back and forth
 * in a wizard, and also serves as a place for validating whether the
 * wizard moves to the next page.
 *
 */
public interface WizardPage {

	/**
	 * The wizard's controls are contained in this Component.
	 */
	public Component getComponent();

	/**
	 * Can a wizard flip to the next page?
	 * 
	 * @return whether this wizard can go to the next page.
	 */
	public boolean canFlipToNextPage();

	/**
	 * Get the page's name
	 */
	public String getName();

	/**
	 * Get the next page after this one in the wizard.
	 * 
	 * @return a wizard page
	 */
	public WizardPage getNextPage();

	/**
	 * Get the page before this one in the wizard.
	 * 
	 * @return a wizard page
	 */
	public WizardPage getPreviousPage();

	/**
	 * @return the wizard that this page is in.
	 */
	public Wizard getWizard();

	/**
	 * @return whether this Wizard page is complete
	 */
	public boolean isPageComplete();

	/**
	 * Set the page previous to this one.
	 */
	public void setPreviousPage(WizardPage previousPage);

	/**
	 * Set the wizard that this wizard is contained in
	 */
	public void setWizard(Wizard wizard);

	/**
	 * Will be called when the "Help" button is pressed.
	 * Subclasses may override to provide specific functionality.
	 */
	public void performHelp();

	/**
	 * Will be called when this page will be closed. If this
	 * page was previously validating the input in the background,
	 * it should cancel that action at this point.
	 */
	public void close();
	
}
