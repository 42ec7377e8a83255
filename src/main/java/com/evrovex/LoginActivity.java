/*
 * Startup activity that covers its content with a splash view, initializes Firebase, Tenjin and
 * billing, and shows the privacy dialog while the stored isAgree flag is false. Two RxBus
 * subscriptions link it to other code: a HideSplashEvent removes the splash, and each milestone
 * name posted by FacebookEventUtil.logEvent is forwarded to Tenjin. Both subscriptions are held in
 * one CompositeDisposable that onDestroy clears.
 */
package com.evrovex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.evrovex.rx.event.ReportAdCountToTenJinEvent;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class LoginActivity extends Activity {
    public static final String TAG = "LoginActivity";
    private View mSplashView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the HideSplashEvent subscription, so mSplashView is already set when that
        // event removes it.
        addStartupImageView();
        FirebaseUtils.init(this);
        TenjinSDK tenjinSDK = TenjinSDK.getInstance(this, getString(R.string.tenjin_api_key));
        BillHelper.getInstance().init(this, tenjinSDK);
        mDisposables.add(RxBus.getInstance().toObservable(HideSplashEvent.class)
                .subscribe(event -> ((ViewGroup) findViewById(android.R.id.content)).removeView(mSplashView)));
        mDisposables.add(RxBus.getInstance().toObservable(ReportAdCountToTenJinEvent.class)
                .subscribe(event -> tenjinSDK.eventWithName(event.getEventName())));
        if (!SPUtils.getBoolean("isAgree", false)) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            // Dismissing the privacy dialog opens the age dialog, so the age prompt appears only
            // on runs where isAgree was false.
            dialog.setDismissListener(this::showAgeDialog);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    private void addStartupImageView() {
        // Inflated without a parent, so its size is set explicitly to the full screen before it is
        // added on top of the content frame.
        mSplashView = LayoutInflater.from(this).inflate(R.layout.startup_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
        mSplashView.setLayoutParams(params);
        ViewGroup contentView = findViewById(android.R.id.content);
        contentView.addView(mSplashView);
    }

    private void showAgeDialog() {
        AgeDialog dialog = new AgeDialog(LoginActivity.this);
        dialog.show();
    }
}
