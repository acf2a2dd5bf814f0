package com.prirodor.swing.wizard;

import com.prirodor.layout.BarLayout;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A wizard that is implemented using a dialog box.
 *
 */
public class WizardDialog extends JDialog implements WizardContainer {
   /** The wizard we're going to show and handle */
   private Wizard wizard;
   /** The currently showing page */
   private WizardPage currentPage;
   /** The pages already added to the page container */
   private Set _pages;

   /** The buttons at the bottom */
   private JButton backButton, nextButton, finishButton,
                   cancelButton, helpButton;

   /** Is true if moving backwards */
   private boolean isMovingToPreviousPage;

   /** The layout for the page container */
   private WizardLayout _pageContainerLayout;

   /** The container where the wizard pages are placed */
   private JPanel _pageContainer;

   /**
    * Create a new wizard dialog
    */
   public WizardDialog (Frame owner, Wizard wizard) {
      super(owner, wizard.getWindowTitle(), true);
      init(wizard);
   }
   
   public WizardDialog(Dialog owner, Wizard wizard) {
      super(owner, wizard.getWindowTitle(), true);
      init(wizard);
   }

   private void init(Wizard wizard) {
      this.wizard = wizard;
      // The container is set before addPages so pages created there can already reach it.
      this.wizard.setContainer(this);
      // Pages must exist before createButtons, which asks needsPreviousAndNextButtons, and before
      // getStartingPage.
      this.wizard.addPages();

      _pages = new HashSet();
      isMovingToPreviousPage = false;

      // create a layout manager for page container
      _pageContainerLayout = new WizardLayout();
      _pageContainer = new JPanel(_pageContainerLayout);
      _pageContainer.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

      JPanel buttonArea = new JPanel(new BarLayout(0, 4, 0, 8));
      buttonArea.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));

      // Buttons must exist before showPage runs, because showPage calls updateButtons, which
      // always uses finishButton.
      createButtons(buttonArea);

      getContentPane().setLayout(new BorderLayout(0, 0));
      getContentPane().add(_pageContainer, BorderLayout.CENTER);
      getContentPane().add(buttonArea, BorderLayout.SOUTH);

      // With currentPage null, the starting page gets null as its recorded previous page, so Back
      // is disabled on it.
      currentPage = null;
      showPage(this.wizard.getStartingPage());

      pack();
      Windows.centerWindow(this, getOwner());
   }

   /**
    * Go to the previous page.
    */
   protected void backPressed() {
      WizardPage nextPage = currentPage.getPreviousPage();

      if (nextPage == null)
         return;

      // This flag stops showPage from recording the page being left as the target's previous page;
      // otherwise Back would bounce between two pages.
      isMovingToPreviousPage = true;
      showPage(nextPage);
   }

   /**
    * Close the wizard. This will prompt the Wizard on whether it allows
    * the wizard to close.
    * 
    * @see Wizard#performCancel() .
    * @return true if the wizard closed, false otherwise.
    */
   public boolean close() {
      // The wizard's performCancel decides whether the dialog may close, on both Cancel and a
      // successful Finish.
      if (okToClose()) {
         wizard.close();
         // Detaching the container means later setPageComplete calls on pages no longer reach this
         // disposed dialog.
         wizard.setContainer(null);
         dispose();
         return true;
      }

      return false;
   }

   /**
    * Create the buttons for the wizard. The wizard must be set
    * before buttons are created.
    */
   protected void createButtons(JComponent container) {
      if (wizard.isHelpAvailable()) {
         helpButton = new JButton(new AbstractAction("Help") {

            public void actionPerformed(ActionEvent ev) {
                // Show the current page's help
               helpPressed();
            }
         });
         container.add(helpButton);
      }

      if (wizard.needsPreviousAndNextButtons()) {
         backButton = new JButton(new AbstractAction("Back") {

            public void actionPerformed(ActionEvent ev) {
                // Move to the previous screen
               backPressed();
            }

         });
         container.add(backButton);

         nextButton = new JButton(new AbstractAction("Next") {

            public void actionPerformed(ActionEvent ev) {
                // Move to the next screen
               nextPressed();
            }

         });
         container.add(nextButton);
      }
      finishButton = new JButton(new AbstractAction("Finish") {

         public void actionPerformed(ActionEvent ev) {
            // Perform the functionality of the wizard
            finishPressed();
         }
      });
      container.add(finishButton);

      cancelButton = new JButton(new AbstractAction("Cancel") {

         public void actionPerformed(ActionEvent ev) {
            // Cancel the wizard
            cancelPressed();
         }
      });
      container.add(cancelButton);
   }

   /**
    * Update the buttons based on the Wizard and WizardPage
    */
   public void updateButtons() {
      // Disable the "Next" button if the current page cannot flip
      boolean canGetNextPage = false, canFinish = wizard.canFinish();

      // Back and Next are null when the wizard had one page or fewer at creation.
      if (backButton != null) {
         backButton.setEnabled(currentPage.getPreviousPage() != null);
      }

      if (nextButton != null) {
         canGetNextPage = currentPage.canFlipToNextPage();
         nextButton.setEnabled(canGetNextPage);
      }

      // Disable the "Finish" button if the wizard cannot finish

      finishButton.setEnabled(canFinish);

      // If the user could go to the next screen, make that the default button.

      if (canGetNextPage && !canFinish)
         getRootPane().setDefaultButton(nextButton);
      else
         getRootPane().setDefaultButton(finishButton);
   }

   /**
    * Perform wizard's finishing functionality. If the wizard can successfully
    * complete its action, then the wizard dialog is closed.
    */
   protected void finishPressed() {
      // The dialog stays open when performFinish returns false.
      if (wizard.performFinish())
         close();
   }

   /**
    * Get the currently showing page.
    */
   public WizardPage getCurrentPage() {
      return currentPage;
   }

   /**
    * @return the currently showing wizard
    */
   protected Wizard getWizard() {
      return wizard;
   }
   
   /**
    * Perform the functionality when the "Help" button is pressed.
    * This will call the currentPage.performHelp().
    */
   protected void helpPressed() {
      if (currentPage != null) {
          currentPage.performHelp();
      }
   }

   /**
    * Go to the next page.
    */
   protected void nextPressed() {
      WizardPage nextPage = currentPage.getNextPage();

      if (nextPage == null)
         return;

      showPage(nextPage);
   }

   /**
    * Will be called when the "Cancel" button is pressed.
    */
   protected void cancelPressed() {
      close();
   }

   /**
    * Return whether it's okay to close the wizard. Simply asks
    * the wizard's performCancel() method if we can close.
    *
    * @return true if the wizard can be closed
    */
   private boolean okToClose() {
      return wizard.performCancel();
   }

   /**
    * Show a specific wizard page. This page must be in the wizard that this
    * container is handling. If page is already the current page, then nothing
    * is done.
    */
   public void showPage(WizardPage page) {
      WizardPage currentPage = page;

      // Showing the current page again is a no-op and also leaves the back flag untouched.
      if (currentPage == null || currentPage == this.currentPage)
         return;

      // If not moving to the previous page, then set the current page's
      // previous page
      if (!isMovingToPreviousPage) {
         currentPage.setPreviousPage(this.currentPage);
      } else {
         // The flag applies to one move only and is reset here.
         isMovingToPreviousPage = false;
      }

      // Each page component is added to the panel once; later visits only switch visibility.
      if (!_pages.contains(currentPage)) {
         _pages.add(currentPage);
         _pageContainer.add(currentPage.getComponent());
      }
      // All other page components are hidden, so one page shows at a time.
      _pageContainerLayout.show(_pageContainer, currentPage.getComponent());

      this.currentPage = currentPage;
      updateButtons();
   }
}

/**
 * Simple layout for putting wizard pages into a dialog box
 */
class WizardLayout implements LayoutManager2 {
   
   public WizardLayout() {
   }
   
   public void addLayoutComponent(String name, Component comp) {
   }
   
   public void addLayoutComponent(Component comp, Object layerConstraints) {
   }
   
   public void removeLayoutComponent(Component comp) {
   }
   
   public void invalidateLayout(Container target) {
   }
   
   /**
    * Position all components to take up whole size of container
    */
   public void layoutContainer(Container parent) {
      // Every child gets the same bounds; only the visible one is seen.
      synchronized (parent.getTreeLock()) {
         Dimension containerSize = parent.getSize();
         Insets insets = parent.getInsets();
         // For example, a 400x300 panel with an 8-pixel border gives each page 384x284 at (8,8).
         Rectangle bounds = new Rectangle(insets.left, insets.top, 
                 containerSize.width - insets.left - insets.right, 
                 containerSize.height - insets.top - insets.bottom);
         int numComponents = parent.getComponentCount();
         
         for (int i = 0; i < numComponents; i++) {
            Component child = parent.getComponent(i);
            child.setBounds(bounds);
         }
      }
   }
   
   /**
    * Calculate the minimum size as preferred
    */
   public Dimension minimumLayoutSize(Container parent) {
      // Minimum and maximum both equal the preferred size.
      return preferredLayoutSize(parent);
   }
   
   /**
    * Calculate the maximum size as preferred.
    */
   public Dimension maximumLayoutSize(Container target) {
      return preferredLayoutSize(target);
   }
   
   /**
    * Calculate preferred size of container as maximum width and 
    * maximum height of component and plus insets.
    */
   public Dimension preferredLayoutSize(Container parent) {
      // The preferred size fits the largest page in each direction, so the dialog does not resize
      // when pages switch; for example, pages of 300x200 and 250x260 with an 8-pixel border give
      // 316x276.
      Dimension prefSize;

      synchronized (parent.getTreeLock()) {
         prefSize = new Dimension(0, 0);

         int numComponents = parent.getComponentCount();
          
         for (int i = 0; i < numComponents; i++) {
            Component child = parent.getComponent(i);
            Dimension pref = child.getPreferredSize();
            
            if (pref.width > prefSize.width) {
               prefSize.width = pref.width;
            }
            if (pref.height > prefSize.height) {
               prefSize.height = pref.height;
            }
         }
         
         Insets insets = parent.getInsets();
         prefSize.width += insets.left + insets.right;
         prefSize.height += insets.top + insets.bottom;
      }
           
      return prefSize;
   }
   
   public float getLayoutAlignmentX(Container target) {
      return 0f;
   }
   
   public float getLayoutAlignmentY(Container target) {
      return 0f;
   }
   
   /**
    * Show the given component.
    *
    * @param container the container with the layout
    * @param component the components being shown
    */
   public void show(Container container, Component component) {
      
      int numComponents = container.getComponentCount();
      
      for (int i = 0; i < numComponents; i++) {
         Component child = container.getComponent(i);
         child.setVisible(child == component);
      }
      
      // Revalidates so the newly visible page is laid out.
      container.validate();
      
   }
      
}
