/*
 * Drives the main window of a freshly started program through its menus and checks what each
 * action leaves behind. It covers menu layout and enablement before any connection, the bounds of
 * internal frames after tiling and cascading, the tip index stored in preferences, and the archive
 * the drivers dialog registers. A new Session is built before each test and closed after it. Modal
 * dialogs are opened from Session.later and then awaited with Session.waitForWindow, so the test
 * thread stays free to drive them, and later state is polled for with short sleeps.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.driver.DriverArchive;
import com.prirodor.swing.TipOfTheDayPane;

import java.awt.Rectangle;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window's own jobs: its menus, window arrangement, the tip of the day and the driver
 * archives.
 */
public class MainFrameJobsTest
{
    private Session session;

    @Before
    public void start() throws Exception
    {
        session = new Session();
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
    }

    /**
     * Looks up an item by its text in the popup of the top-level menu at index menu; the tests use
     * 0 for File, 1 for the menu holding Basic and Drivers..., 2 for the window menu and 3 for
     * Help.
     */
    private JMenuItem item(int menu, String text)
    {
        return (JMenuItem) Session.find(session.program.getMainFrame().getJMenuBar().getMenu(menu).getPopupMenu(), JMenuItem.class, text);
    }

    @Test
    public void opensWithMenusAndToolsOfEachExtension() throws Exception
    {
        JMenuBar menuBar = session.program.getMainFrame().getJMenuBar();
        assertEquals("File", menuBar.getMenu(0).getText());
        assertEquals("Help", menuBar.getMenu(3).getText());
        // Basic is a submenu, so its own popup is searched for the tools under it.
        JMenu basic = (JMenu) item(1, "Basic");
        assertNotNull(basic);
        JMenuItem comparison = (JMenuItem) Session.find(basic.getPopupMenu(), JMenuItem.class, "Schema Comparison...");
        // The tools wait for a connection.
        assertFalse(comparison.isEnabled());
        assertNotNull(Session.find(basic.getPopupMenu(), JMenuItem.class, "Dependencies Dissolver..."));
        assertNotNull(item(1, "Drivers..."));
        // With no connection open, New Statement Editor is disabled too.
        assertFalse(item(0, "New Statement Editor").isEnabled());
        assertTrue(session.program.getMainFrame().isShowing());
    }

    @Test
    public void windowMenuCascadesAndTilesTheFrames() throws Exception
    {
        // Sizing the frame, creating both report documents and tiling run in one Callable, so the
        // desktop has a laid-out width before the tiling reads it; the frames come back as the
        // result.
        final JInternalFrame[] frames = (JInternalFrame[]) Session.edt(new Callable()
        {
            public Object call()
            {
                session.program.getMainFrame().setSize(1000, 800);
                session.program.getMainFrame().validate();
                Document one = session.program.getIDEContext().createReportDocument("one", null);
                Document two = session.program.getIDEContext().createReportDocument("two", null);
                item(2, "Tile Side by Side").doClick();
                return session.program.getIDEContext().getDesktopComponent().getAllFrames();
            }
        });
        // Tiling side by side halves the desktop: with two frames each is width / 2 wide, and
        // whichever frame is on the left starts at x 0.
        int width = session.program.getIDEContext().getDesktopComponent().getWidth();
        assertEquals(2, frames.length);
        assertEquals(width / 2, frames[0].getWidth());
        assertEquals(0, Math.min(frames[0].getX(), frames[1].getX()));
        Session.edt(new Callable()
        {
            public Object call()
            {
                item(2, "Cascade").doClick();
                return null;
            }
        });
        // Cascade gives both frames 640 by 520 and steps each corner by 22 pixels, from 32,32 to
        // 54,54.
        assertEquals(new Rectangle(32, 32, 640, 520), frames[0].getBounds());
        assertEquals(new Rectangle(54, 54, 640, 520), frames[1].getBounds());
    }

    @Test
    public void tipOfTheDayStepsThroughTheTipsAndRemembersTheLast() throws Exception
    {
        final JMenuItem tip = item(3, "Tip of the Day");
        Session.later(new Runnable()
        {
            public void run()
            {
                tip.doClick();
            }
        });
        JDialog dialog = (JDialog) Session.waitForWindow(JDialog.class);
        TipOfTheDayPane pane = (TipOfTheDayPane) Session.find(dialog, TipOfTheDayPane.class, null);
        assertTrue(pane.getText(), pane.getText().contains("Open a connection with File, Connect"));
        Session.click(dialog, "Next Tip");
        Session.click(dialog, "Close");
        // The last tip is stored once the dialog has returned.
        Preferences preferences = session.program.getBaseContext().getPreferences(MainFrame.class);
        // Polls up to 100 times, 50 ms apart, about five seconds, until the stored value leaves
        // its default of -1.
        for (int i = 0; i < 100 && preferences.getInt("tip", -1) == -1; i++)
        {
            Thread.sleep(50);
        }
        assertTrue(pane.getText(), pane.getText().contains("The navigator of a connection"));
        // After one Next Tip the stored index is 1, so the first tip shown is index 0.
        assertEquals(1, preferences.getInt("tip", -1));
    }

    @Test
    public void driversDialogStoresAnArchiveWithItsDrivers() throws Exception
    {
        final JMenuItem drivers = item(1, "Drivers...");
        Session.later(new Runnable()
        {
            public void run()
            {
                drivers.doClick();
            }
        });
        final DriversDialog dialog = (DriversDialog) Session.waitForWindow(DriversDialog.class);
        // The H2 driver's own jar, found from its class's code source, is an archive known to hold
        // a driver.
        final File jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                dialog.addArchive(jar);
                return null;
            }
        });
        // The table's third column lists the driver classes found in the archive as a bracketed
        // list.
        assertEquals("[org.h2.Driver]", dialog.getTable().getValueAt(0, 2));
        Session.click(dialog, "ok");
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
        {
            Thread.sleep(50);
        }
        // The archive OK stored is the only one in the driver class loader, refers to the same jar
        // and is enabled.
        DriverArchive[] archives = session.program.getDriverContext().getDriverClassLoader().getDriverArchives();
        assertEquals(1, archives.length);
        assertEquals(jar, archives[0].getFile());
        assertTrue(archives[0].isEnabled());
    }
}
