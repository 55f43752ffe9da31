// Stand-in for the DoJa phone runtime: a picture, decoded by javax.imageio.
package com.nttdocomo.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class MediaImage {
    /** The bytes and, after use(), the format name: read by ImageStore. */
    public final byte[] data;
    public String format;

    MediaImage(byte[] data) {
        this.data = data;
    }

    /** Decodes the picture, as the phone does; bytes that are no picture throw. */
    public void use() throws IOException {
        ImageInputStream s = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(s);
        if (!readers.hasNext()) throw new IOException("not a picture");
        ImageReader r = readers.next();
        r.setInput(s);
        r.read(0);
        format = r.getFormatName().toLowerCase();
    }
}
