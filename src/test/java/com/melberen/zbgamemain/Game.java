package com.melberen.zbgamemain;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testsupport.Waits;

/** Plays the game's part for the wrapper tests: starts the activity, reads Unity's messages, taps dialogs. */
final class Game {
    static StandInServer server;

    private Game() {
    }

    /** GameApplication and the activity as Robolectric starts them, after the game's init call. */
    static UnityPlayerActivityHJ2 start() {
        server = StandInServer.start();
        // Each test's activity inits the wrapper again: wait for that init, not an earlier one.
        UnityPlayerActivityHJ2.SDKInited = false;
        UnityPlayerActivityHJ2 activity = Robolectric.buildActivity(UnityPlayerActivityHJ2.class).setup().get();
        activity.init("GameObject");
        awaitMessage("InitResult");
        UnityPlayer.messages.clear();
        return activity;
    }

    /** The text of the latest message sent to Unity under method, or null. */
    static String message(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                String[] m = UnityPlayer.messages.get(i);
                if (m[1].equals(method)) {
                    return m[2];
                }
            }
        }
        return null;
    }

    static String awaitMessage(String method) {
        Waits.until(method, () -> message(method) != null);
        return message(method);
    }

    static View view(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    static void tap(String idName) {
        view(idName).performClick();
    }
}
