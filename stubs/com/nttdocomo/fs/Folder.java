// Stand-in for the DoJa phone runtime: a folder of the SD card.
package com.nttdocomo.fs;

import java.io.IOException;

public class Folder {
    final java.io.File dir;

    public Folder(java.io.File dir) {
        this.dir = dir;
    }

    /** Makes an empty file; an existing one throws FileNotAccessibleException with status 2. */
    public File createFile(String name) throws IOException {
        java.io.File f = new java.io.File(dir, name);
        if (!f.createNewFile()) throw new FileNotAccessibleException(2);
        return new File(f);
    }

    public File getFile(String name) {
        return new File(new java.io.File(dir, name));
    }
}
