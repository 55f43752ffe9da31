// Stand-in for the DoJa phone runtime: the screen.
package com.nttdocomo.ui;

public class Display {
    static Frame current;

    /** Setting display.width, 240 by default. */
    public static int getWidth() {
        return Integer.getInteger("display.width", 240);
    }

    /** Setting display.height, 240 by default. */
    public static int getHeight() {
        return Integer.getInteger("display.height", 240);
    }

    /** A panel prints its texts; a canvas is painted. */
    public static void setCurrent(Frame frame) {
        current = frame;
        if (frame instanceof Panel) {
            for (Component c : ((Panel) frame).items) Launcher.out.println(c.text);
        } else {
            ((Canvas) frame).repaint();
        }
    }
}
