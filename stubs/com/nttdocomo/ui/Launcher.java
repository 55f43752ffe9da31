// Stand-in for the phone: starts the i-appli, turns each input line into a key press, IME text or a
// dialog's answer, and prints the screen after it.
package com.nttdocomo.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

public class Launcher {
    /** Input lines in the order of the key codes 0-22. */
    static final List<String> KEYS = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#",
        null, null, null, null, "left", "up", "right", "down", "select", "soft1", "soft2");
    public static BufferedReader in;
    public static PrintStream out = System.out;

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Runs the app until it terminates or the input ends, and returns it. */
    public static IApplication run(String[] args, BufferedReader input, PrintStream output) throws Exception {
        in = input;
        out = output;
        Canvas.ime = null;
        IApplication app = (IApplication) Class.forName("txtstation50").getDeclaredConstructor().newInstance();
        app.args = args;
        IApplication.current = app;
        app.start();
        show();
        for (String line; !app.ended && (line = in.readLine()) != null; show()) {
            Canvas c = Canvas.ime;
            if (c != null) {
                Canvas.ime = null;
                c.processIMEEvent(0, line.replace("\\n", "\r\n"));
            } else if (KEYS.contains(line)) {
                ((Canvas) Display.current).processEvent(0, KEYS.indexOf(line));
            }
        }
        return app;
    }

    /** Prints the strings of the last paint and the soft-key labels; writes the screen to setting screen.png. */
    static void show() throws IOException {
        for (String s : Graphics.drawn) out.println(s);
        out.println("[" + Display.current.soft[0] + "] [" + Display.current.soft[1] + "]");
        String png = System.getProperty("screen.png");
        if (png != null && Graphics.screen != null) ImageIO.write(Graphics.screen, "png", new File(png));
    }

    /** A folder inside the phone's folder, setting phone.dir ("phone" by default). */
    public static File folder(String name) {
        File f = new File(System.getProperty("phone.dir", "phone"), name);
        f.mkdirs();
        return f;
    }
}
