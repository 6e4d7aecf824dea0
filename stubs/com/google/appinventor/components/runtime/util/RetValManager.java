// Stand-in for the App Inventor runtime, the host platform that runs compiled forms: only what this project calls.
package com.google.appinventor.components.runtime.util;

import android.util.Log;

/** The channel back to the Companion; with no Companion here, what it is handed is logged. */
public class RetValManager {

    public static void sendError(String error) {
        Log.e("RetValManager", error);
    }
}
