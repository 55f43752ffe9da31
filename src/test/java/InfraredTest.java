/*
 * Checks infrared send and receive between the app under test, run through PhoneTest.run, and a
 * second txtstation50 driven on its own thread. The two talk over the localhost TCP port that the
 * stub OBEX connections use. Each test first picks a free port and stores it in ir.port.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The peer is a second app driven directly, on a thread; the port's client waits for its server. */
class InfraredTest extends PhoneTest {
    @BeforeEach
    void port() throws Exception {
        // Binding port 0 takes a free port. The socket is closed at once so that the app or the
        // peer can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("ir.port", "" + s.getLocalPort());
        }
    }

    @Test
    void receiveTakesTheSendersNameAndText() throws Exception {
        txtstation50 peer = new txtstation50();
        peer.FN[0] = "赤外.txt";
        peer.TexttoItem("一行目\n二行目\n");
        Thread sender = new Thread(peer::sendsub);
        sender.start();
        // The peer's client retries its connect until the app's server socket listens, so the
        // start order of the two does not matter.
        run("6", "7");
        sender.join();
        assertEquals("赤外.txt(Ir受信完)\n自動保存\n一行目\n二行目\n", screen());
        // A fresh start shows that the received name and text were saved and reopened.
        run();
        assertTrue(screen().endsWith("\n赤外.txt(1/1)\n自動保存\n一行目\n二行目\n"));
    }

    @Test
    void sendHandsNameAndTextToThePeer() throws Exception {
        txtstation50 peer = new txtstation50();
        Thread receiver = new Thread(peer::rcvsub);
        receiver.start();
        run("soft2", "送る\\n二行", "6", "8");
        receiver.join();
        assertTrue(screen().startsWith("new1.txt(Ir送信完)"));
        assertEquals("new1.txt", peer.FN[0]);
        assertEquals("送る\n二行\n", peer.ItemtoText());
    }

    @Test
    void sendWithNobodyListeningShowsTheError() throws Exception {
        // With no peer, connect gives up after its retries and the error is printed over the
        // unchanged empty text.
        run("6", "8");
        assertTrue(screen().matches("(?s)\\[エラー\\] java.net.ConnectException.*\nnew1.txt\\(1/0\\)\n自動保存\n"));
    }
}
