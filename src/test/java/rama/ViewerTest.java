/*
 * Drives the whole viewer through its buttons, menus, charts and dialogs, as a user would. Every
 * Swing call goes through the fixture's event-thread helpers. Helpers run main in a separate JVM
 * for the command-line options, answer file choosers and message dialogs, and read residue 21's
 * row from the prediction text. Others find a frame by title, click the S2 chart at a residue and
 * capture the shift window's pixels. Tests that edit, save or delete files work on exampleCopy(),
 * so example/ stays untouched.
 */
package rama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.Test;

/** Options, residue selection, classes, matches, menus, opened sets and restraints, as a user does them. */
public class ViewerTest extends ViewerFixture {

    static String run(String option) throws Exception {
        // A new JVM runs with the same java binary and class path, so main's printed output and
        // its exit code can both be checked. Standard error is merged into the same stream.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "rama.ramaMain", option).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        // All output is read before waitFor, so the child never blocks on a full pipe.
        String out = new String(in.readAllBytes());
        // Both -h and an unknown option must end with exit code 0.
        assertEquals(0, p.waitFor());
        return out;
    }

    static void choose(File f) throws Exception {
        // The chooser must already be opening from an action queued with invokeLater; shown waits
        // up to ten seconds for it.
        JFileChooser chooser = shown(JFileChooser.class);
        onEdt(() -> { chooser.setSelectedFile(f); chooser.approveSelection(); });
    }

    static String message() throws Exception {
        JOptionPane pane = shown(JOptionPane.class);
        // String.valueOf copes with a message that is not a String.
        String s = String.valueOf(pane.getMessage());
        // Closing the pane lets the action that showed it carry on.
        close(pane);
        return s;
    }

    String row21() {
        // Rows are printed by a %4d first column, so residue 21's line starts with "  21 ". The
        // method returns null when no row matches.
        for (String line : viewer.pred.toString().split("\n")) if (line.startsWith("  21 ")) return line;
        return null;
    }

    Window frameTitled(String title) throws Exception {
        for (Window w : Window.getWindows()) {
            // Only showing JFrames whose title matches exactly count; hidden or disposed frames
            // are skipped.
            if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())) return w;
        }
        throw new AssertionError("no window " + title);
    }

    @Test
    public void helpPrintsTheUsageAndAnUnknownOptionIsNamed() throws Exception {
        assertTrue(run("-h").contains("-in       inName  [pred.tab]"));
        assertTrue(run("-x").contains("Invalid option: -x"));
    }

    @Test
    public void residueSelectionFollowsButtonsAndChartClicks() throws Exception {
        start("-in", "example/pred.tab");
        // seqButton index 0 is residue 20, so index 24 - 20 = 4 selects residue 24.
        onEdt(() -> viewer.seqButton[24 - 20].doClick());
        assertEquals(24, viewer.currentResID);
        assertTrue(viewer.mainWin.getTitle().endsWith("V24"));
        // The vertical crosshair sits at x = 180 + phi, so phi -66 gives 114.
        assertEquals(180 - 66, viewer.pred_cross_v.getX());
        // The ellipse spans the average ± one deviation. Phi -66 ± 5 gives x 109 and width 10. Psi
        // -39 ± 9 gives y 180 + 39 - 9 = 210 and height 18.
        assertEquals(new Rectangle(180 - 66 - 5, 180 + 39 - 9, 10, 18), viewer.ellipse.getBounds());
        // The S2 chart marks the current residue with a foreground domain marker at its number.
        Object marker = ((XYPlot) viewer.rci_chart.getPlot()).getDomainMarkers(Layer.FOREGROUND).iterator().next();
        assertEquals(24, ((ValueMarker) marker).getValue(), 0);

        onEdt(() -> viewer.nextButton.doClick());
        assertEquals(25, viewer.currentResID);
        onEdt(() -> { viewer.seqButton[1].doClick(); viewer.prevButton.doClick(); });
        assertEquals(21, viewer.currentResID);

        clickS2Chart(28);
        assertEquals(28, viewer.currentResID);

        File odd = new File(exampleCopy(), "pred.tab");
        // The seventh letter of the sequence, residue 26, becomes a lowercase c. The viewer then
        // keeps its default Ramachandran background for that residue.
        Files.write(odd.toPath(), new String(Files.readAllBytes(odd.toPath())).replace("MQIFVKT", "MQIFVKc").getBytes());
        start("-in", odd.getPath());
        onEdt(() -> viewer.seqButton[26 - 20].doClick());
        assertEquals(26, viewer.currentResID);
        assertEquals(viewer.ramaImageIcon, viewer.ramaBackgroud.getIcon());
    }

    /** Clicks the S2 chart at a residue once the chart has been laid out and drawn. */
    void clickS2Chart(int resID) throws Exception {
        // Before the first paint the data area has zero width, and valueToJava2D would map every
        // residue to the same pixel.
        waitFor(() -> viewer.rci_chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea().getWidth() > 0);
        onEdt(() -> {
            XYPlot plot = (XYPlot) viewer.rci_chart.getPlot();
            Rectangle2D area = viewer.rci_chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
            // The residue is converted to a pixel x inside the drawn data area, and the click goes
            // at the area's vertical centre.
            double x = plot.getDomainAxis().valueToJava2D(resID, area, plot.getDomainAxisEdge());
            // The chart panel may scale its drawing, so the Java2D point is translated to panel
            // coordinates before the event is built.
            Point p = viewer.rci_chartPanel.translateJava2DToScreen(new Point2D.Double(x, area.getCenterY()));
            viewer.rci_chartPanel.dispatchEvent(new MouseEvent(viewer.rci_chartPanel, MouseEvent.MOUSE_CLICKED,
                    0, 0, p.x, p.y, 1, false));
        });
    }

    @Test
    public void classButtonsRewriteTheClassInTheTableFormat() throws Exception {
        start("-in", new File(exampleCopy(), "pred.tab").getPath());
        onEdt(() -> viewer.goodButton.doClick());
        // Good writes "Generous" into the class column, and the row is reprinted through the
        // table's FORMAT. The other buttons write, in order, Strong, Bad, Warn, Dyn and None.
        assertEquals("  21 Q  -65.566  -45.373    9.108    7.226    1.900 0.850  4 Generous", row21());
        String[] expected = {"Strong", "Bad", "Warn", "Dyn", "None"};
        JButton[] buttons = {viewer.goodButton, viewer.badButton, viewer.ambiguousButton,
            viewer.dynamicButton, viewer.noneButton};
        for (int i = 0; i < buttons.length; i++) {
            JButton b = buttons[i];
            onEdt(b::doClick);
            assertTrue(row21().endsWith(" 4 " + expected[i]));
        }
    }

    @Test
    public void choosingMatchesRecomputesTheAverage() throws Exception {
        start("-in", new File(exampleCopy(), "pred.tab").getPath());
        // Unchecking the first match sets its weight W to 0.00. The averages are then recomputed
        // over the three matches left.
        onEdt(() -> viewer.best10Button[0].doClick());

        assertEquals("0.00", viewer.pred_full.getEntry("INDEX", "7", "W"));
        float[] expected = {-69.733f, -44.122f, 4.409f, 8.310f, 3};
        String[] columns = {"PHI", "PSI", "DPHI", "DPSI", "COUNT"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(expected[i], Float.parseFloat(viewer.pred.getEntry("RESID", "21", columns[i])), 0.01);
        }

        // The shift window's first button checks the same match again, restoring weight 1.00 and a
        // count of 4.
        onEdt(() -> { viewer.secCSMenu.doClick(); viewer.cs2_db_Button[0].doClick(); });
        assertEquals("1.00", viewer.pred_full.getEntry("INDEX", "7", "W"));
        assertEquals("4", viewer.pred.getEntry("RESID", "21", "COUNT"));
    }

    @Test
    public void displayItemsShowAndHideTheirWindows() throws Exception {
        start("-in", "example/pred.tab");
        JMenuItem[] items = {viewer.SeqMenu, viewer.rcissMenu, viewer.chi1Menu};
        JFrame[] frames = {viewer.seqFrame, viewer.s2Frame, viewer.chi1Frame};
        // Each display item toggles its frame: the first click hides it and the second shows it
        // again.
        for (int i = 0; i < items.length; i++) {
            JMenuItem item = items[i];
            onEdt(item::doClick);
            assertFalse(frames[i].isVisible());
            onEdt(item::doClick);
            assertTrue(frames[i].isVisible());
        }
    }

    @Test
    public void xplorRestraintsClampTheWidthAndSaveToAChosenFile() throws Exception {
        start("-in", "example/pred.tab");
        // DPHI is set straight in the table, so the export must turn 40 into the clamped width
        // 70.0 seen in the strong line.
        viewer.pred.setEntry("RESID", "21", "DPHI", "40");
        onEdt(() -> viewer.toXplorToolMenu.doClick());
        Window out = frameTitled("Angle Restraints for Xplor");
        String text = text(out);

        String strong = "       (resid   21 and name CA   ) (resid   21 and name C    )    1.0  -65.6   70.0 2";
        String generous = "       (resid   23 and name CA   ) (resid   23 and name C    )    1.0  -65.1   30.0 2";
        assertTrue(text.contains("       (resid   21 and name C    ) (resid   22 and name N    )    1.0  -45.4   20.0 2"));
        // The phi restraint of residue 21 must appear, and before that of residue 23.
        assertTrue(text.indexOf(strong) >= 0 && text.indexOf(strong) < text.indexOf(generous));
        assertFalse(text.contains("resid   26 and name CA"));

        // Item 0 of the output frame's first menu saves the text. It opens a modal chooser, so the
        // click is queued.
        SwingUtilities.invokeLater(() -> ((JFrame) out).getJMenuBar().getMenu(0).getItem(0).doClick());
        File saved = new File(tmp.getRoot(), "xplor.tbl");
        choose(saved);
        waitFor(() -> saved.length() > 0);
        assertEquals(text, new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void cyanaRestraintsGiveLimitsWithThreeLetterNames() throws Exception {
        start("-in", "example/pred.tab");
        onEdt(() -> viewer.toCyanaToolMenu.doClick());
        String text = text(frameTitled("Angle Restraints for CYANA"));

        // CYANA gets lower and upper limits instead of a centre and width. Phi -65.6 ± 20 gives
        // -85.6 and -45.6, and GLN is the three-letter name of Q.
        assertTrue(text.contains("\n  21   GLN  PHI     -85.6   -45.6\n"));
        assertTrue(text.contains("\n  23   PHE  PSI     -65.2    -5.2\n"));
    }

    @Test
    public void openPredictionsThroughTheChooserOrNameTheMissingFiles() throws Exception {
        start();
        // The open item shows a modal chooser, so the click is queued and choose answers it.
        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(new File("example/pred.tab").getAbsoluteFile());
        waitFor(() -> viewer.currentResID == 21);
        assertEquals(21, viewer.currentResID);
        // One sequence button is made for each residue of the set, twelve here.
        assertEquals(12, viewer.seqButton.length);

        // This pred.tab is copied alone into a folder without its companion tables.
        File lone = new File(tmp.getRoot(), "pred.tab");
        Files.copy(new File("example/pred.tab").toPath(), lone.toPath());
        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(lone);
        String missing = message();
        // The message names the missing companion tables.
        assertTrue(missing.contains("predAll.tab") && missing.contains("predAdjCS.tab"));
    }

    @Test
    public void aSecondSetReplacesTheChartsAndTheOutputWindowAndKeepsTheLastReference() throws Exception {
        start("-in", new File(exampleCopy(), "pred.tab").getPath(), "-ref", "example/ref.pdb");
        onEdt(() -> viewer.viewerMenu.doClick());
        File pred = new File(exampleCopy(), "pred.tab");
        // The REMARK marks the second set, so the test can tell when it has been read.
        Files.write(pred.toPath(), new String(Files.readAllBytes(pred.toPath())).replace("REMARK", "REMARK Second set,").getBytes());
        new File(pred.getParentFile(), "predChi1.tab").delete();
        // Every x negated mirrors the structure, so residue 21 reads +63/+42.
        StringBuilder mirrored = new StringBuilder();
        for (String line : Files.readAllLines(new File("example/ref.pdb").toPath())) {
            if (line.startsWith("ATOM")) {
                line = line.substring(0, 30) + String.format("%8.3f", -Float.parseFloat(line.substring(30, 38))) + line.substring(38);
            }
            mirrored.append(line).append('\n');
        }
        File mirror = tmp.newFile("mirror.pdb");
        Files.write(mirror.toPath(), mirrored.toString().getBytes());
        SwingUtilities.invokeLater(viewer.refPDBOpenMenu::doClick);
        choose(mirror);
        // The mirrored reference puts residue 21 at phi +63, so its marker x becomes 180 + 63 - 2.
        waitFor(() -> viewer.refPDBButton.getX() == 180 + 63 - 2);

        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(pred);
        waitFor(() -> viewer.pred.toString().contains("Second set"));
        // The reference read last stays in place after the new set opens, with psi +42 giving y
        // 180 - 42 - 2.
        assertEquals(180 + 63 - 2, viewer.refPDBButton.getX(), 1);
        assertEquals(180 - 42 - 2, viewer.refPDBButton.getY(), 1);
        // The second set has no chi1 table, so its chi1 window is not shown.
        assertFalse(viewer.chi1Frame.isShowing());
        // The S2 chart that replaced the old one must still answer clicks.
        clickS2Chart(27);
        assertEquals(27, viewer.currentResID);
        onEdt(() -> viewer.viewerMenu.doClick());
        // The output window shows the new set's text, not the first one's.
        assertTrue(text(viewer.gdbViewer).contains("REMARK Second set,"));
    }

    @Test
    public void aSecondSetDrawsOnlyItsOwnBarsInTheShiftWindow() throws Exception {
        start("-in", "example/pred.tab");
        // The shift window is opened on residue 28 before the second set replaces the first.
        onEdt(() -> { viewer.secCSMenu.doClick(); viewer.seqButton[28 - 20].doClick(); });
        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(new File(exampleCopy(), "pred.tab"));
        waitFor(() -> viewer.currentResID == 21);
        // The window is captured, repainted and captured again. Matching pixels show that what was
        // on screen equals a fresh paint of the new set alone.
        int[] shown = shiftWindowPixels();
        onEdt(() -> viewer.cs2Frame.repaint());
        assertArrayEquals(shiftWindowPixels(), shown);
    }

    /** The shift window's panel as the screen shows it, once painting has settled. */
    int[] shiftWindowPixels() throws Exception {
        Robot robot = new Robot();
        // waitForIdle and the pause let queued painting finish before the screen is read.
        robot.waitForIdle();
        Thread.sleep(500);
        Rectangle r = new Rectangle(viewer.cs2Panel.getLocationOnScreen(), viewer.cs2Panel.getSize());
        BufferedImage image = robot.createScreenCapture(r);
        return image.getRGB(0, 0, r.width, r.height, null, 0, r.width);
    }

    @Test
    public void windowsHiddenWhileASetOpensShowItsChartsOnOneClick() throws Exception {
        start("-in", "example/pred.tab");
        // The S2 window is hidden before the next set opens.
        onEdt(() -> viewer.rcissMenu.doClick());
        File noChi1 = exampleCopy();
        new File(noChi1, "predChi1.tab").delete();
        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(new File(noChi1, "pred.tab"));
        waitFor(() -> !viewer.chi1Menu.isEnabled());
        // The set without predChi1.tab leaves the chi1 item disabled and unselected.
        assertFalse(viewer.chi1Menu.isSelected());
        onEdt(() -> viewer.rcissMenu.doClick());
        // One click on the S2 item shows the window with its chart already in place.
        assertTrue(viewer.s2Panel.isShowing() && viewer.rci_chartPanel.isShowing());

        SwingUtilities.invokeLater(viewer.fileOpenMenu::doClick);
        choose(new File("example/pred.tab").getAbsoluteFile());
        waitFor(() -> viewer.chi1Menu.isEnabled());
        onEdt(() -> viewer.chi1Menu.doClick());
        assertTrue(viewer.chi1Panel.isShowing());
        // After reopening a set that has a chi1 table, one click shows the chi1 window, and its
        // panel holds exactly one chart.
        assertEquals(1, viewer.chi1Panel.getComponentCount());
    }

    @Test
    public void referenceThroughTheChooserAsksForPredictionsFirst() throws Exception {
        start();
        SwingUtilities.invokeLater(viewer.refPDBOpenMenu::doClick);
        // Without predictions, the reference item first shows this message. It then offers a
        // chooser for the predictions and a second one for the structure.
        assertEquals("Please read TALOS-N prediction files first!", message());
        choose(new File("example/pred.tab").getAbsoluteFile());
        choose(new File("example/ref.pdb").getAbsoluteFile());
        waitFor(() -> viewer.refPDBButton.isVisible());

        assertEquals(180 - 63 - 2, viewer.refPDBButton.getX(), 1);
        assertEquals(180 + 42 - 2, viewer.refPDBButton.getY(), 1);
    }

    @Test
    public void aboutShowsVersionAndBuild() throws Exception {
        start();
        SwingUtilities.invokeLater(viewer.aboutMenu::doClick);
        JOptionPane pane = shown(JOptionPane.class);
        String title = ((Dialog) SwingUtilities.getWindowAncestor(pane)).getTitle();
        close(pane);

        // The About dialog's title ends with the version and build.
        assertTrue(title.endsWith("Version: 3.03 | Build: 2016.0610"));
    }
}
