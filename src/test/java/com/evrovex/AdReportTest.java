/*
 * Checks ad reporting through the SDK log lines Robolectric captures under each library's tag. It
 * covers impression and milestone events for Facebook and Tenjin during the first day, ad revenue
 * summed against the Ad_Revenue condition and the daily LTV thresholds, and the values a Remote
 * Config fetch sets. Tests set static fields such as FirebaseUtils.adRevenue directly before
 * calling the reporters.
 */
package com.evrovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

public class AdReportTest extends AppTestBase {

    @After
    public void clearRemoteConfig() {
        // A system property outlives the test; left set, a later FirebaseUtils.init would read
        // this test's file.
        System.clearProperty(FirebaseRemoteConfig.SETTING);
    }

    /** Serves these lines as the Remote Config stand-in's file and fetches them as the app does. */
    private void fetchRemoteConfig(String... lines) throws Exception {
        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty(FirebaseRemoteConfig.SETTING, file.getPath());
        // init runs again so the app fetches from the newly named file; idle() then runs the
        // main-looper work it queued before the caller asserts.
        FirebaseUtils.init(controller.get());
        idle();
    }

    @Test
    public void facebookReportsAdsAndMilestonesOnlyInTheFirstDay() {
        launch();
        for (int i = 0; i < 16; i++) {
            // Sixteen impressions; milestones come only at counts 1, 5, 10 and 15, so the
            // sixteenth adds none, and Tenjin gets the same four.
            NativeBridge.getInstance().facebookReportAdEvent(1);
        }
        assertEquals(16, logs("AppEventsLogger", "logEvent AdImpression 1.0 {ad_type=rewarded_video}").size());
        assertEquals(Arrays.asList("AdImpressionNum1", "AdImpressionNum5", "AdImpressionNum10", "AdImpressionNum15"),
                logs("AppEventsLogger", "logEvent AdImpressionNum").stream()
                        .map(msg -> msg.split(" ")[1]).collect(Collectors.toList()));
        assertEquals(4, logs("TenjinSDK", "eventWithName AdImpressionNum").size());

        // Moving the install time 25 hours back puts the app outside its first day, so this report
        // is dropped; the trailing space in the prefix below excludes the AdImpressionNum lines.
        SPUtils.put(FacebookEventUtil.KEY_INSTALL_TIME, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        NativeBridge.getInstance().facebookReportAdEvent(0);
        assertEquals(16, logs("AppEventsLogger", "logEvent AdImpression ").size());
    }

    @Test
    public void adRevenueIsBatchedAndReportedAgainstThresholds() {
        launch();
        // 0.004 alone logs nothing; adding 0.007 makes 0.011, which is sent once, and the prefix
        // value=0.01 matches its leading digits.
        FirebaseUtils.onAdRevenuePaid("network", "BANNER", "unit", 0.004);
        assertTrue(logs("FirebaseAnalytics", "logEvent Ad_IAP_revenue").isEmpty());
        FirebaseUtils.onAdRevenuePaid("network", "BANNER", "unit", 0.007);
        assertEquals(1, logs("FirebaseAnalytics", "logEvent Ad_IAP_revenue {currency=USD, value=0.01").size());

        // With a 0.05 condition only the second cumulative call, at 0.06, reaches it, so exactly
        // one event is expected across the three calls.
        FirebaseUtils.adRevenue = 0.05;
        NativeBridge.getInstance().googleAdReportFromCumulative(0.03);
        NativeBridge.getInstance().googleAdReportFromCumulative(0.03);
        NativeBridge.getInstance().googleAdReportFromCumulative(0.03);
        assertEquals(Collections.singletonList("logEvent Ad_Revenue {currency=USD, value=0.06}"),
                logs("FirebaseAnalytics", "logEvent Ad_Revenue"));

        // Yesterday's total stood above every threshold; a new day starts again from zero.
        GoogleAdsUtil.mAdsLTVThreshold = new double[]{0.1, 0.2, 0.3, 0.4, 0.5};
        SPUtils.put("key_revenue_day", "2000-01-01");
        SPUtils.putDouble("key_threshold_revenue", 0.9);
        // 0.15 on the new day crosses only 0.1, and the event carries that threshold as its value
        // rather than the total.
        GoogleAdsUtil.reportRevenue(0.15);
        // Crossing 0.2, 0.3 and 0.4 in one call reports the lowest alone.
        GoogleAdsUtil.reportRevenue(0.3);
        // Running totals are 0.15 and then 0.45, but the expected values are the thresholds 0.1
        // and 0.2.
        assertEquals(Arrays.asList("logEvent AdLTV_OneDay_Top50Percent {currency=USD, value=0.1}",
                        "logEvent AdLTV_OneDay_Top40Percent {currency=USD, value=0.2}"),
                logs("FirebaseAnalytics", "logEvent AdLTV"));
    }

    @Test
    public void remoteConfigSetsAdConditionsAndThresholds() throws Exception {
        launch();
        // Thresholds given in rising order fill mAdsLTVThreshold in that order.
        fetchRemoteConfig("Ad_Count=3", "Ad_Revenue=0.2", "AdLTV_OneDay_Top50Percent=0.1",
                "AdLTV_OneDay_Top40Percent=0.2", "AdLTV_OneDay_Top30Percent=0.3",
                "AdLTV_OneDay_Top20Percent=0.4", "AdLTV_OneDay_Top10Percent=0.5");
        assertEquals(3, NativeBridge.getInstance().firebaseGetAdTimesCondition());
        assertEquals(0.2, FirebaseUtils.adRevenue, 0);
        double[] thresholds = GoogleAdsUtil.mAdsLTVThreshold;
        assertArrayEquals(new double[]{0.1, 0.2, 0.3, 0.4, 0.5}, thresholds, 0);

        fetchRemoteConfig("Ad_Count=4", "Ad_Revenue=0.3", "AdLTV_OneDay_Top50Percent=0.5",
                "AdLTV_OneDay_Top40Percent=0.4", "AdLTV_OneDay_Top30Percent=0.3",
                "AdLTV_OneDay_Top20Percent=0.2", "AdLTV_OneDay_Top10Percent=0.1");
        // A falling set leaves the same array object in place, checked by reference; a fetch that
        // names no thresholds sets the field to null.
        assertSame(thresholds, GoogleAdsUtil.mAdsLTVThreshold);
        fetchRemoteConfig("Ad_Count=5", "Ad_Revenue=0.4");
        assertNull(GoogleAdsUtil.mAdsLTVThreshold);

        System.clearProperty(FirebaseRemoteConfig.SETTING);
        // With the property cleared, init reads no file, and the last fetched values 5 and 0.4
        // remain.
        FirebaseUtils.init(controller.get());
        idle();
        assertEquals(5, FirebaseUtils.getAdTimesCondition());
        assertEquals(0.4, FirebaseUtils.adRevenue, 0);
    }

    @Test
    public void logEventSendsItsParams() {
        launch();
        FirebaseUtils.logEvent("level_up", Collections.singletonMap("level", "7"));
        assertEquals(Collections.singletonList("logEvent level_up {level=7}"), logs("FirebaseAnalytics", "logEvent level_up"));
    }

    @Test
    public void preferencesStoreOtherTypesAsText() {
        // A double is stored as the text "1.5" yet reads back as 1.5; text that does not parse
        // reads as 0.
        SPUtils.put("price", 1.5);
        assertEquals("1.5", SPUtils.getString("price"));
        assertEquals(1.5, SPUtils.getDouble("price"), 0);
        SPUtils.put("price", "free");
        assertEquals(0, SPUtils.getDouble("price"), 0);
    }
}
