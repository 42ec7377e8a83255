// Stand-in for the Facebook SDK's FacebookSdk: logs each call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static boolean sAutoInitEnabled;
    private static boolean sInitialized;

    public static void setAutoInitEnabled(boolean flag) {
        sAutoInitEnabled = flag;
        Log.d(TAG, "setAutoInitEnabled " + flag);
    }

    /**
     * This only logs the flags, while the Facebook SDK would run its full initialization here.
     */
    public static void fullyInitialize() {
        Log.d(TAG, "fullyInitialize initialized=" + sInitialized + " autoInit=" + sAutoInitEnabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        Log.d(TAG, "setAutoLogAppEventsEnabled " + flag);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        Log.d(TAG, "setAdvertiserIDCollectionEnabled " + flag);
    }

    public static void sdkInitialize(Context context) {
        sInitialized = true;
        Log.d(TAG, "sdkInitialize " + context.getPackageName());
    }
}
