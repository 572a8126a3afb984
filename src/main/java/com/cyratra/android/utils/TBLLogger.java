package com.cyratra.android.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the library parts.
 */
public class TBLLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
