/*
 * Passes tag and message straight to Android's Log, at debug or error level.
 */
package com.dralatec.store;

import android.util.Log;

public class StoreUtils {

    public static void LogDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
