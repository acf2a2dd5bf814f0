package com.prirodor.swing.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for implementing Wizards. Subclasses must implement
 * the performFinish() method to provide custom functionality when the
 * finish button has been pressed.
 *
 */
public abstract class AbstractWizard implements Wizard {
    /** The window's title */
    private String _title;

    /** The wizard's container */
    private WizardContainer container = null;

    /** The list of WizardPages, in order */
    private List pages = new ArrayList();

    /** Whether this AbstractWizard needs a progress monitor */
    private boolean needsProgressMonitor = false;
    /** Whether this AbstractWizard forces previous and next buttons. */
    private boolean forcePreviousAndNextButtons = false;
    /** Whether this AbstractWizard has a Help page available. */
    private boolean isHelpAvailable = false;

    /**
     * Create a new AbstractWizard
     *
     * @param windowTitle the wizard's window title
     */
    protected AbstractWizard(String windowTitle) {
        this._title = windowTitle;
    }

    /**
     * Add a new wizard page.
     *
     * @param page the new page to add.
     */
    public void addPage(WizardPage page) {
        pages.add(page);
        // Without a wizard reference the page's getNextPage and getPreviousPage return null, so
        // pages must be added through this method to be reachable.
        page.setWizard(this);
    }

    /**
     * Add pages to the wizard.
     */
    public void addPages() {
    }

    /**
     * By default, the finish button is enabled only if all pages have isPageComplete()
     * returning true.
     *
     * @return whether the Finish button should be enabled.
     */
    public boolean canFinish() {
        // With no pages the loop is skipped and the wizard reports it can finish.
        for (int i = 0; i < pages.size(); i++)
            if (!((WizardPage)pages.get(i)).isPageComplete())
                return false;
            
        return true;
    }
    
    /**
     * Close the wizard, and perform other shutdown that is required.
     */
    public void close() {
        // Every page is closed in the order it was added, whether or not it was ever shown.
        for (int i = 0; i < pages.size(); i++) {
            ((WizardPage)pages.get(i)).close();
        }
    }

    /**
     * Get the Wizard's container
     */
    public WizardContainer getContainer() {
        return container;
    }

    /**
     * Get the next page in the wizard. By default, the page after the given
     * page. Override this method to provide custom behavior
     *
     * @return the page in the wizard after the given one, or
     *         null if there is none.
     */
    public WizardPage getNextPage(WizardPage currentPage) {
        // indexOf matches by equals, so if the same page was added twice its first position
        // decides the neighbour.
        int currentPageIndex = pages.indexOf(currentPage);
        
        // A page that is not in the list (-1) and the last page both have no next page.
        if (currentPageIndex == pages.size() - 1 || currentPageIndex == -1) {
            return null;
        }
        
        return (WizardPage)pages.get(currentPageIndex + 1);
    }

    /**
     * Get the number of pages in the wizard.
     *
     * @return the number of pages for this Wizard.
     * @see #getPage(int) for a description of page numbering.
     */
    public int getPageCount() {
        return pages.size();
    }

    /**
     * Get the page at index <code>i</code>. Pages are indexed starting at 0.
     */
    public WizardPage getPage(int i) {
        return (WizardPage)pages.get(i);
    }

    /**
     * Get the previous page in the wizard. By default, the page
     * before the given page. Override this method to provide custom behavior
     *
     * @return the page in the wizard before the given one, or
     *         null if there is none.
     */
    public WizardPage getPreviousPage(WizardPage currentPage) {
        // Same lookup as getNextPage: the first matching position is used.
        int currentPageIndex = pages.indexOf(currentPage);
        
        // The first page and a page not in the list both have no previous page.
        if (currentPageIndex == 0 || currentPageIndex == -1) {
            return null;
        }
        
        return (WizardPage)pages.get(currentPageIndex - 1);
    }

    /**
     * The first page displayed in the wizard.
     */
    public WizardPage getStartingPage() {
        // Returns null for an empty wizard; WizardDialog.showPage ignores null, so such a dialog
        // opens with no page shown.
        if (pages.size() == 0) {
            return null;
        }
        
        return (WizardPage)pages.get(0);
    }

    /**
     * @return true if this wizard has a Help screen available.
     */
    public boolean isHelpAvailable() {
        return isHelpAvailable;
    }

    /**
     * By default, the previous and next buttons are needed only if there
     * is more than one page in the wizard.
     */
    public boolean needsPreviousAndNextButtons() {
        // With one page WizardDialog creates no Back or Next buttons, only Finish and Cancel. The
        // count is read once, when the buttons are created.
        return pages.size() > 1;
    }

    /**
     * By default, a wizard can be canceled at any time. Override this method
     * to enforce some additional restrictions on canceling.
     *
     * @return true if canceling can proceed
     */
    public boolean performCancel() {
        return true;
    }

    /**
     * Subclass responsibility to finish the wizard.
     */
    public abstract boolean performFinish();

    /**
     * Set the Wizard's container.
     */
    public void setContainer(WizardContainer container) {
        this.container = container;
    }
    /**
     * Get the window title of this Wizard.
     */
    public String getWindowTitle() {
        return _title;
    }

    /**
     * Set whether this wizard has a Help screen available.
     */
    public void setHelpAvailable(boolean isHelpAvailable) {
        this.isHelpAvailable = isHelpAvailable;
    }
}
