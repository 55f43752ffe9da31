// Stand-in for the DoJa phone runtime: the image store is the folder "images" inside the phone's folder.
package com.nttdocomo.system;

import com.nttdocomo.ui.Launcher;
import com.nttdocomo.ui.MediaImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageStore {
    final File file;

    ImageStore(File file) {
        this.file = file;
    }

    /** Stores the picture as a new entry imgN.format and returns N. */
    public static int addEntry(MediaImage image) throws IOException {
        File dir = Launcher.folder("images");
        for (int n = 1; ; n++) {
            File f = new File(dir, "img" + n + "." + image.format);
            if (f.exists()) continue;
            Files.write(f.toPath(), image.data);
            return n;
        }
    }

    /** Prints the entries; the next input line names one, and an unknown name cancels (null). */
    public static ImageStore selectEntry() throws IOException {
        File dir = Launcher.folder("images");
        String[] names = dir.list();
        Arrays.sort(names);
        Launcher.out.println("images: " + String.join(" ", names));
        File f = new File(dir, String.valueOf(Launcher.in.readLine()));
        return f.isFile() ? new ImageStore(f) : null;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
