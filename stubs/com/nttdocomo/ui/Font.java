// Stand-in for the DoJa phone runtime: fonts of a fixed cell, the same on every machine.
package com.nttdocomo.ui;

public class Font {
    static final int[] SIZES = {16, 16, 20, 24, 12};
    final int size;

    Font(int size) {
        this.size = size;
    }

    /** Bits 8-11 of the code give the size: 1 small, 2 medium, 3 large, 4 tiny. */
    public static Font getFont(int code) {
        int f = (code >> 8) & 15;
        return new Font(SIZES[f < SIZES.length ? f : 0]);
    }

    /** Half the size for ASCII and half-width katakana, the whole size for any other character. */
    public int stringWidth(String s) {
        int w = 0;
        for (char c : s.toCharArray()) w += c < 0x80 || (c >= 0xff61 && c <= 0xff9f) ? size / 2 : size;
        return w;
    }

    public int getBBoxWidth(String s) {
        return stringWidth(s);
    }

    public int getBBoxHeight(String s) {
        return size;
    }

    public int getDescent() {
        return size / 6;
    }
}
