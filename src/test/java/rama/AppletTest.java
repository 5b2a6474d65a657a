/*
 * Drives the ramalet applet the way a browser page would. applet() hands it name=value parameters
 * through a hand-built AppletStub, then runs init and start on the event thread. Each test then
 * checks the viewer the applet leaves in rMain. Flat mode builds the viewer inside the applet and
 * keeps its own window hidden. Launcher mode builds nothing until a click and replaces the viewer
 * on every later click. Normal mode shows the viewer window at once, and Quit disposes the frames
 * checked here.
 */
package rama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.Test;

/** The applet in its three modes, and quitting it. */
public class AppletTest extends ViewerFixture {

    /** A ramalet given these name=value page parameters, with the current folder as document base. */
    static ramalet applet(String... params) throws Exception {
        // Each parameter is split at its first '=', so "pdb=example/ref.pdb" maps pdb to
        // example/ref.pdb and a value may itself contain '='. A parameter with no '=' makes
        // indexOf return -1, and substring then throws.
        Map<String, String> values = new HashMap<String, String>();
        for (String p : params) values.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        // The canonical current folder, turned into a URL, is both document base and code base.
        // Relative values such as sourceBase=example then resolve against the project root.
        URL base = new File(".").getCanonicalFile().toURI().toURL();
        ramalet applet = new ramalet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return values.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // init and start run together on the event thread. invokeAndWait returns only after both
        // finish, so the caller can read rMain at once.
        onEdt(() -> { applet.init(); applet.start(); });
        return applet;
    }

    @Test
    public void flatModeBuildsTheViewerInsideTheApplet() throws Exception {
        ramalet applet = applet("mode=flat", "sourceBase=example", "pdb=example/ref.pdb");

        assertNotNull(applet.getJMenuBar());
        // In flat mode the menu bar sits on the applet, so the viewer's own main window is built
        // but stays hidden.
        assertFalse(applet.rMain.mainWin.isVisible());
        assertEquals(21, applet.rMain.currentResID);
        assertNotNull(applet.rMain.chi1_chart);
        assertTrue(applet.rMain.refPDBButton.isVisible());
    }

    @Test
    public void launcherModeStartsOnAClick() throws Exception {
        ramalet applet = applet("mode=launcher", "sourceBase=example");
        assertNull(applet.rMain);

        // A MOUSE_CLICKED event with a click count of 1 at (5, 5), dispatched straight to the
        // applet, is what starts the viewer in launcher mode.
        onEdt(() -> applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        assertTrue(applet.rMain.mainWin.isVisible());
        assertEquals(21, applet.rMain.currentResID);
        ramaMain first = applet.rMain;
        onEdt(() -> applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        // isDisplayable turns false only after dispose. So the second click must dispose the first
        // viewer's window, not just hide it, before showing a new viewer.
        assertFalse(first.mainWin.isDisplayable());
        assertTrue(applet.rMain.mainWin.isVisible());
    }

    @Test
    public void quitDisposesTheViewerAndLeavesThePage() throws Exception {
        ramalet applet = applet("mode=normal", "sourceBase=example");
        // In normal mode the applet itself shows only a text area that reports the Java version.
        assertTrue(find(applet, JTextArea.class).getText().contains("Java Version"));
        ramaMain viewer = applet.rMain;
        assertTrue(viewer.mainWin.isVisible());

        onEdt(() -> viewer.quitMenu.doClick());
        // Quit must dispose every frame checked here, the main, sequence, S2 and chi1 windows;
        // hiding them would leave them displayable.
        assertFalse(viewer.mainWin.isDisplayable() || viewer.seqFrame.isDisplayable()
                || viewer.s2Frame.isDisplayable() || viewer.chi1Frame.isDisplayable());
    }
}
