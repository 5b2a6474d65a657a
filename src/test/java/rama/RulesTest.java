/*
 * Checks GDBreader, the column-table reader and writer, and the circular average and deviation in
 * ramaMain. table() writes lines to a fresh temporary file, so every table is read from disk.
 * sample() builds one table with a REMARK, a blank line, a sequence split over two DATA lines, a
 * short row and a repeated RESID. Lookups, setEntry and saveGDB are then checked against that same
 * table.
 */
package rama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The table reader and writer, and the circular statistics of the chosen matches. */
public class RulesTest {

    /**
     * TemporaryFolder gives each test its own folder and deletes it afterwards, so the files
     * written here never collide.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    GDBreader table(String... lines) throws Exception {
        File f = tmp.newFile();
        // Lines are joined with "\n" and no final newline, so the last row also ends the file.
        Files.write(f.toPath(), String.join("\n", lines).getBytes());
        return new GDBreader(f.getPath());
    }

    GDBreader sample() throws Exception {
        // The row "   6 C" has fewer fields than VARS names, so the reader drops it. The later
        // full row for RESID 6 is the one the lookups find.
        return table("REMARK made up", "", "DATA FIRST_RESID 5", "DATA SEQUENCE AC", "DATA SEQUENCE D",
                "DATA NOTE two  spaced words", "VARS RESID RESNAME PHI", "FORMAT %4d %s %8.3f",
                "   5 A  -60.000", "   6 C", "   6 C  -70.500", "   7 D  -80.000");
    }

    @Test
    public void readsHeadersAndRowsAndSkipsBadRows() throws Exception {
        GDBreader t = sample();

        assertEquals("made up", t.REMARKS[0]);
        assertEquals(5, t.firstResID);
        // The two DATA SEQUENCE lines, "AC" and "D", are joined in order into "ACD".
        assertEquals("ACD", t.SEQUENCE);
        assertEquals(8, t.rN);
        // The DATA value is kept as written after its key, double space included.
        assertEquals("two  spaced words", t.DATA.get("NOTE"));
        assertEquals("RESID RESNAME PHI", t.VARS_str);
        assertEquals("%4d %s %8.3f", t.FORMAT_str);
        // Only three of the four data rows survive; the short row is skipped.
        assertEquals(3, t.entry_rowNumber);
        // A table with VARS and FORMAT but no rows reports itself as null.
        assertTrue(table("VARS A", "FORMAT %d").isNull());
        // Rows are still read when there is no FORMAT line at all.
        assertEquals(2, table("VARS A B", "1 2", "3 4").entry_rowNumber);
        assertEquals(1, table("VARS A", "1").entry_rowNumber);
        String text = t.toString();
        assertEquals(12, t.getRowNumber());
        // A second toString gives the same text, so building the text leaves the table unchanged.
        assertEquals(text, t.toString());
    }

    @Test
    public void lookupsFindRowsByColumnValues() throws Exception {
        GDBreader t = sample();

        assertEquals("-70.500", t.getEntry("RESID", "6", "PHI"));
        // A RESID with no row gives the empty string, not null.
        assertEquals("", t.getEntry("RESID", "9", "PHI"));
        // With two column-value pairs, a row must match both before its PHI is returned.
        assertEquals("-80.000", t.getEntry("RESID", "7", "RESNAME", "D", "PHI"));
        assertArrayEquals(new String[] {"-70.500"}, t.getEntries("RESNAME", "C", "PHI"));
        assertArrayEquals(new String[] {"-60.000", "-70.500", "-80.000"}, t.getAllEntries("PHI"));
        // An unknown column gives one null for each of the three rows.
        assertArrayEquals(new String[3], t.getAllEntries("PSI"));
    }

    @Test
    public void setEntryRewritesTheRowByFormatAndSaveWritesIt() throws Exception {
        GDBreader t = sample();
        // setEntry stores the value as given and rewrites the row text through FORMAT. So -71.25
        // is printed by %8.3f as the right-aligned "-71.250".
        t.setEntry("RESID", "6", "PHI", "-71.25");

        assertEquals("-71.25", t.getEntry("RESID", "6", "PHI"));
        assertTrue(t.toString().contains("\n   6 C  -71.250\n   7 D  -80.000\n"));
        File out = new File(tmp.getRoot(), "out.tab");
        t.saveGDB(out.getPath());
        assertEquals(t.toString(), new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void angleStatisticsWrapAround180AndKeepTheirSentinels() {
        ramaMain m = new ramaMain(new String[0]);

        // 170 and -170 are only 20 degrees apart across the ±180 seam. Their circular mean is 180
        // or -180, hence the abs, and not the plain average 0.
        assertEquals(180, Math.abs(m.getAvgAngle(new float[] {170, -170})), 0.01);
        // Each value lies 10 degrees from the mean. sqrt((100 + 100) / (2 - 1)) gives 14.142.
        assertEquals(14.142, m.getSTDAngle(new float[] {170, -170}), 0.01);
        // 9999 marks a missing angle and is left out, so the mean of 10 and 20 is 15.
        assertEquals(15, m.getAvgAngle(new float[] {10, 20, 9999}), 0.01);
        assertEquals(9999, m.getAvgAngle(new float[0]), 0);
        // A single value has no spread, so the deviation falls back to the 9999 sentinel, just as
        // the mean of an empty array does.
        assertEquals(9999, m.getSTDAngle(new float[] {10}), 0);
    }
}
