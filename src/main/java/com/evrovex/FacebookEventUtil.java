/*
 * Reports ad impressions to Facebook app events, but only within 24 hours of the stored install
 * time. Each call in that window logs an AdImpression event tagged with the ad type. The first
 * fifteen calls also raise a persisted view count, and at counts 1, 5, 10 and 15 a numbered
 * milestone event is logged and posted on RxBus for another listener to forward.
 */
package com.evrovex;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.ReportAdCountToTenJinEvent;

public class FacebookEventUtil {
    public static final String KEY_INSTALL_TIME = "key_install_time";
    public static final String KEY_AD_LOOK_COUNT = "key_ad_look_count";
    public static final String EVENT_NAME_AD_NUM = "AdImpressionNum";
    private static AppEventsLogger mAppEventsLogger;

    /**
     * Creates the logger from the application instance on first use; later calls reuse it.
     */
    public static AppEventsLogger getAppEventsLoggerInstance() {
        if(mAppEventsLogger == null) {
            mAppEventsLogger = AppEventsLogger.newLogger(UnityApplication.mInstance);
        }
        return mAppEventsLogger;
    }

    /**
     * 广告展示上报
     * @param adType 广告类型  0：插屏广告 | 1:激励视频广告
     */
     public static void logEvent(int adType) {
         LogUtil.d("FacebookEventUtil  adType=" + adType);
         // 安装时间大于24小时不上报
         if(!isReportFrom24Hour()) {
             return;
         }

         LogUtil.d("logEvent");
         Bundle param = new Bundle();
         String adTypeName = "";
         if(adType==1) {
             adTypeName = "rewarded_video";
         } else {
             adTypeName = "interstitial";
         }
         param.putString("ad_type", adTypeName);

         FacebookEventUtil.getAppEventsLoggerInstance().logEvent("AdImpression", 1, param);

         // Once the stored count reaches 15 it stops growing, so later ads in the window log only
         // AdImpression.
         int lookCount = SPUtils.getInt(KEY_AD_LOOK_COUNT);
         LogUtil.d("lookCount="+lookCount);
         // 展示次数>=15次不上报
         if(lookCount>=15) {
             LogUtil.d("lookCount大于15次");
             return;
         }

         lookCount++;
         SPUtils.put(KEY_AD_LOOK_COUNT, lookCount);

         // Example: a stored 4 becomes 5, matches a milestone and produces AdImpressionNum5, while
         // a stored 5 becomes 6 and returns here.
         if(!isReportFrom24HourCount()) {
             LogUtil.d("不上报count");
             return;
         }

         int adLookCount = SPUtils.getInt(KEY_AD_LOOK_COUNT);
         String eventName = EVENT_NAME_AD_NUM + adLookCount;
         LogUtil.d(eventName);
         FacebookEventUtil.getAppEventsLoggerInstance().logEvent(eventName, param);
         RxBus.getInstance().post(new ReportAdCountToTenJinEvent(eventName));
    }

    /**
     * 广告展示次数是否需要上报
     */
    private static boolean isReportFrom24HourCount() {
        int lookCount = SPUtils.getInt(KEY_AD_LOOK_COUNT);
        return lookCount == 1 || lookCount == 5 || lookCount == 10 || lookCount == 15;
    }

    /**
     * 安装是否超过24小时
     */
    private static boolean isReportFrom24Hour() {
        long installTime = SPUtils.getLong(KEY_INSTALL_TIME);
        LogUtil.d("installTime 秒:" + (System.currentTimeMillis()-installTime)/1000);
        if((System.currentTimeMillis()-installTime)<1000*60*60*24) {
            return true;
        }
        return false;
    }
}
