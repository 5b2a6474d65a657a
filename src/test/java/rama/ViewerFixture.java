package rama;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the viewer as main does and answers its dialogs the way a user would. */
abstract class ViewerFixture {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    ramaMain viewer;
    HttpServer server;
    /**
     * Folder served over HTTP; a test may point it at a copy before calling serveExample.
     */
    File served = new File("example");

    /** A copy of example/, so that edits and saves leave the shipped set alone. */
    File exampleCopy() throws IOException {
        File dir = tmp.newFolder();
        for (File f : new File("example").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        return dir;
    }

    /** Serves the folder served (example/) on 127.0.0.1 and gives its base URL; HEAD gets the headers alone. */
    String serveExample() throws IOException {
        // Port 0 takes a free port; the real one is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps straight onto the served folder.
            File f = new File(served, exchange.getRequestURI().getPath());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // Length -1 sends no body: for HEAD, and for a missing file answered 404 with nothing
            // to send.
            exchange.sendResponseHeaders(f.isFile() ? 200 : 404, head || body.length == 0 ? -1 : body.length);
            if (!head) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    ramaMain start(final String... args) throws Exception {
        // Built and started on the event thread, and waited for, before the test reads any field.
        onEdt(() -> { viewer = new ramaMain(args); viewer.Main(); });
        return viewer;
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Polls for up to ten seconds, then lets the event being handled finish. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 polls of 50 ms make the ten seconds.
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(50);
        // An empty task flushes the event queue, so work queued by the awaited event completes
        // first.
        onEdt(() -> { });
    }

    /** The first component of this type in a shown window, waiting up to ten seconds for one. */
    static <T extends Component> T shown(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing windows count; hidden and disposed ones stay listed by getWindows.
                T found = w.isShowing() ? find(w, type) : null;
                if (found != null) return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a " + type.getSimpleName());
    }

    static <T extends Component> T find(Component c, Class<T> type) {
        // Depth-first, so the first match in component order wins.
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void close(Component c) throws Exception {
        // Hiding the dialog ends its modal loop and hands control back to the code that showed it.
        onEdt(() -> SwingUtilities.getWindowAncestor(c).setVisible(false));
    }

    static String text(Window w) {
        return find(w, JTextArea.class).getText();
    }

    @After
    public void disposeWindows() throws Exception {
        // Stopping the server and disposing every window keeps one test from seeing another's
        // dialogs.
        if (server != null) server.stop(0);
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }
}
