/*
 * Base for the app tests. Each test gets its own temporary phone folder, and run starts the app
 * through the stub Launcher, feeding the given lines as typed input and keeping everything
 * printed. screens then splits that output into one piece per screen for the assertions.
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.nttdocomo.ui.Launcher;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the app through the launcher on a phone folder of its own, as a user types at it. */
abstract class PhoneTest {
    @TempDir
    Path dir;
    String[] args = {};
    String out;

    @BeforeEach
    void phone() {
        System.setProperty("phone.dir", dir.toString());
    }

    txtstation50 run(String... lines) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The lines are joined with newlines, so a call with no lines gives empty input.
        BufferedReader in = new BufferedReader(new StringReader(String.join("\n", lines)));
        txtstation50 app = (txtstation50) Launcher.run(args, in, new PrintStream(bos, true, UTF_8));
        out = bos.toString(UTF_8);
        return app;
    }

    /** What was printed after start and after each line, up to its soft-key labels. */
    String[] screens() {
        // A label line is two bracketed texts containing no ] or newline. split drops the trailing
        // empty piece, so the last element is the final screen and index 0 is the start screen.
        return out.split("\\[[^\\]\n]*\\] \\[[^\\]\n]*\\]\n");
    }

    String screen() {
        String[] s = screens();
        return s[s.length - 1];
    }
}
