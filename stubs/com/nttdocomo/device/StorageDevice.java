// Stand-in for the DoJa phone runtime: the SD card is the folder "sd" inside the phone's folder.
package com.nttdocomo.device;

import com.nttdocomo.fs.Folder;
import com.nttdocomo.ui.Launcher;

public class StorageDevice {
    public static StorageDevice getInstance(String name) {
        return new StorageDevice();
    }

    public Folder getFolder(Object token) {
        return new Folder(Launcher.folder("sd"));
    }
}
