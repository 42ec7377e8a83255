/*
 * Shows a modal message over an Activity with a single confirm button. It dims the activity's
 * window to alpha 0.5 through CommonUtils while open and restores 1.0 in dismiss.
 */
package com.evrovex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.R;

public class ExitDialog extends Dialog {

    private Activity mActivity;
    private String mContent;

    public ExitDialog(Activity context, String content) {
        super(context, R.style.TranslucentDialog);
        mActivity = context;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        CommonUtils.setBackgroundAlpha(mActivity, 0.5f);
        // 内容文字
        TextView content = findViewById(R.id.exit_tv_content);
        content.setText(mContent);
        // 确定按钮
        View goOn = findViewById(R.id.exit_tv_confirm);
        goOn.setOnClickListener(v -> dismiss());

        // Outside touches and the back key do not close it, so the confirm button is the only
        // exit.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring here covers every close path, since each one goes through dismiss.
        CommonUtils.setBackgroundAlpha(mActivity, 1.0f);
    }
}
