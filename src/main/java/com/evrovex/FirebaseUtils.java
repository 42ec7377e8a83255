/*
 * Holds the shared Firebase Analytics and Remote Config state used by the ad and purchase
 * reporting code. init must run first: it keeps the activity for openAppstore, starts an
 * asynchronous Remote Config fetch and obtains the analytics instance, which every logging method
 * dereferences. When the fetch succeeds, its callback overwrites the ad count condition, the
 * cumulative threshold read by GoogleAdsUtil.reportFromCumulative and the LTV cutoffs in
 * GoogleAdsUtil.mAdsLTVThreshold; until then the field defaults apply. Revenue callbacks log
 * impression and revenue events, batching small ad revenue in preferences until it reaches one
 * cent.
 */
package com.evrovex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.utils.Logger;
import com.unity3d.player.R;

import java.util.Map;

public class FirebaseUtils {
    private static final String TAG = "FirebaseUtils";

    private static long sPurchaseIndex = 0;
    /**
     * Stays 0 until a Remote Config fetch succeeds; read through getAdTimesCondition.
     */
    private static long adTimes = 0; // 广告次数
    /**
     * Default cumulative threshold until Remote Config replaces it; a fetched 0 would make every
     * reportFromCumulative call report.
     */
    public static double adRevenue = 0.01; // 广告阈值

    private static FirebaseAnalytics mFirebaseAnalytics = null;

    private static FirebaseRemoteConfig mFirebaseRemoteConfig = null;

    /**
     * Nothing updates these, so the getters return 1 and 120.
     */
    private static long inter_open = 1L;
    private static long inter_cd_time = 120L;

    /**
     * Kept from init for openAppstore; null before init runs.
     */
    private static Activity activity;

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static void init(final Activity a) {
        activity = a;
        a.getString(R.string.app_name);
        initFIRRemoteConfig(a);
        // Every logging method here reads this field, so callers must let init finish before
        // reporting anything.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(a);
         }

    public static void onAdRevenuePaid(String adSource, String adFormat , String adUnitId, double revenue){
        Log.d(TAG, "onAdRevenuePaid: adSource:"+adSource+"adFormat:"+adFormat+"adUnitId:"+adUnitId+"revenue:"+revenue);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, adSource);
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat);
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitId);
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

        // The same bundle goes to the standard ad_impression event and to a custom event, so each
        // paid impression is counted under both names.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);

        // The sum stays a double, so a total of exactly one cent reaches the threshold.
        double currentTaichiTroasCache = SPUtils.getDouble("TaichiTroasCache") + revenue;
        Log.d(TAG, "onAdRevenuePaid currentTaichiTroasCache: " + currentTaichiTroasCache);
        if (currentTaichiTroasCache >= 0.01) {
            Bundle revenueParams = new Bundle();
            revenueParams.putDouble(FirebaseAnalytics.Param.VALUE, currentTaichiTroasCache);
            revenueParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.logEvent("Ad_IAP_revenue", revenueParams);
            SPUtils.putDouble("TaichiTroasCache", 0);
        } else {
            SPUtils.putDouble("TaichiTroasCache", currentTaichiTroasCache);
        }

    }

    public static void onPurchaseRevenuePaid(double revenue){
        Log.d(TAG, "onPurchaseRevenuePaid: "+revenue);
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        // Purchases skip the cache and log the full amount at once, under the same Ad_IAP_revenue
        // name that batched ad revenue uses.
        mFirebaseAnalytics.logEvent("Ad_IAP_revenue", params);
        mFirebaseAnalytics.logEvent("IAP_revenue", params);
    }

    private static void initFIRRemoteConfig(final Activity a) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With this interval, fetchAndActivate reuses cached values younger than an hour instead
        // of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The listener is scoped to the activity, so the callback is dropped if that activity
        // stops before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(a, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                Log.e(TAG, "onComplete: "+task.isSuccessful()+task.getException());
                // On failure nothing changes, so the defaults or values from an earlier success
                // remain.
                if (task.isSuccessful()) {
                    adTimes = mFirebaseRemoteConfig.getLong(GoogleAdsUtil.AD_COUNT);
                    LogUtil.d("GetOnlineAdTimes = " + adTimes);
                    adRevenue = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.AD_REVENUE);
                    LogUtil.d("GetOnlineAdRevenue = " + adRevenue);
                    getGoogleAdsThreshold();
                }
            }
        });
    }

    public static long getAdTimesCondition() {
        LogUtil.d("adTimes = " + adTimes);
        return adTimes;
    }

    public static void OnAdTimesReport(){
        Bundle reportAdTimesEvent = new Bundle();
        // Sends the Ad_Count event with no parameters.
        FirebaseUtils.getFirebaseAnalytics().logEvent(GoogleAdsUtil.AD_COUNT, reportAdTimesEvent);
        LogUtil.d("reportAdTimesEvent=" +reportAdTimesEvent);
    }

    /**
     * Reads the five LTV cutoffs from Remote Config and installs them in
     * GoogleAdsUtil.mAdsLTVThreshold, ordered top50 to top10.
     */
    private static void getGoogleAdsThreshold() {
        double top50 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP50PERCENT);
        double top40 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP40PERCENT);
        double top30 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP30PERCENT);
        double top20 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP20PERCENT);
        double top10 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP10PERCENT);
        LogUtil.d("getGoogleAdsThreshold: top50="+top50+",top40="+top40+",top30="+top30+",top20="+top20+",top10="+top10);
        // Any zero or negative value clears the cutoffs, which turns off threshold events in
        // GoogleAdsUtil.
        if(!(top50>0 && top40>0 && top30>0 && top20>0 && top10>0)) {
            GoogleAdsUtil.mAdsLTVThreshold = null;
            return;
        }
        // keep the current thresholds unless the new ones are strictly ascending
        if(!(top50 < top40 && top40 < top30 && top30 < top20 && top20 < top10)) {
            return;
        }
        // An identical array is left in place; otherwise a new one replaces it, e.g. 0.05, 0.08,
        // 0.12, 0.2, 0.35 become indexes 0 to 4.
        if(GoogleAdsUtil.mAdsLTVThreshold!=null && GoogleAdsUtil.mAdsLTVThreshold.length==5
                && GoogleAdsUtil.mAdsLTVThreshold[0]==top50
                && GoogleAdsUtil.mAdsLTVThreshold[1]==top40
                && GoogleAdsUtil.mAdsLTVThreshold[2]==top30
                && GoogleAdsUtil.mAdsLTVThreshold[3]==top20
                && GoogleAdsUtil.mAdsLTVThreshold[4]==top10) {
            return;
        }
        GoogleAdsUtil.mAdsLTVThreshold = new double[]{top50, top40, top30, top20, top10};
    }

    public static long getInter_cd_time() {
        return inter_cd_time;
    }

    public static long getInter_open() {
        return inter_open;
    }

    /**
     * Nothing in this class assigns the private sPurchaseIndex, so this returns 0.
     */
    public static long getPurchaseIndex() {
        return sPurchaseIndex;
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.e(TAG, "logEvent: " + eventName);
        Bundle bundle = new Bundle();
        // A null or empty map logs the event with no parameters; every value is sent as a string.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
                Log.e(TAG, entry.getKey()+"===="+entry.getValue());
            }
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logEvent(String eventName) {
        Log.e(TAG, "logEvent: " + eventName);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void openAppstore() {
        goToMarket(activity,activity.getPackageName());
    }

    /**
     * Opens the Play Store page for packageName. NEW_TASK lets a non-activity context start it. If
     * no store app handles the intent, a toast is shown instead of an exception.
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id="+packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Limiting the intent to the Play Store package keeps other apps that handle market
            // links from opening it; without that app, startActivity throws and the catch applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                intent.setPackage("com.android.vending");
            }
            startActivity(context,intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context ,"jump fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only writes to the log; no Firebase user property is set.
     */
    public static void setUserProperties(String key, String value) {
        Log.e(TAG, "setUserProperties: "+key+"===="+value);
    }

    public static String getChannel() {
        return  "GP";
    }

    public static void startActivity(Context context,Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed to Context.startActivity.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }

}
