// Stand-in for the web server the app downloads from and uploads to: GET /NAME answers file NAME of
// the folder (404 when missing); POST /NAME.cgi stores the body as file NAME and answers 1.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebServer {
    public static HttpServer start(File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", x -> {
            String name = x.getRequestURI().getPath().substring(1);
            File f = new File(dir, name);
            byte[] reply = {'1'};
            int code = 200;
            if (x.getRequestMethod().equals("POST") && name.endsWith(".cgi")) {
                Files.write(new File(dir, name.substring(0, name.length() - 4)).toPath(), x.getRequestBody().readAllBytes());
            } else if (f.isFile()) {
                reply = Files.readAllBytes(f.toPath());
            } else {
                code = 404;
                reply = new byte[0];
            }
            x.sendResponseHeaders(code, reply.length > 0 ? reply.length : -1);
            x.getResponseBody().write(reply);
            x.close();
        });
        server.start();
        return server;
    }

    /** Arguments: the folder and the port. */
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at http://localhost:" + args[1] + "/");
    }
}
