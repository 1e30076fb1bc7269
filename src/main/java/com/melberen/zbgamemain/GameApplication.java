/*
 * Application class that logs its creation and then leaves all startup work to HJApplication's
 * onCreate.
 */
package com.melberen.zbgamemain;

import android.util.Log;

import com.soltaza.wrapper.imp.HJApplication;

public class GameApplication extends HJApplication {

    @Override
    public void onCreate() {
        Log.d("SDKAdapter", "HJ2.0 Application onCreate");

        super.onCreate();
    }
}
