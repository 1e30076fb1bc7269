/*
 * Stand-in for the Unity engine's player view (Unity's classes.jar is not available here).
 * It is a plain FrameLayout: the lifecycle and input calls do nothing, and UnitySendMessage prints
 * each message and keeps it so that whoever plays the game's part (a test, the console) can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent to the game, oldest first: {gameObject, method, text}. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + text);
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, text});
        }
    }

    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
