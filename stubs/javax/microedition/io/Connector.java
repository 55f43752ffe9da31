// Stand-in for the DoJa phone runtime's connections: scratchpad:///N is file N of the phone folder's
// scratchpad folder; http:// and the infrared obex:/irclient and obex:/irserver give their connections.
package javax.microedition.io;

import com.nttdocomo.io.ClientObexConnection;
import com.nttdocomo.io.HttpConnection;
import com.nttdocomo.io.ServerObexConnection;
import com.nttdocomo.ui.Launcher;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Connector {
    public static final int READ = 1, WRITE = 2, READ_WRITE = 3;

    public static Object open(String name, int mode) throws IOException {
        return open(name, mode, false);
    }

    /**
     * Mode and timeouts are ignored, and any other name throws IOException; CLDC's Connector
     * rejects a bad mode with IllegalArgumentException and an unknown protocol with
     * ConnectionNotFoundException.
     */
    public static Object open(String name, int mode, boolean timeouts) throws IOException {
        if (name.startsWith("http://")) return new HttpConnection(name);
        if (name.equals("obex:/irclient")) return new ClientObexConnection();
        if (name.equals("obex:/irserver")) return new ServerObexConnection();
        throw new IOException("no connection for " + name);
    }

    static File pad(String name) {
        return new File(Launcher.folder("scratchpad"), name.substring("scratchpad:///".length()));
    }

    /** A pad never written throws IOException. */
    public static DataInputStream openDataInputStream(String name) throws IOException {
        return new DataInputStream(new FileInputStream(pad(name)));
    }

    public static DataOutputStream openDataOutputStream(String name) throws IOException {
        return new DataOutputStream(new FileOutputStream(pad(name)));
    }
}
