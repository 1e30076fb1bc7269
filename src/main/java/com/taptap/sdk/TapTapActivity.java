/*
 * Hosts the login flow: it adds a LoginFragment when the launching intent carries a LoginRequest
 * under "request"; a recreated activity gets it back from its saved state, before the callbacks
 * are registered. A FragmentLifecycleCallbacks registered on the support FragmentManager keeps
 * track of the most recently created fragment. onBackPressed uses that tracked fragment to choose
 * between closing the whole activity and the default back behavior. The callbacks are registered
 * in onCreate before the fragment transaction and are unregistered in onDestroy. Without a request
 * the activity shows only its container layout.
 */
package com.taptap.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.taptap.sdk.login.BackHandlingFragment;
import com.taptap.sdk.login.LoginFragment;

public class TapTapActivity extends FragmentActivity {
    /**
     * Set only by the lifecycle callbacks, never directly by this class's own methods.
     */
    private Fragment currentFragment;

    // Tracks the most recently created fragment so back presses can be routed
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            // Every fragment that is created replaces the previous value, so after a nested or
            // later fragment is created, that fragment wins.
            currentFragment = f;
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
            // The identity check keeps a destroyed fragment that was already replaced from
            // clearing its newer successor.
            if (f == currentFragment) {
                currentFragment = null;
            }
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A BackHandlingFragment on screen makes back finish the whole activity instead of popping
        // fragments; a null currentFragment fails instanceof and takes the default path.
        if (currentFragment instanceof BackHandlingFragment) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "sdk_activity_container"));
        // Passing false limits the callbacks to fragments of this manager, not child fragments.
        // Registering here, before the add below, lets onFragmentCreated catch the LoginFragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
        if (getIntent() != null) {
            LoginRequest loginRequest = getIntent().getParcelableExtra("request");
            // A recreated activity already has its LoginFragment back from the saved state
            if (loginRequest != null && savedInstanceState == null) {
                Fragment fg = new LoginFragment();
                Bundle info = new Bundle();
                info.putParcelable("request", loginRequest);
                fg.setArguments(info);
                getSupportFragmentManager().beginTransaction()
                        .add(ResourceUtils.getViewId(this, "taptap_sdk_container"), fg, "SINGLE_FRAGMENT").commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the callbacks from outliving the activity.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
