/*
 * Supplies a persistent device identifier and the display size. getDeviceId returns the id cached
 * under "app_device_uuid" through SPUtils. Otherwise it picks a source by OS and target SDK level,
 * stores the result, and returns it. The screen methods measure the default display through the
 * application context.
 */
package com.evrovex;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String GAME_UUID = "app_device_uuid";


    public static String getDeviceId() {
        // A cached id always wins, so later calls return the same value while storage keeps it.
        String uuid = SPUtils.getString(GAME_UUID);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        String applyId = null;
        // Only when both the device and the app's target SDK are above P is ANDROID_ID used;
        // otherwise the IMEI from NativeBridge is tried first, then a random UUID.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && UnityApplication.mInstance.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            applyId = getUniqueID();
        } else {
            applyId = NativeBridge.getInstance().getImei();
            if (TextUtils.isEmpty(applyId)) {
                applyId = getUUID();
            }
        }

        SPUtils.put(GAME_UUID, applyId);

        Log.e(TAG, "uuid="+applyId);
        return applyId;
    }

    private static String getUniqueID() {
        String uuid = null;
        String androidId = Settings.Secure.getString(UnityApplication.mInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or one equal to this fixed excluded value, is not used.
        boolean useAndroidId = !TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId);
        if (useAndroidId) {
            // A name-based UUID of the ANDROID_ID bytes, so the same ANDROID_ID always yields the
            // same id.
            UUID deviceUUID = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            uuid = deviceUUID.toString();
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID();
        }

        if (TextUtils.isEmpty(uuid)) {
            UUID deviceUUID = UUID.randomUUID();
            uuid = deviceUUID.toString();
        }

        return uuid;
    }

    private static String getUUID() {
        // Reads the same key getDeviceId just found empty, so on that path it generates and stores
        // a fresh random UUID.
        String savedUUID = SPUtils.getString(GAME_UUID);
        if (TextUtils.isEmpty(savedUUID)) {
            savedUUID = UUID.randomUUID().toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                SPUtils.put(GAME_UUID, savedUUID);
            }
        }
        return savedUUID;
    }

    public static int getScreenHeight() {
        final WindowManager windowManager = (WindowManager) UnityApplication.mInstance.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // getRealSize includes system decoration areas; the older getSize may exclude them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return point.y;
    }

    public static int getScreenWidth() {
        final WindowManager windowManager = (WindowManager) UnityApplication.mInstance.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return point.x;
    }
}
