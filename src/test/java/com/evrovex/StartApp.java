package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric and does the game engine's part: sends the calls named in the
 * system property "calls" (each Name or Name:param, comma-separated; default every
 * NativeBridge.FuncName) to NativeBridge and prints each answer. Not a test: run it with
 * mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog shown: " + (dialog instanceof PrivacyDialog && dialog.isShowing()));

        List<String> calls = new ArrayList<>();
        String named = System.getProperty("calls", "");
        if (named.isEmpty()) {
            for (NativeBridge.FuncName name : NativeBridge.FuncName.values()) {
                calls.add(name.name());
            }
        } else {
            calls.addAll(Arrays.asList(named.split(",")));
        }
        for (String call : calls) {
            String[] parts = call.trim().split(":", 2);
            String param = parts.length > 1 ? parts[1] : "";
            System.out.println(parts[0] + " -> " + NativeBridge.getInstance().UnityCallNative(parts[0], param));
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("splash shown: " + (content.getChildCount() > 0));
    }
}
