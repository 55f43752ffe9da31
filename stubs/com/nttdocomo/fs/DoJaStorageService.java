// Stand-in for the DoJa phone runtime: every token opens the card's one folder here.
package com.nttdocomo.fs;

public class DoJaStorageService {
    public static Object getAccessToken(int access, int share) {
        return new Object();
    }
}
