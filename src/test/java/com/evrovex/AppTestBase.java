package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The app as Android starts it (UnityApplication from the manifest), LoginActivity launched as the
 * launcher would and closed after each test, so its bus subscriptions end with the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<LoginActivity> controller;

    protected LoginActivity launch() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.close();
        }
    }

    /** The messages logged under tag in this test that start with prefix. */
    protected static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
