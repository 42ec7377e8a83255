/*
 * Checks startup as a user meets it: the ids and first install time the application sets, privacy
 * consent followed by the age notice, the privacy text's links, the delayed splash removal, a
 * single Tenjin milestone after recreation, and ExitDialog's dimming. Each test launches
 * LoginActivity through AppTestBase, which closes it afterwards.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

public class AppStartTest extends AppTestBase {

    @Test
    public void appReadsItsIdsAndKeepsTheFirstInstallTime() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UnityApplication);
        // The three ids are already in static fields once the application exists.
        assertEquals("demo-app-id", UnityApplication.sAppID);
        assertEquals("demo-position-id", UnityApplication.sPositionID);
        assertEquals("demo-interstitial-id", UnityApplication.sInterstitialID);
        assertTrue(SPUtils.getLong(FacebookEventUtil.KEY_INSTALL_TIME) > 0);

        // A second onCreate keeps the stored 42, so the install time is written only when none is
        // stored.
        SPUtils.put(FacebookEventUtil.KEY_INSTALL_TIME, 42L);
        app.onCreate();
        assertEquals(42L, SPUtils.getLong(FacebookEventUtil.KEY_INSTALL_TIME));
    }

    @Test
    public void firstLaunchAsksConsentThenShowsTheAgeNotice() {
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());

        // Yes closes the dialog, stores isAgree as true and opens AgeDialog, whose message view
        // holds age_tips.
        privacy.findViewById(R.id.yes).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SPUtils.getBoolean("isAgree", false));
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age instanceof AgeDialog && age.isShowing());
        assertEquals(age.getContext().getString(R.string.age_tips),
                ((TextView) age.findViewById(R.id.exit_tv_content)).getText().toString());

        // After agreeing, a recreated activity shows no further dialog, so the shown count stays
        // the same.
        int shown = ShadowDialog.getShownDialogs().size();
        controller.recreate();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void privacyNoFinishesAndLinksOpenTheirPages() {
        LoginActivity activity = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();

        // Offsets 51 and 59 fall inside the agreement and privacy links of the rendered text;
        // changing that string resource moves them, and these offsets must follow.
        text.getSpans(51, 52, ClickableSpan.class)[0].onClick(content);
        // Each click starts an ACTION_VIEW intent, and getNextStartedActivity takes them in the
        // order they were started.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals(activity.getString(R.string.user_agreement_url), agreement.getDataString());
        text.getSpans(59, 60, ClickableSpan.class)[0].onClick(content);
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // No finishes the activity outright.
        privacy.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideSplashImageRemovesTheSplashAfterOneSecond() {
        LoginActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        // The call answers an empty string at once while the removal waits on the main looper: the
        // child is still there at 999 ms and gone at 1000.
        assertEquals("", NativeBridge.getInstance().UnityCallNative("HideSplashImage", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void adMilestoneReachesTenjinOnceAfterTheActivityIsRecreated() {
        launch();
        controller.recreate();
        // A single Tenjin line, carrying the API key, means the destroyed activity no longer
        // handles ReportAdCountToTenJinEvent; AdImpressionNum1 is the first report's milestone.
        NativeBridge.getInstance().facebookReportAdEvent(0);
        assertEquals(Collections.singletonList("eventWithName AdImpressionNum1 key=demo-tenjin-api-key"),
                logs("TenjinSDK", "eventWithName"));
    }

    @Test
    public void exitDialogDimsTheActivityUntilConfirmed() {
        LoginActivity activity = launch();
        ExitDialog dialog = new ExitDialog(activity, "bye");
        dialog.show();
        assertEquals("bye", ((TextView) dialog.findViewById(R.id.exit_tv_content)).getText().toString());
        // The dialog dims the activity window to alpha 0.5 while showing; confirming dismisses it
        // and restores 1.0.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

        dialog.findViewById(R.id.exit_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
