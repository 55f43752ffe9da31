// Stand-in for the DoJa phone runtime.
package com.nttdocomo.fs;

import java.io.IOException;

public class FileNotAccessibleException extends IOException {
    final int status;

    public FileNotAccessibleException(int status) {
        super("file not accessible, status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
