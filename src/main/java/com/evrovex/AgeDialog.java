/*
 * An ExitDialog that shows the age_tips string as its message.
 */
package com.evrovex;

import android.app.Activity;

import com.unity3d.player.R;

/**
 * 适龄提示
 */
public class AgeDialog extends ExitDialog {

    public AgeDialog(Activity context) {
        super(context, context.getString(R.string.age_tips));
    }
}
