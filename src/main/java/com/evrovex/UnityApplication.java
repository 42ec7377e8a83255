/*
 * Sets up process-wide state at app start. It publishes itself in the static mInstance that
 * SPUtils reads, creates the Handler behind postDelayed, initialises NativeBridge, copies ad IDs
 * from string resources into static fields, and initialises the Facebook SDK. These statics are
 * assigned in onCreate, so any code that reads them must run after it.
 */
package com.evrovex;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.R;

public class UnityApplication extends MultiDexApplication {
    public static Context mInstance;
    public static String sAppID;
    public static String sPositionID;
    public static String sUmengAppKey;
    public static String sBuglyID = "";
    public static String sInterstitialID;
    public static String sAppKey;
    /**
     * Created in onCreate on the main thread, so runnables from postDelayed run there. A call
     * before onCreate would find it null.
     */
    private static Handler mHandler;

    public static String oaid = "";

    private void initFacebook() {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        initInstallTime();
    }

    private void initInstallTime() {
        // Records the first-launch time once. getLong returns 0 for a missing key, and put stores
        // the boxed Long through putLong, so later launches read a nonzero value and skip the
        // write.
        long firstInitTime = SPUtils.getLong(FacebookEventUtil.KEY_INSTALL_TIME);
        if (firstInitTime == 0) {
            SPUtils.put(FacebookEventUtil.KEY_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(UnityApplication.this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/evrovex/UnityApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        mInstance = this;
        mHandler = new Handler();
        NativeBridge.getInstance().init(this);
        // From API level 28, processes cannot share a WebView data directory, so each secondary
        // process of this app gets a suffix named after its process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        sAppID = UnityApplication.this.getString(R.string.appId);
        sPositionID = UnityApplication.this.getString(R.string.positionID);
        sInterstitialID = UnityApplication.this.getString(R.string.interstitialID);
        FacebookSdk.sdkInitialize(UnityApplication.this);

        initFacebook();

    }
}
