/*
 * Checks the SD card, download and upload actions against real folders. WebServer starts a JDK
 * HttpServer on a free port that serves the web folder, and the stubs map the card to the sd
 * folder. Before each test, the server's address goes into source.url and into the app's first
 * argument. The server is stopped after each test so that the ports are freed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.WebServer;

class TransferTest extends PhoneTest {
    HttpServer server;
    Path web, sd;

    @BeforeEach
    void folders() throws Exception {
        web = Files.createDirectories(dir.resolve("web"));
        sd = Files.createDirectories(dir.resolve("sd"));
        // Port 0 lets the system choose a free port, which the next line reads back.
        server = WebServer.start(web.toFile(), 0);
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("source.url", url);
        args = new String[] {url};
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void sdReadTakesTheFileTextAndName() throws Exception {
        Files.writeString(sd.resolve("メモ.txt"), "一行目\n最後");
        // The name prompt opens prefilled with the current file name, as screen 2 shows.
        run("6", "*", "メモ.txt");
        assertTrue(screens()[2].startsWith("IME: new1.txt\n"));
        assertEquals("メモ.txt(SDｶｰﾄﾞ読込完)\n自動保存\n一行目\n最後\n", screen());
        run();
        assertTrue(screen().endsWith("\nメモ.txt(1/1)\n自動保存\n一行目\n最後\n"));
    }

    @Test
    void sdWriteReplacesAnExistingFile() throws Exception {
        // The old content is longer than the new, so the equality below also proves that writing
        // truncates instead of overwriting in place.
        Files.writeString(sd.resolve("out.txt"), "old text, longer than the new");
        run("soft2", "新しい\\n行", "6", "#", "out.txt");
        assertTrue(screen().startsWith("out.txt(SDｶｰﾄﾞ書込完)"));
        assertEquals("新しい\n行\n", Files.readString(sd.resolve("out.txt")));
    }

    @Test
    void downloadTakesTheServersFile() throws Exception {
        Files.writeString(web.resolve("dl.txt"), "ダウン\nロード\n");
        run("6", "9", "dl.txt");
        assertEquals("dl.txt(ﾀﾞｳﾝﾛｰﾄﾞ完)\n自動保存\nダウン\nロード\n", screen());
        run();
        assertTrue(screen().endsWith("\ndl.txt(1/1)\n自動保存\nダウン\nロード\n"));
        // An empty file downloads as an empty text, with no error.
        Files.writeString(web.resolve("empty.txt"), "");
        run("6", "9", "empty.txt");
        assertEquals("empty.txt(ﾀﾞｳﾝﾛｰﾄﾞ完)\n自動保存\n", screen());
    }

    @Test
    void uploadPostsTheText() throws Exception {
        run("soft2", "上り\\n二行", "6", "0", "memo.txt");
        assertTrue(screen().startsWith("memo.txt(ｱｯﾌﾟﾛｰﾄﾞ完)"));
        // The upload is stored as memotxt, so the dot does not survive; a name with no dot is
        // stored unchanged.
        assertEquals("上り\n二行\n", Files.readString(web.resolve("memotxt")));
        run("6", "0", "memo");
        assertEquals("上り\n二行\n", Files.readString(web.resolve("memo")));
    }

    @Test
    void missingNamesLeaveTheText() throws Exception {
        // A missing card file leaves the text as it was with no error line, while a missing
        // download prints the HTTP error with its URL.
        run("soft2", "元", "6", "*", "none.txt", "6", "9", "none.txt");
        String[] s = screens();
        assertEquals("new1.txt(1/1)\n自動保存\n元\n", s[5]);
        assertTrue(s[8].matches("(?s)\\[エラー\\] java.io.FileNotFoundException: http\\S+/none.txt\nnew1.txt\\(1/1\\)\n自動保存\n元\n"));
    }
}
