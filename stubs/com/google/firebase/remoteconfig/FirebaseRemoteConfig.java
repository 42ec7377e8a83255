// Stand-in for Firebase Remote Config. The server is a properties file on this machine, named by
// the system property stubs.remoteConfig: fetchAndActivate reads it, and fails with the read error
// when the property is absent or the file can't be read.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String SETTING = "stubs.remoteConfig";
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;
    private final Properties mValues = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * The settings are only logged, so the minimum fetch interval never limits fetchAndActivate
     * here, unlike Firebase.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.d(TAG, "minimumFetchIntervalInSeconds=" + settings.getMinimumFetchIntervalInSeconds());
        return Task.forSuccess();
    }

    /**
     * This runs synchronously on the calling thread, unlike Firebase's asynchronous fetch.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(SETTING);
        try {
            if (path == null) {
                throw new FileNotFoundException("system property " + SETTING + " is not set");
            }
            Properties fetched = new Properties();
            try (Reader reader = new FileReader(path)) {
                fetched.load(reader);
            }
            synchronized (mValues) {
                mValues.clear();
                mValues.putAll(fetched);
            }
            Log.d(TAG, "fetchAndActivate " + path + " " + fetched);
            // The task carries no Boolean result here, while Firebase reports whether new values
            // were activated.
            return Task.forSuccess();
        } catch (IOException e) {
            Log.w(TAG, "fetchAndActivate failed: " + e);
            return Task.forException(e);
        }
    }

    public long getLong(String key) {
        String value = value(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    public double getDouble(String key) {
        String value = value(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }

    private String value(String key) {
        synchronized (mValues) {
            String value = mValues.getProperty(key);
            return value == null ? null : value.trim();
        }
    }
}
