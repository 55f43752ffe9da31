// Stand-in for the DoJa phone runtime: a panel's item, shown by its text.
package com.nttdocomo.ui;

public class Component {
    final String text;

    Component(String text) {
        this.text = text;
    }

    public void setSize(int width, int height) {
    }

    public void setLocation(int x, int y) {
    }

    /** The default font's height. */
    public int getHeight() {
        return 16;
    }
}
