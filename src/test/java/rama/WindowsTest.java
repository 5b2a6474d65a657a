/*
 * Drives the viewer's secondary shift window and its table viewer window through the inherited
 * fixture: each test starts the viewer with an -in table, clicks menus and buttons inside onEdt,
 * then checks component state, the saved file or the system clipboard. The save test loads the
 * pred.tab under exampleCopy(), so saving writes there and not to example/pred.tab.
 */
package rama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.Test;

/** The secondary shift window and the output file window. */
public class WindowsTest extends ViewerFixture {

    @Test
    public void shiftWindowDrawsTheCurrentResidueWhenSwitchedOn() throws Exception {
        start("-in", "example/pred.tab");
        onEdt(() -> viewer.secCSMenu.doClick());

        assertTrue(viewer.cs2Frame.isVisible());
        // Row 1 is HN of residue 21 (shift 1.687): 200 + 1.687 * 300 / 8 - 2 = 261.
        assertTrue(viewer.cs2_ref_Button[1].isVisible());
        assertEquals("  1.687", viewer.cs2_ref_Button[1].getToolTipText());
        assertEquals(261, viewer.cs2_ref_Button[1].getX());
        // Match 0 (INDEX 7) is selected, match 4 (INDEX 11) is not.
        assertEquals(Color.green, viewer.cs2_db_Button[25].getBackground());
        assertEquals("-1.150", viewer.cs2_db_Button[25].getToolTipText().trim());
        assertEquals(Color.red, viewer.cs2_db_Button[25 + 4].getBackground());

        // A synthetic MOUSE_ENTERED on the first best-10 button is enough to refresh the value
        // labels; row 1 then shows match 0's -1.150, the same value as the green button's tooltip.
        onEdt(() -> viewer.best10Button[0].dispatchEvent(
                new MouseEvent(viewer.best10Button[0], MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
        assertEquals("-1.150", viewer.cs2ValueLabels[1].getText().trim());
    }

    @Test
    public void saveWritesTheEditedTableBackAndQuitHides() throws Exception {
        File pred = new File(exampleCopy(), "pred.tab");
        start("-in", pred.getPath());
        // Clicking badButton before opening the viewer marks the current residue, which is why
        // residue 21's row in the saved table ends in Bad.
        onEdt(() -> { viewer.badButton.doClick(); viewer.viewerMenu.doClick(); });
        JMenuBar bar = viewer.gdbViewer.getJMenuBar();
        onEdt(() -> bar.getMenu(0).getItem(0).doClick());

        String saved = new String(Files.readAllBytes(pred.toPath()));
        assertTrue(saved.contains("\n  21 Q  -65.566  -45.373    9.108    7.226    1.900 0.850  4 Bad\n"));
        // Beyond that row, the whole file must equal pred's text form, so saving writes nothing
        // else.
        assertEquals(viewer.pred.toString(), saved);

        onEdt(() -> bar.getMenu(0).getItem(3).doClick());
        assertFalse(viewer.gdbViewer.isVisible());
    }

    @Test
    public void selectAllAndCopyTakeTheShownTab() throws Exception {
        start("-in", "example/pred.tab");
        onEdt(() -> viewer.viewerMenu.doClick());
        onEdt(() -> {
            // Tab 1 shows pred_full, so select all followed by copy must leave exactly its text on
            // the clipboard.
            find(viewer.gdbViewer, JTabbedPane.class).setSelectedIndex(1);
            JMenuBar bar = viewer.gdbViewer.getJMenuBar();
            bar.getMenu(1).getItem(0).doClick();
            bar.getMenu(1).getItem(1).doClick();
        });

        Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(viewer.pred_full.toString(), copied);
    }
}
