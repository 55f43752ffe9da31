// Stand-in for the DoJa phone runtime: HTTP through the JDK's HttpURLConnection.
package com.nttdocomo.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    public static final String GET = "GET", POST = "POST";
    final HttpURLConnection c;

    public HttpConnection(String url) throws IOException {
        c = (HttpURLConnection) new URL(url).openConnection();
    }

    public void setRequestMethod(String method) throws IOException {
        c.setRequestMethod(method);
        c.setDoOutput(POST.equals(method));
    }

    public void setRequestProperty(String key, String value) {
        c.setRequestProperty(key, value);
    }

    /** What is written is sent as the body. */
    public OutputStream openOutputStream() throws IOException {
        return c.getOutputStream();
    }

    public void connect() throws IOException {
        c.connect();
    }

    public InputStream openInputStream() throws IOException {
        return c.getInputStream();
    }

    public void close() {
        c.disconnect();
    }
}
