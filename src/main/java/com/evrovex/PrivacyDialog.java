/*
 * Shows a modal consent dialog over an Activity and dims the Activity's background while it is
 * open. Its text carries two clickable links that open the user agreement URL and the privacy
 * policy URL from string resources. Back presses and outside taps cannot close it, so only the
 * buttons can. Refusing finishes the owner Activity. Accepting stores isAgree=true through
 * SPUtils, closes the dialog and then calls the optional DismissListener.
 */
package com.evrovex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.R;

/**
 * 隐私政策
 **/
public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private DismissListener mDismissListener;
    private Activity mActivity;

    enum Company {
        loach,lemeng,leku
    }

    public PrivacyDialog(Activity context) {
        super(context, R.style.TranslucentDialog);
        init(context);
    }

    private void init(final Activity activity) {
        mActivity = activity;
        setOwnerActivity(activity);
        // Dims the owner window to half alpha, and dismiss sets it back to 1.0.
        CommonUtils.setBackgroundAlpha(mActivity,  0.5f);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);

        view.findViewById(R.id.no).setOnClickListener(this);
        view.findViewById(R.id.yes).setOnClickListener(this);
        TextView contentView = view.findViewById(R.id.content);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //高亮
        SpannableStringBuilder spanned = new SpannableStringBuilder(activity.getString(R.string.content));
        // The offsets 51 to 57 and 59 to 65 are character positions in the R.string.content text.
        // They must be changed whenever that text changes, or the links will cover the wrong
        // characters. The first span opens the user agreement and the second opens the privacy
        // policy.
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openBrowser(activity,false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7593FF"));
                ds.setUnderlineText(true);
            }
        }, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openBrowser(activity, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7593FF"));
                ds.setUnderlineText(true);
            }
        }, 59, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spanned);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(view);
    }

    private void openBrowser(Context context, boolean isPrivacyPolicy) {
        String url = context.getString(isPrivacyPolicy ? R.string.privacy_policy_url : R.string.user_agreement_url);
        // No FLAG_ACTIVITY_NEW_TASK is needed, because the context passed in is the owner
        // Activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CommonUtils.setBackgroundAlpha(mActivity, 1.0f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no) {
            getOwnerActivity().finish();
        } else if (v.getId() == R.id.yes) {
            SPUtils.put("isAgree", true);
            // cancel() ends in dismiss(), so the background alpha is restored before the listener
            // runs.
            cancel();
            if (null != mDismissListener) {
                mDismissListener.onDismiss();
            }
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.mDismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
