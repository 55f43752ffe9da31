// Stand-in for the phone's infrared port (a device): sends OBEX requests over TCP to localhost,
// port setting ir.port, where another launcher's ServerObexConnection listens.
package com.nttdocomo.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

public class ClientObexConnection {
    Socket socket;
    DataOutputStream out;
    DataInputStream in;
    int operation;
    String name = "", type = "";
    long time;
    final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /** Looks for a peer for up to 2 seconds, as the port does. */
    public void connect() throws IOException {
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("localhost", ServerObexConnection.port());
            } catch (ConnectException e) {
                if (i == 20) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException x) {
                    throw e;
                }
            }
        }
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public OutputStream openOutputStream() {
        body.reset();
        return body;
    }

    /** Sends operation, name, type, time and the body's length and bytes. */
    public void sendRequest() throws IOException {
        out.writeInt(operation);
        out.writeUTF(name);
        out.writeUTF(type);
        out.writeLong(time);
        out.writeInt(body.size());
        body.writeTo(out);
        out.flush();
    }

    public int getResponseCode() throws IOException {
        return in.readInt();
    }

    /** Sends operation 129, disconnect. */
    public void close() throws IOException {
        if (socket == null) return;
        operation = 129;
        body.reset();
        sendRequest();
        socket.close();
    }
}
