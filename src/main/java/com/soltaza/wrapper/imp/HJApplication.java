/*
 * The wrapper's Application: at process start it reads the settings (hjconfig.json) and starts
 * the ad-attribution SDKs that need the Application (TrackingIO).
 */
package com.soltaza.wrapper.imp;

import android.app.Application;

import com.soltaza.wrapper.bean.HJInitInfo;

public class HJApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HJTouFangManager.initApplication(this, HJInitInfo.load(this));
    }
}
