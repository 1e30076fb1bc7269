/*
 * Hosts a single forum web page in a fragment, set up from the extras of the launching intent.
 * onCreate reads "type" and, for "forum" or "common_webview", copies the extras into the arguments
 * of a new ForumFragment and adds it to the container, unless the activity is recreated and gets
 * its fragment back from the saved state. For "forum" only, it sends local appear and disappear
 * broadcasts in onCreate and onDestroy, which the receiver set up in TapTapSdk turns into listener
 * callbacks. Back presses go to the fragment first, through the current field.
 */
package com.taptap.forum;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.taptap.forum.forum.ForumFragment;
import com.welbetec.gaeagame.base.android.utils.AndroidBug5497Workaround;

import java.io.Serializable;

public class TapTapActivity extends FragmentActivity {
    /**
     * Holds the ForumFragment added or restored in onCreate; it stays null when no fragment was
     * added, and it is cleared once back handling closes the activity.
     */
    private Fragment current;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(this, "forum_sdk_activity_container"));
        AndroidBug5497Workaround.assistActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().setAttributes(lp);
        }

        Intent intent = getIntent();
        if (intent != null) {
            type = getIntent().getStringExtra("type");
            // Any other or missing type adds no fragment, so the activity shows only its empty
            // container layout.
            if (type != null && (type.equals("forum") || type.equals("common_webview"))) {
                String app_id = getIntent().getStringExtra("app_id");
                String uri = getIntent().getStringExtra("uri");
                Serializable locale = getIntent().getSerializableExtra("locale");
                String site = getIntent().getStringExtra("site");
                int orientation = getIntent().getIntExtra("orientation", TapTapSdk.ORIENTATION_LANDSCAPE);
                // Only 1 means portrait; 0 (the default when the extra is absent) and any other
                // value, such as 2, fall through to sensor landscape.
                if (orientation == TapTapSdk.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }

                Fragment fg = new ForumFragment();
                current = fg;
                Bundle info = new Bundle();
                info.putString("app_id", app_id);
                info.putInt("orientation", orientation);
                if (uri != null) {
                    info.putString("uri", uri);
                }
                if (locale != null) {
                    info.putSerializable("locale", locale);
                }
                // site is put even when the extra was absent, in which case the argument holds
                // null.
                info.putString("site", site);
                info.putString("type", type);
                fg.setArguments(info);
                // A recreated activity already has its page back from the saved state
                if (savedInstanceState != null) {
                    current = getSupportFragmentManager().findFragmentByTag("forum");
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .add(Utils.getViewId(this, "taptap_sdk_container"), fg, "forum").commitAllowingStateLoss();
                }
            }
        }
        // A "common_webview" launch never sends this broadcast, so the SDK listener sees only
        // forum launches.
        if (type != null && type.equals("forum")) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TapTapSdk.TAP_FORUM_APPEAR_ACTION));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception thrown by back() skips the return and ends up in the default back
            // handling below, which closes the activity.
            if (current != null && current instanceof ForumFragment) {
                // Let the forum page navigate back first; close only when it has nothing left
                if (!((ForumFragment) current).back()) {
                    super.onBackPressed();
                    current = null;
                }
                return;
            }
        } catch (Exception exception) {
            current = null;
        }
        current = null;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the check in onCreate, so every forum appear broadcast is paired with
        // exactly one disappear broadcast.
        if (type != null && type.equals("forum")) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TapTapSdk.TAP_FORUM_DISAPPEAR_ACTION));
        }
    }
}
