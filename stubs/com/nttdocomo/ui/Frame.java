// Stand-in for the DoJa phone runtime: what the screen shows.
package com.nttdocomo.ui;

public abstract class Frame {
    final String[] soft = {"", ""};

    public void setSoftLabel(int key, String label) {
        soft[key] = label;
    }
}
