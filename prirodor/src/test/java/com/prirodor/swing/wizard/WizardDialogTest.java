/*
 * Drives a two-page AbstractWizard through a WizardDialog by calling its button handlers directly
 * for next, back and finish. It checks the current page, the previous-page link, page visibility,
 * canFinish and disposal of the dialog.
 */
package com.prirodor.swing.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Frame;

import org.junit.Test;

/**
 * A wizard moving between its pages in its dialog.
 */
public class WizardDialogTest {

   static class Page extends AbstractWizardPage {
      Page(String name) {
         super(new BorderLayout(), name);
      }
   }

   @Test
   public void movesForwardAndBackAndFinishes() {
      final Page first = new Page("first");
      final Page second = new Page("second");
      final boolean[] finished = {false};
      // addPages registers the pages in the order the dialog steps through them, and performFinish
      // records that it ran and returns true.
      AbstractWizard wizard = new AbstractWizard("Wizard") {
         public void addPages() {
            addPage(first);
            addPage(second);
         }

         public boolean performFinish() {
            finished[0] = true;
            return true;
         }
      };
      WizardDialog dialog = new WizardDialog((Frame) null, wizard);
      assertSame(first, dialog.getCurrentPage());

      dialog.nextPressed();
      assertSame(second, dialog.getCurrentPage());
      assertSame(first, second.getPreviousPage());
      assertFalse(first.isVisible());

      dialog.backPressed();
      assertSame(first, dialog.getCurrentPage());

      // An incomplete page keeps the wizard from finishing.
      second.setPageComplete(false);
      assertFalse(wizard.canFinish());
      second.setPageComplete(true);
      // With every page complete, finish runs performFinish and disposes the dialog, so the dialog
      // is no longer displayable.
      dialog.finishPressed();
      assertTrue(finished[0]);
      assertFalse(dialog.isDisplayable());
   }
}
