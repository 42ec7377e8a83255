/*
 * Sends debug and error messages to Logcat under one fixed tag.
 */
package com.evrovex;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("==LeHuo==", msg);
    }

    public static void e(String msg) {
        Log.e("==LeHuo==", msg);
    }
}
