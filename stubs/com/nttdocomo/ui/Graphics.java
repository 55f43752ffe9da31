// Stand-in for the DoJa phone runtime: draws onto an image of the display's size and keeps the
// strings drawn, which the launcher prints.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Graphics {
    static final int[] COLORS = {0x000000, 0x0000ff, 0x00ff00, 0x00ffff, 0xff0000, 0xff00ff, 0xffff00, 0xffffff,
        0x808080, 0x000080, 0x008000, 0x008080, 0x800000, 0x800080, 0x808000, 0xc0c0c0};
    static final List<String> drawn = new ArrayList<>();
    static BufferedImage screen;
    final Graphics2D g;

    Graphics() {
        drawn.clear();
        screen = new BufferedImage(Display.getWidth(), Display.getHeight(), BufferedImage.TYPE_INT_RGB);
        g = screen.createGraphics();
    }

    /** 0-15: BLACK, BLUE, LIME, AQUA, RED, FUCHSIA, YELLOW, WHITE, GRAY, NAVY, GREEN, TEAL, MAROON, PURPLE, OLIVE, SILVER. */
    public static int getColorOfName(int name) {
        return COLORS[name];
    }

    public void lock() {
    }

    public void unlock(boolean forced) {
    }

    public void setColor(int color) {
        g.setColor(new Color(color));
    }

    public void setFont(Font font) {
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, font.size));
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawString(String s, int x, int y) {
        drawn.add(s);
        g.drawString(s, x, y);
    }
}
