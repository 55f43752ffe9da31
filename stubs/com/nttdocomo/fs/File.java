// Stand-in for the DoJa phone runtime: a file of the SD card.
package com.nttdocomo.fs;

import com.nttdocomo.io.FileEntity;
import java.io.FileNotFoundException;
import java.io.IOException;

public class File {
    final java.io.File file;

    File(java.io.File file) {
        this.file = file;
    }

    /** Mode 0 reads, 1 writes; a missing file throws IOException. */
    public FileEntity open(int mode) throws IOException {
        if (!file.isFile()) throw new FileNotFoundException(file.getName());
        return new FileEntity(file);
    }
}
