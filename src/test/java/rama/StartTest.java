/*
 * Starts the viewer with -in and -ref through the fixture's start(), as main would. It checks
 * which residue the viewer opens on and how it handles files that do not exist. It also checks the
 * phi and psi angles PDBreader computes from example/ref.pdb. The last test rewrites that
 * structure into a two-model file with residue numbers raised by 1000. That shows that four-digit
 * residue fields are read whole and that each MODEL block is looked up by its own model number.
 */
package rama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Predictions and a reference structure named at the start. */
public class StartTest extends ViewerFixture {

    @Test
    public void opensThePredictionsOnTheFirstClassifiedResidueWithTheReference() throws Exception {
        start("-in", "example/pred.tab", "-ref", "example/ref.pdb");

        // The viewer opens on residue 21, the first classified residue of the predictions.
        assertEquals(21, viewer.currentResID);
        assertTrue(viewer.mainWin.getTitle().endsWith("Q21"));
        assertTrue(viewer.seqFrame.isVisible() && viewer.s2Frame.isVisible() && viewer.chi1Frame.isVisible());
        // The turn chart is retitled for residue 21 along with the main window.
        assertTrue(viewer.turn1_chart.getTitle().getText().endsWith("[21 Q: 0.050]"));
        assertNotNull(viewer.chi1_chart);
        // ref.pdb has phi/psi -63/-42 at residue 21; markers are 5 pixels wide, centred on the angle.
        assertTrue(viewer.refPDBButton.isVisible());
        // The markers put phi at x = 180 + phi and psi at y = 180 - psi. Here -63 gives x 117 and
        // -42 gives y 222, each less the 2-pixel half width. The delta of 1 absorbs rounding.
        assertEquals(180 - 63 - 2, viewer.refPDBButton.getX(), 1);
        assertEquals(180 + 42 - 2, viewer.refPDBButton.getY(), 1);
    }

    @Test
    public void missingFilesLeaveAnEmptyViewer() throws Exception {
        // Both paths point into an empty temporary folder, so neither file exists.
        start("-in", tmp.getRoot() + "/pred.tab", "-ref", tmp.getRoot() + "/ref.pdb");

        assertTrue(viewer.pred.isNull());
        assertNull(viewer.refPDB);
        // Without predictions, none of the display menus can be used.
        assertFalse(viewer.SeqMenu.isEnabled() || viewer.rcissMenu.isEnabled()
                || viewer.secCSMenu.isEnabled() || viewer.chi1Menu.isEnabled());
    }

    @Test
    public void referenceDihedralsCarryTheirSignAnd9999WhereAnAtomIsMissing() {
        // The reader is used directly here, with no viewer behind it.
        PDBreader ref = new PDBreader("example/ref.pdb");

        assertEquals(-63, ref.getPhi(1, 21), 0.2);
        assertEquals(-42, ref.getPsi(1, 21), 0.2);
        // Residues 27 and 29 have positive angles, so these checks show the sign is kept and not
        // only the size.
        assertEquals(80, ref.getPhi(1, 27), 0.2);
        assertEquals(130, ref.getPsi(1, 29), 0.2);
        // Phi of residue 20 and psi of residue 31 each need an atom the file does not give, so
        // both come back as the sentinel 9999.
        assertEquals(9999, ref.getPhi(1, 20), 0);
        assertEquals(9999, ref.getPsi(1, 31), 0);
    }

    @Test
    public void fieldsFillingTheirColumnsAreReadWholeAndEachModelIsAConformer() throws Exception {
        // Renumbered from 1020: moved by -150 in x as model 1, mirrored (x negated) as model 2.
        StringBuilder models = new StringBuilder("MODEL        1\n");
        // The second builder opens with ENDMDL, which closes model 1 before model 2 begins.
        StringBuilder mirrored = new StringBuilder("ENDMDL\nMODEL        2\n");
        for (String line : Files.readAllLines(new File("example/ref.pdb").toPath())) {
            if (line.startsWith("ATOM")) {
                // In the PDB fixed columns, x occupies characters 30 to 37.
                float x = Float.parseFloat(line.substring(30, 38));
                // The residue number in columns 22 to 25 is raised by 1000 and printed with %4d.
                // So 21 becomes "1021" and fills all four columns, with no blank left before the
                // chain ID.
                String atom = line.substring(0, 22) + String.format("%4d", Integer.parseInt(line.substring(22, 26).trim()) + 1000)
                        + line.substring(26, 30);
                // Moving every atom by the same x offset leaves every dihedral unchanged.
                models.append(atom + String.format("%8.3f", x - 150) + line.substring(38)).append('\n');
                // Negating x mirrors the structure, which flips the sign of each dihedral.
                mirrored.append(atom + String.format("%8.3f", -x) + line.substring(38)).append('\n');
            }
        }
        File f = tmp.newFile("models.pdb");
        Files.write(f.toPath(), (models.toString() + mirrored + "ENDMDL\n").getBytes());
        PDBreader ref = new PDBreader("example/ref.pdb");
        PDBreader far = new PDBreader(f.getPath());

        assertEquals("MET", ref.getEntry(1, 20, "N").resName);
        assertEquals("A", ref.getEntry(1, 20, "N").chainID);
        for (int resID = 21; resID <= 30; resID++) {
            // Model 1 must match the original angles, and model 2 must match them with the sign
            // flipped.
            assertEquals(ref.getPhi(1, resID), far.getPhi(1, resID + 1000), 0.1);
            assertEquals(ref.getPsi(1, resID), far.getPsi(1, resID + 1000), 0.1);
            assertEquals(-ref.getPhi(1, resID), far.getPhi(2, resID + 1000), 0.1);
        }
    }
}
