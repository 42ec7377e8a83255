/*
 * Turns each ad revenue amount into three kinds of Firebase revenue events, keeping running totals
 * in preferences per calendar day. reportRevenue resets the day's totals when the stored date
 * differs from today. It then logs the raw amount, checks the LTV cutoffs that FirebaseUtils fills
 * from Remote Config, and adds to a cumulative total that is reported and zeroed once it reaches
 * FirebaseUtils.adRevenue. The analytics instance comes from FirebaseUtils, so FirebaseUtils.init
 * must have run.
 */
package com.evrovex;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAdsUtil {
    public static final String AD_COUNT = "Ad_Count";
    public static final String AD_REVENUE = "Ad_Revenue";
    private static final String KEY_REVENUE_DAY = "key_revenue_day";
    private static final String KEY_THRESHOLD_REVENUE = "key_threshold_revenue";
    private static final String KEY_CUMULATIVE_REVENUE = "key_cumulative_revenue";
    /**
     * Ascending cutoffs set by FirebaseUtils, index 0 for top 50 percent through 4 for top 10;
     * null disables threshold events.
     */
    public static double[] mAdsLTVThreshold;
    public static final String ADLTV_ONEDAY_TOP50PERCENT = "AdLTV_OneDay_Top50Percent";
    public static final String ADLTV_ONEDAY_TOP40PERCENT = "AdLTV_OneDay_Top40Percent";
    public static final String ADLTV_ONEDAY_TOP30PERCENT = "AdLTV_OneDay_Top30Percent";
    public static final String ADLTV_ONEDAY_TOP20PERCENT = "AdLTV_OneDay_Top20Percent";
    public static final String ADLTV_ONEDAY_TOP10PERCENT = "AdLTV_OneDay_Top10Percent";
    private static final String CURRENCY = "USD";

    public static void reportRevenue(double revenue) {
        String recordDay = SPUtils.getString(KEY_REVENUE_DAY);
        String currDay = DateUtils.ms2YYMMDD(System.currentTimeMillis());
        LogUtil.d("recordDay="+recordDay+", currDay="+currDay);
        // A date string that differs from the stored one starts a new day with both totals at 0.
        if(!TextUtils.equals(recordDay, currDay)) {
            LogUtil.d("clear");
            SPUtils.put(KEY_THRESHOLD_REVENUE, "0");
            SPUtils.put(KEY_CUMULATIVE_REVENUE, "0");
            SPUtils.put(KEY_REVENUE_DAY, currDay);
        }

        // 自定义事件收益
        reportFromCustomEvent(revenue);
        // 收益阈值
        reportFromThreshold(revenue);
        // 累计收益
        reportFromCumulative(revenue);
    }

    private static void reportFromCustomEvent(double revenue) {
        Bundle reportRevenueEvent = new Bundle();
        reportRevenueEvent.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        reportRevenueEvent.putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY);
        FirebaseUtils.getFirebaseAnalytics().logEvent("Ad_Impression_Revenue", reportRevenueEvent);
        LogUtil.d("reportFromCustomEvent=" +reportRevenueEvent.toString());
    }

    private static void reportFromThreshold(double revenue) {
        if(mAdsLTVThreshold==null || mAdsLTVThreshold.length==0) {
            LogUtil.d("阈值为空,不上报");
            return;
        }

        // The threshold total is saved before the check, so as the total grows each cutoff fires
        // at most once per day.
        double thresholdRevenue = SPUtils.getDouble(KEY_THRESHOLD_REVENUE);
        double currentRevenue = thresholdRevenue+revenue;
        LogUtil.d("thresholdRevenue="+thresholdRevenue+", currentRevenue="+currentRevenue);
        SPUtils.putDouble(KEY_THRESHOLD_REVENUE, currentRevenue);

        // index of the first threshold crossed by this revenue, -1 if none
        int index = -1;
        // With cutoffs 0.05, 0.08, 0.12, 0.2, 0.35, a total moving from 0.07 to 0.09 crosses only
        // index 1 and logs the top 40 event. A jump from 0.04 to 0.13 crosses three cutoffs, but
        // the break reports only index 0.
        for(int i=0; i<mAdsLTVThreshold.length; i++) {
            if(thresholdRevenue<mAdsLTVThreshold[i] && currentRevenue>=mAdsLTVThreshold[i]) {
                index = i;
                break;
            }
        }
        if(index < 0) {
            return;
        }
        String eventName = ADLTV_ONEDAY_TOP50PERCENT;
        // Index 4 falls to the default and maps to the top 10 event.
        switch (index) {
            case 3:
                eventName = ADLTV_ONEDAY_TOP20PERCENT;
                break;
            case 2:
                eventName = ADLTV_ONEDAY_TOP30PERCENT;
                break;
            case 1:
                eventName = ADLTV_ONEDAY_TOP40PERCENT;
                break;
            case 0:
                eventName = ADLTV_ONEDAY_TOP50PERCENT;
                break;
            default:
                eventName = ADLTV_ONEDAY_TOP10PERCENT;
                break;
        }
        Bundle reportThresholdEvent = new Bundle();
        reportThresholdEvent.putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY);
        // The event value is the cutoff itself, not the day's total.
        reportThresholdEvent.putDouble(FirebaseAnalytics.Param.VALUE, mAdsLTVThreshold[index]);
        FirebaseUtils.getFirebaseAnalytics().logEvent(eventName, reportThresholdEvent);
        LogUtil.d("eventName="+eventName);
        LogUtil.d("reportFromThreshold=" +reportThresholdEvent.toString());
    }

    /**
     * Public, so a direct call skips the daily reset in reportRevenue. With the 0.01 default,
     * totals of 0.004 and then 0.009 are stored, and a further 0.003 reaches 0.012, logs
     * Ad_Revenue with 0.012 and stores 0.
     */
    public static void reportFromCumulative(double revenue) {
        double cumulativeRevenue = SPUtils.getDouble(KEY_CUMULATIVE_REVENUE);
        double currRevenue = cumulativeRevenue+revenue;
        LogUtil.d("cumulativeRevenue="+cumulativeRevenue+", currRevenue="+currRevenue);
        if(currRevenue>=FirebaseUtils.adRevenue) {
            LogUtil.d("adRevenue = " + FirebaseUtils.adRevenue);
            Bundle reportRevenueEvent = new Bundle();
            reportRevenueEvent.putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY);
            reportRevenueEvent.putDouble(FirebaseAnalytics.Param.VALUE, currRevenue);
            FirebaseUtils.getFirebaseAnalytics().logEvent(GoogleAdsUtil.AD_REVENUE, reportRevenueEvent);
            LogUtil.d("reportFromCumulative=" + reportRevenueEvent.toString());

            currRevenue = 0;
        }
        SPUtils.putDouble(KEY_CUMULATIVE_REVENUE, currRevenue);
    }
}
