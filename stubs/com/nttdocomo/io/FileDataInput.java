// Stand-in for the DoJa phone runtime: reads a file of the SD card.
package com.nttdocomo.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataInput {
    final RandomAccessFile file;

    FileDataInput(File f) throws IOException {
        file = new RandomAccessFile(f, "r");
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public void readFully(byte[] b) throws IOException {
        file.readFully(b);
    }

    public void close() throws IOException {
        file.close();
    }
}
