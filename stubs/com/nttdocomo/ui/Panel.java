// Stand-in for the DoJa phone runtime: a screen of components.
package com.nttdocomo.ui;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Frame {
    final List<Component> items = new ArrayList<>();

    /**
     * The manager is ignored here; the phone's Panel lays its components out with it.
     */
    public void setLayoutManager(Object manager) {
    }

    public void add(Component c) {
        items.add(c);
    }
}
