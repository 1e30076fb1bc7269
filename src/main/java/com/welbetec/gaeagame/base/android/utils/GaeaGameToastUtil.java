/*
 * Shows toasts. ShowInfo makes a new one each time, while ShowLong and ShowShort reuse one static
 * Toast, so a new message replaces the text on screen. The public Info methods skip empty text and
 * switch to the UI thread through an Activity.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welbetec.gaeagame.base.android.GaeaGame;

public class GaeaGameToastUtil {
	private static Toast toast;

	public static Boolean isNUll(String str) {
		// Treats null, the empty string and the literal "null" as empty. "".equals comes first and
		// does not fail on null.
		if ("".equals(str) || str == null || "null".equals(str)) {
			return true;
		}

		return false;
	}

	public static void ShowInfo(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	private static void ShowLong(Context context, String text) {

		if (toast == null) {

			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			// The reused toast takes this method's duration, whichever method created it.
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}

		toast.show();

	}

	private static void ShowShort(Context context, String text) {

		if (toast == null) {

			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toast.show();

	}

	public static void ShowLongInfo(final Context context, final String text) {
		try {
			if (isNUll(text))
				return;
			if (context == null)
				return;

			// The context must be an Activity. Otherwise the ClassCastException is caught and
			// printed, and nothing is shown.
			if (context != null) {

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						GaeaGameToastUtil.ShowLong(context, text);
					}

				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void ShowShortInfo(final Context context, final String text) {

		try {
			if (isNUll(text))
				return;
			if (context == null)
				return;

			if (context != null) {

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ShowShort(context, text);

					}

				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ShowLongInfo(String text) {
		// Uses GaeaGame.CONTEXT, which must be a non-null Activity for the toast to appear.
		ShowLongInfo(GaeaGame.CONTEXT, text);
	}

	public static void ShowShortInfo(String text) {
		ShowShortInfo(GaeaGame.CONTEXT, text);
	}
}
