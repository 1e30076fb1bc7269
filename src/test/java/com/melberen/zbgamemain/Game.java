package com.melberen.zbgamemain;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;


import org.robolectric.Robolectric;

import standin.StandInServer;
import testsupport.SdkSession;
import testsupport.Waits;

/** Plays the game's part for the wrapper tests: starts the activity, reads Unity's messages, drives dialogs. */
final class Game {
    static StandInServer server;

    private Game() {
    }

    /** GameApplication and the activity as Robolectric starts them, after the game's init call. */
    static UnityPlayerActivityHJ2 start() {
        server = StandInServer.start();
        server.store.realNameOn = false;
        // Each test has its own activity: the SDK's singletons pinned to an earlier one are dropped,
        // and the init awaited is this activity's.
        SdkSession.forgetHostActivity();
        UnityPlayerActivityHJ2.SDKInited = false;
        UnityPlayerActivityHJ2.SDKInitFailed = false;
        UnityPlayer.messages.clear();
        UnityPlayerActivityHJ2 activity = Robolectric.buildActivity(UnityPlayerActivityHJ2.class).setup().get();
        activity.init("GameObject");
        awaitMessage("InitResult");
        return activity;
    }

    /** Logs in on the mobile dialog with the code the server sent; the LoginResultSuccess text. */
    static String loginByPhone(UnityPlayerActivityHJ2 activity, String number) {
        activity.login();
        Dialog mobile = dialog(activity, "GaeaGameMobileLoginDialog");
        ((EditText) view(mobile, "phone_number")).setText(number);
        view(mobile, "next").performClick();
        Dialog code = dialog(activity, "GaeaGameVerificationCodeDialog");
        Waits.until("code sent", () -> server.store.lastCode("86_" + number) != null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", server.store.lastCode("86_" + number)));
        ((EditText) ((ViewGroup) view(code, "verification_code_portrait")).getChildAt(0))
                .onTextContextMenuItem(android.R.id.paste);
        return awaitMessage("LoginResultSuccess");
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

    /** The showing dialog of the SDK's fragment with that tag, once it shows. */
    static Dialog dialog(Activity activity, String tag) {
        Waits.until(tag, () -> {
            DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static View view(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        return dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }
}
