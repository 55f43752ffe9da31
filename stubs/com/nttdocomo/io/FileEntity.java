// Stand-in for the DoJa phone runtime: an opened file of the SD card.
package com.nttdocomo.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileEntity {
    final File file;

    public FileEntity(File file) {
        this.file = file;
    }

    public FileDataInput openDataInput() throws IOException {
        return new FileDataInput(file);
    }

    /** Replaces the contents. */
    public OutputStream openOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    public void close() {
    }
}
