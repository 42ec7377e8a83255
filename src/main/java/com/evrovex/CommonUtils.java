package com.evrovex;

import android.app.Activity;
import android.view.WindowManager;

public class CommonUtils {

    /**
     * Sets the alpha of the activity's window: dialogs dim it to 0.5 while they show and bring it
     * back to 1.0 on dismiss.
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
