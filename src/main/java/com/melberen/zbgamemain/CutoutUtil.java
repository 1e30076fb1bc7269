/*
 * Tells whether the game's screen has a display cutout (notch) that the window may draw into:
 * from the window's insets on Android 9 and later, from the OPPO notch feature before that.
 */
package com.melberen.zbgamemain;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class CutoutUtil {

    public static boolean allowDisplayToCutout() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null
                    && activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                    != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
