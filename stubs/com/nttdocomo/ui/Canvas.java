// Stand-in for the DoJa phone runtime: a screen the app paints; the launcher hands it keys and IME text.
package com.nttdocomo.ui;

public abstract class Canvas extends Frame {
    /** The canvas whose IME is open: the launcher's next line is its text. */
    static Canvas ime;

    public abstract void paint(Graphics g);

    public void processEvent(int type, int param) {
    }

    public void processIMEEvent(int type, String text) {
    }

    /** Paints at once. */
    public void repaint() {
        paint(new Graphics());
    }

    public void imeOn(String text, int displayMode, int inputMode) {
        Launcher.out.println("IME: " + text.replace("\r\n", "\\n"));
        ime = this;
    }
}
