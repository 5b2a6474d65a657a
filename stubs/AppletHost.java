/*
 * Stand-in for the browser's applet host, not part of the viewer: JDK 17 has no applet viewer.
 * It hands ramalet the page's <param> values given as name=value arguments, with the current
 * folder as document and code base, shows it in a 500x530 window, and stops, destroys and exits
 * when that window closes.
 *
 *     java -cp target/rama.jar stubs/AppletHost.java mode=flat sourceBase=example pdb=example/ref.pdb
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import rama.ramalet;

public class AppletHost {

    public static void main(String[] args) throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) params.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        final URL base = new File(".").getCanonicalFile().toURI().toURL();

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final ramalet applet = new ramalet();
                applet.setStub(new AppletStub() {
                    // Active even before start and after stop, unlike a browser.
                    public boolean isActive() { return true; }
                    public URL getDocumentBase() { return base; }
                    public URL getCodeBase() { return base; }
                    public String getParameter(String name) { return params.get(name); }
                    // Context is null, unlike a browser's, so applet calls through it fail.
                    public AppletContext getAppletContext() { return null; }
                    public void appletResize(int width, int height) { }
                });
                JFrame frame = new JFrame("ramalet");
                frame.add(applet);
                frame.setSize(500, 530);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        applet.destroy();
                        System.exit(0);
                    }
                });
                applet.init();
                frame.setVisible(true);
                applet.start();
            }
        });
    }
}
