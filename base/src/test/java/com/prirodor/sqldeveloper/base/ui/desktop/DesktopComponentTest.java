package com.prirodor.sqldeveloper.base.ui.desktop;

import static org.junit.Assert.assertEquals;

import com.prirodor.sqldeveloper.base.TestContexts;

import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Test;

/**
 * The desktop cascading and tiling its frames, and keeping its settings.
 */
public class DesktopComponentTest {

    private final Preferences root = TestContexts.newRoot();

    @After
    public void removePreferences() throws Exception {
        TestContexts.remove(root);
    }

    static JInternalFrame frame(DesktopComponent desktop) {
        JInternalFrame frame = new JInternalFrame("f", true, true, true, true);
        frame.setVisible(true);
        desktop.add(frame, DesktopComponent.DOC_LAYER);
        return frame;
    }

    @Test
    public void cascadesAndTilesFrames() {
        DesktopComponent desktop = new DesktopComponent(TestContexts.create(root));
        desktop.setSize(900, 600);
        JInternalFrame first = frame(desktop);
        JInternalFrame second = frame(desktop);
        JInternalFrame third = frame(desktop);

        desktop.cascadeWindows();
        // Each cascaded frame starts 22 pixels right and down from the one before, beginning at
        // 32, all at 640 x 520.
        assertEquals(new Rectangle(32, 32, 640, 520), first.getBounds());
        assertEquals(new Rectangle(54, 54, 640, 520), second.getBounds());
        assertEquals(new Rectangle(76, 76, 640, 520), third.getBounds());

        desktop.tileWindows(0);
        // Orientation 0 puts the three frames side by side: 900 / 3 = 300 wide, the full 600 high.
        assertEquals(new Rectangle(0, 0, 300, 600), first.getBounds());
        assertEquals(new Rectangle(600, 0, 300, 600), third.getBounds());
        desktop.tileWindows(1);
        // Orientation 1 stacks them: 600 / 3 = 200 high, the full 900 wide.
        assertEquals(new Rectangle(0, 400, 900, 200), third.getBounds());

        // Four frames tile in a 2 x 2 grid whatever the orientation.
        JInternalFrame fourth = frame(desktop);
        desktop.tileWindows(0);
        // Each cell is 900 / 2 = 450 by 600 / 2 = 300.
        assertEquals(new Rectangle(0, 0, 450, 300), first.getBounds());
        assertEquals(new Rectangle(450, 300, 450, 300), fourth.getBounds());

        desktop.setDragMode(DesktopComponent.OUTLINE_DRAG_MODE);
        desktop.setScrollable(true);
        // A new desktop on the same preferences node reads back the drag mode and scrolling flag.
        DesktopComponent restored = new DesktopComponent(TestContexts.create(root));
        assertEquals(DesktopComponent.OUTLINE_DRAG_MODE, restored.getDragMode());
        assertEquals(true, restored.isScrollable());
    }
}
