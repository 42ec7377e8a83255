package com.evrovex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.R;

/**
 * The content frame holds only a full-screen splash view; no layout is set.
 */
public class LoginActivity extends Activity {
    public static final String TAG = "LoginActivity";
    private View mSplashView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addStartupImageView();
    }

    private void addStartupImageView() {
        // A null parent drops the XML root's layout params, so explicit screen-sized params are
        // set below.
        mSplashView = LayoutInflater.from(this).inflate(R.layout.startup_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
        mSplashView.setLayoutParams(params);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        contentView.addView(mSplashView);
    }

    private void showAgeDialog() {
        AgeDialog dialog = new AgeDialog(LoginActivity.this);
        dialog.show();
    }
}
