/*
 * Checks the string answers that UnityCallNative gives the engine by function name, the digest
 * helper, and the store page that OpenRating opens. Every call here passes an empty parameter
 * through the call helper.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeBridgeTest extends AppTestBase {

    private static String call(String name) {
        return NativeBridge.getInstance().UnityCallNative(name, "");
    }

    @Test
    public void engineCallsAnswerFromResourcesAndPreferences() {
        assertEquals("GP", call("GetChannel"));
        assertEquals("demo-app-id", call("GetAppID"));
        assertEquals("demo-position-id", call("GetPositionID"));
        assertEquals("demo-interstitial-id", call("GetInterstitialID"));
        // The device id is generated once, stored under app_device_uuid and then returned
        // unchanged.
        String deviceId = call("GetDeviceID");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, call("GetDeviceID"));
        assertEquals(deviceId, SPUtils.getString("app_device_uuid"));
        // Empty or unknown names answer an empty string.
        assertEquals("", call(""));
        assertEquals("", call("GetNothing"));
    }

    @Test
    public void signIsTheDigestOfTheCertificateFingerprint() {
        // With no signing certificate on the package, GetSign answers an empty string.
        assertEquals("", call("GetSign"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // MD5 of the SHA1 fingerprint 70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF
        assertEquals("54ab824c64ea7242e436ce0a1ab81e11", call("GetSign"));
    }

    @Test
    public void digestPadsSingleHexDigits() {
        // Each byte gives two lower-case hex digits, as the 00 and 04 here show; null gives an
        // empty string.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", NativeBridge.digest(""));
        assertEquals("", NativeBridge.digest(null));
    }

    @Test
    public void openRatingOpensTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Answers an empty string and opens this package's details page, with the intent pinned to
        // com.android.vending.
        assertEquals("", call("OpenRating"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.evrovex", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
