// Stand-in for the DoJa phone runtime: a dialog printed by the launcher.
package com.nttdocomo.ui;

import java.io.IOException;

public class Dialog {
    final int type;
    final String title;
    String text = "";

    public Dialog(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Type 3 asks yes/no on the next input line: "yes" returns 4, anything else 8. Others return 1. */
    public int show() {
        Launcher.out.println("[" + title + "] " + text + (type == 3 ? " (yes/no)" : ""));
        if (type != 3) return 1;
        try {
            return "yes".equals(Launcher.in.readLine()) ? 4 : 8;
        } catch (IOException e) {
            return 8;
        }
    }
}
