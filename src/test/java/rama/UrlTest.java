/*
 * Opens prediction tables and reference structures by URL from a local HTTP server started by the
 * fixture. openUrl clicks a URL menu and answers its input dialog. The tests follow a URL set
 * through the viewer and Save As. They also build a GDBviewer straight from a table read over HTTP
 * and open a second URL set after a file set. Finally they check that a URL without .tab is
 * refused and that a reference URL is either marked or reported as unreachable.
 */
package rama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Predictions and a reference opened by URL, and Save As of tables read over HTTP. */
public class UrlTest extends ViewerFixture {

    /** Clicks a menu item whose action asks for a URL, and answers with the given one. */
    static void openUrl(JMenuItem item, String url) throws Exception {
        // invokeLater, not invokeAndWait, because the click opens a modal input dialog. doClick
        // does not return until that dialog closes, so waiting on it would block the test thread.
        SwingUtilities.invokeLater(item::doClick);
        // shown polls the showing windows until the dialog's option pane appears.
        JOptionPane ask = shown(JOptionPane.class);
        // Setting the input value and then hiding the dialog hands that value back to the waiting
        // code, as if it had been typed and confirmed.
        onEdt(() -> { ask.setInputValue(url); SwingUtilities.getWindowAncestor(ask).setVisible(false); });
    }

    @Test
    public void predictionsReadOverHttpCanBeSavedAs() throws Exception {
        String base = serveExample();
        start();
        openUrl(viewer.urlOpenMenu, base + "pred.tab");
        // The tables are fetched after the dialog closes, so the test polls until the viewer has
        // moved to residue 21.
        waitFor(() -> viewer.currentResID == 21);

        assertEquals(21, viewer.currentResID);
        // pred_full was read from the same base URL as well, and it holds six rows for residue 21.
        assertEquals(6, viewer.pred_full.getEntries("RESID_Q_CENTER", "21", "W").length);
        onEdt(() -> viewer.viewerMenu.doClick());
        // Item 1 of the table viewer's first menu opens a modal file chooser, so the click is
        // queued rather than waited on.
        SwingUtilities.invokeLater(() -> viewer.gdbViewer.getJMenuBar().getMenu(0).getItem(1).doClick());
        JFileChooser chooser = shown(JFileChooser.class);
        File out = new File(tmp.getRoot(), "saved.tab");
        onEdt(() -> { chooser.setSelectedFile(out); chooser.approveSelection(); });
        // The file is written after the chooser closes, so the test polls until it has content.
        waitFor(() -> out.length() > 0);

        assertEquals(viewer.pred.toString(), new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void aBrowserViewerKeepsTablesWithoutUrlAndSendsALoneUrlTableToSaveAs() throws Exception {
        GDBreader pred = new GDBreader(new URL(serveExample() + "pred.tab"));
        GDBviewer both = new GDBviewer(true);
        // A table built from a VARS and a FORMAT string sits beside one read over HTTP, and each
        // gets its own tab.
        both.addGDB(new GDBreader("A", "%d"));
        both.addGDB(pred);
        onEdt(both::init);
        assertEquals(2, find(both, JTabbedPane.class).getTabCount());

        GDBviewer lone = new GDBviewer(true);
        // currentPath sets the folder the chooser opens in, here the test's temporary folder.
        lone.currentPath = tmp.getRoot().getPath();
        lone.addGDB(pred);
        onEdt(lone::init);
        // With one table read from a URL, Save has no file to write back to and opens a chooser
        // instead, so the call is queued.
        SwingUtilities.invokeLater(lone::fileSaveMenuItemActionPerformed);
        File out = new File(tmp.getRoot(), "lone.tab");
        ViewerTest.choose(out);
        waitFor(() -> out.length() > 0);
        assertEquals(pred.toString(), new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void aUrlOpenAfterAFileSetShowsOnlyTheServedChi1AndNoReference() throws Exception {
        // served switches to a copy of example/, so deleting predChi1.tab below leaves the shipped
        // set whole.
        served = exampleCopy();
        String base = serveExample();
        start("-in", "example/pred.tab", "-ref", "example/ref.pdb");
        openUrl(viewer.urlOpenMenu, base + "pred.tab");
        // The test waits until isfInBrowser is set, which marks that the set came from a URL.
        waitFor(() -> viewer.isfInBrowser);

        // The reference named with -ref for the file set is not shown once the URL set replaces
        // it.
        assertFalse(viewer.refPDBButton.isVisible());
        assertEquals(1, viewer.chi1Panel.getComponentCount());
        // The chi1 table is looked up at the same base URL as pred.tab, under the name
        // predChi1.tab.
        assertEquals(base + "predChi1.tab", viewer.pred_chi1_url.toString());
        new File(served, "predChi1.tab").delete();
        openUrl(viewer.urlOpenMenu, base + "pred.tab");
        // With predChi1.tab gone the server answers 404, and the viewer clears the chi1 URL,
        // empties the panel and disables the menu.
        waitFor(() -> viewer.pred_chi1_url == null);
        assertEquals(0, viewer.chi1Panel.getComponentCount());
        assertFalse(viewer.chi1Menu.isEnabled());
    }

    @Test
    public void aUrlWithoutTabIsRefused() throws Exception {
        start();
        openUrl(viewer.urlOpenMenu, "http://127.0.0.1:1/pred");
        JOptionPane message = shown(JOptionPane.class);

        // The refusal message quotes the URL exactly as it was entered.
        assertEquals("Invalid url http://127.0.0.1:1/pred", message.getMessage());
        close(message);
    }

    @Test
    public void referenceFromUrlMarksTheResidueOrTellsItIsUnreachable() throws Exception {
        String base = serveExample();
        start("-in", "example/pred.tab");
        openUrl(viewer.refPDBurlOpenMenu, base + "ref.pdb");
        waitFor(() -> viewer.refPDBButton.isVisible());

        // A reference read by URL is marked at the same x as one read from a file, 180 - 63 less
        // the 2-pixel half width.
        assertEquals(180 - 63 - 2, viewer.refPDBButton.getX(), 1);
        // none.pdb is not in the served folder, so the server answers 404.
        openUrl(viewer.refPDBurlOpenMenu, base + "none.pdb");
        JOptionPane message = shown(JOptionPane.class);
        assertTrue(message.getMessage().toString().endsWith("none.pdb is not reachable!"));
        close(message);
    }
}
