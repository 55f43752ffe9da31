// Stand-in for the phone's infrared port (a device): takes OBEX requests over TCP on localhost,
// port setting ir.port (9700 by default).
package com.nttdocomo.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerObexConnection {
    ServerSocket server;
    Socket socket;
    DataInputStream in;
    DataOutputStream out;
    int operation;
    String name, type;
    long time;
    byte[] body;

    static int port() {
        return Integer.getInteger("ir.port", 9700);
    }

    public void accept() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("localhost", port()));
        socket = server.accept();
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    public void receiveRequest() throws IOException {
        operation = in.readInt();
        name = in.readUTF();
        type = in.readUTF();
        time = in.readLong();
        body = in.readNBytes(in.readInt());
    }

    public int getOperation() {
        return operation;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public InputStream openInputStream() {
        return new ByteArrayInputStream(body);
    }

    public void sendResponse(int code) throws IOException {
        out.writeInt(code);
        out.flush();
    }

    public void close() throws IOException {
        if (socket != null) socket.close();
        if (server != null) server.close();
    }
}
