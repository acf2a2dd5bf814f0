package com.prirodor.swing.wizard;

/**
 * Interface describing the container required for a wizard.
 *
 */
public interface WizardContainer {

    /**
     * Get the currently showing wizard page.
     */
	public WizardPage getCurrentPage();

	/**
     * Show a specific wizard page. This page must be in the wizard that this
     * container is handling.
     */
	public void showPage(WizardPage newPage);

	/**
     * Update the state of the buttons. Should be called when the page
     * changes or when the completion state has changed. This method should
     * refer to the Wizard's canFinish and the WizardPage's canFlipToNextPage
     * methods.
     */
	public void updateButtons();
}
