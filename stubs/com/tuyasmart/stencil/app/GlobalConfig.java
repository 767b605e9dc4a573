// Stand-in for the app framework's global config (not the real library): the debug switch.
package com.tuyasmart.stencil.app;

public class GlobalConfig {
    public static boolean DEBUG = false;
}
