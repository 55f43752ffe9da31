// Stand-in for the DoJa phone runtime (no registry serves it): the i-appli base class.
package com.nttdocomo.ui;

public abstract class IApplication {
    static IApplication current;
    String[] args = {};
    boolean ended;

    public abstract void start();

    public static IApplication getCurrentApp() {
        return current;
    }

    /** The launcher's command-line words, as the phone's AppParam. */
    public String[] getArgs() {
        return args;
    }

    /** Setting source.url: where the app was downloaded from. */
    public String getSourceURL() {
        return System.getProperty("source.url", "");
    }

    /** Ends the launcher's loop; the JVM goes on. */
    public void terminate() {
        ended = true;
    }
}
