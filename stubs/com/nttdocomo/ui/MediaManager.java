// Stand-in for the DoJa phone runtime: media from bytes.
package com.nttdocomo.ui;

public class MediaManager {
    public static MediaImage getImage(byte[] data) {
        return new MediaImage(data);
    }
}
