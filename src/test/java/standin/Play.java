/*
 * Redirects standard output while Launcher.play runs a script made from the given lines. It then
 * echoes the captured text to the real output and returns it. count and after search that text.
 * serveImages starts one loopback HTTP server, shared by every later caller. loader and images are
 * static, so they carry over from one call to the next.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Test helper: plays a script through the launcher (a fresh game each time) and returns what it printed. */
public final class Play {
    /** The game loader of the last run, to look inside. */
    public static ClassLoader loader;
    /**
     * Stays null until serveImages first succeeds. After that it is returned at once, so only one
     * server is ever started.
     */
    private static String images;

    private Play() {}

    public static String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The true flag flushes on every println, and UTF-8 on both the writer and toString keeps
        // non-ASCII output intact.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            loader = Launcher.play(new StringReader(String.join("\n", lines)));
        } finally {
            // Restoring in finally means a run that throws does not leave System.out redirected.
            // In that case the captured text is never echoed or returned.
            System.setOut(out);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed;
    }

    /** How many times the pattern occurs. */
    public static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /** The text after the last line that starts with "> " + command. */
    public static String after(String text, String command) {
        // If the command never appears, lastIndexOf gives -1 and substring then throws
        // StringIndexOutOfBoundsException.
        return text.substring(text.lastIndexOf("> " + command));
    }

    /** A loopback HTTP server on a free port: /good.png is a 128x64 PNG, /slow.png the same after 1.5 s, anything else is 404. Returns its base address. */
    public static synchronized String serveImages() throws Exception {
        // Together with synchronized, this check makes concurrent callers share one server.
        if (images != null) return images;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, and a backlog of 0 selects the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            boolean good = x.getRequestURI().getPath().matches("/(good|slow)\\.png");
            if (x.getRequestURI().getPath().equals("/slow.png")) {
                try { Thread.sleep(1500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            // A length of -1 sends a 404 with no body, while 200 responses declare the PNG's exact
            // byte count.
            x.sendResponseHeaders(good ? 200 : 404, good ? png.size() : -1);
            if (good) x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        return images = "http://localhost:" + server.getAddress().getPort();
    }
}
