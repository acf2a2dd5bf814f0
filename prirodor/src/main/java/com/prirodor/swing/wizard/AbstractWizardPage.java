package com.prirodor.swing.wizard;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Partial implementation of a JPanel-based wizard page.
 *
 */
public abstract class AbstractWizardPage extends JPanel implements WizardPage {
	/** The name of this page */
	private String _name;
	/** The Wizard for this page */
	private Wizard wizard = null;
	/** Whether this page is complete */
	private boolean _isPageComplete = true;
	/** The page before this one */
	private WizardPage previousPage = null;

	/**
	 * Create a new wizard page.
	 * 
	 * @param name the page's name
	 */
	public AbstractWizardPage(LayoutManager layout, String name) {
		super(layout);
		this._name = name;
	}

	/**
	 * The wizard's controls are contained in this Component.
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * Can a wizard flip to the next page? By default, this is true if
	 * this wizard page is complete and there is another page to get to.
	 * 
	 * @return whether this wizard can go to the next page.
	 */
	public boolean canFlipToNextPage() {
		// A page without a wizard never allows flipping, because getNextPage is then null.
		return isPageComplete() && getNextPage() != null;
	}
    /**
     * @return the WizardContainer
     */
    protected WizardContainer getContainer() {
        // The container is null until the page is added to a wizard and that wizard is placed in a
        // container.
        if (wizard == null)
            return null;
        return wizard.getContainer();
    }

	/**
	 * @return the page's name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @return the page after this one
	 */
	public WizardPage getNextPage() {
		if (wizard == null)
			return null;
		return wizard.getNextPage(this);
	}

	/**
	 * @return the page before this one
	 */
	public WizardPage getPreviousPage() {
	    // A recorded previous page wins over list order, so Back retraces the path actually taken
	    // even when getNextPage skips pages.
	    if (previousPage != null) {
	        return previousPage;
	    }
		
		// A page not yet added to a wizard has no neighbours.
		if (wizard == null) {
            return null;
        }
		
		return wizard.getPreviousPage(this);
	}

	/**
	 * @return the wizard that this page is in.
	 */
	public Wizard getWizard() {
		return wizard;
	}

	/**
	 * Whether this page is the current page
	 */
	protected boolean isCurrentPage() {
		// Only the page on screen counts; before a container is attached this is always false.
		return (getContainer() != null && this == getContainer().getCurrentPage());
	}

	/**
	 * @return whether this Wizard page is complete
	 */
	public boolean isPageComplete() {
		return _isPageComplete;
	}

	/**
	 * Set whether this page is complete. Also notifies the container that it
	 * should update the button states.
	 */
	public void setPageComplete(boolean isPageComplete) {
		this._isPageComplete = isPageComplete;
		// Hidden pages do not refresh the buttons, because updateButtons reads only the current
		// page's state.
		if (isCurrentPage()) {
			getContainer().updateButtons();
		}
	}

	/**
	 * Set the page previous to this one.
	 */
	public void setPreviousPage(WizardPage previousPage) {
	    this.previousPage = previousPage;
	}
	/**
	 * Set the wizard that this wizard is contained in
	 */
	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * No-op. Subclasses can override this to respond to the Help button.
	 */
	public void performHelp() {
	}

/**
 * No-op. Subclasses can override this to clean up when the page is closed.
 */
public void close() {
}

	/**
	 * Returns the name of the page for debugging.
	 */
	public String toString() {
		return getClass().getName() + "[name=" + _name + "]";
	}
}
