/*
 * Signs a player in with a Baidu account through the Baidu SDK's authorization dialog, then passes
 * the Baidu uid and access token to GaeaGameLogin.gaeaOtherLogin under the "baidu" channel. One
 * Baidu client is created lazily and kept in a static field so that getUserInfo can later read its
 * access token. Every outcome (completion, cancel, error or SDK exception) sends empty message 4
 * to GaeaGame.GaeaGameHandler. GaeaGame.CONTEXT is cast to Activity, so it must be one.
 */
package com.welbetec.gaeagame.login.authorization.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.api.Util;
import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;

import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class GaeaGameBaiduAuthorization {

	/**
	 * Built on the first login from GaeaConfig.baidu_client_id and reused afterwards, so the token
	 * it holds after authorization is the one sent on.
	 */
	private static Baidu baidu = null;
	private static boolean isForceLogin = false;
	private static boolean isConfirmLogin = true;

	public static void gaeaBaiduLogin() {
		if (baidu == null) {
			baidu = new Baidu(GaeaConfig.baidu_client_id, GaeaGame.CONTEXT);
		}

		baidu.authorize((Activity) GaeaGame.CONTEXT, isForceLogin,
				isConfirmLogin, new BaiduDialog.BaiduDialogListener() {
					public void onComplete(Bundle values) {
						// The user lookup blocks on the network, so it runs off the main thread.
						new Thread() {
							@Override
							public void run() {
								getUserInfo();
							}
						}.start();
					}

					@Override
					public void onBaiduException(BaiduException e) {
						GaeaGame.GaeaGameHandler
								.sendEmptyMessage(4);
					}

					@Override
					public void onError(BaiduDialogError e) {
						GaeaGame.GaeaGameHandler
								.sendEmptyMessage(4);
						// The message is read here so the Runnable needs only the final string.
						// runOnUiThread shows the toast on the main thread, whichever thread
						// delivers this callback.
						final String errorMsg = e.getMessage();
						((Activity) GaeaGame.CONTEXT).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GaeaGame.CONTEXT,
										errorMsg,
										Toast.LENGTH_LONG).show();
							}
						});
					}

					@Override
					public void onCancel() {
						Util.logd("cancle", "I am back");
						GaeaGame.GaeaGameHandler
								.sendEmptyMessage(4);
					}
				});
	}

	/**
	 * Blocking call to the logged-in-user endpoint, made on a worker thread. IO, SDK and JSON
	 * failures are logged and swallowed, so gaeaOtherLogin still runs, with userId null if the
	 * request or parse failed.
	 */
	private static void getUserInfo() {
		String userId = null;
		String nickName = null;
		try {
			String response = baidu
					.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null,
							"GET");
			JSONObject userInfoJSON = null;
			if (response != null) {
				userInfoJSON = new JSONObject(response);
				if (userInfoJSON.has("uid")) {
					userId = userInfoJSON.getString("uid");
				}
				if (userInfoJSON.has("uname")) {
					nickName = userInfoJSON.getString("uname");
				}
			}
			// A missing or empty "uname" falls back to the uid, e.g. uid "12345" gives
			// "12345@baidu".
			if (TextUtils.isEmpty(nickName)) {
				nickName = userId + "@baidu";
			}
		} catch (IOException e) {
			e.printStackTrace();
			Util.logd("api exception", e.toString());
		} catch (BaiduException e) {
			e.printStackTrace();
			Util.logd("baidu exception ", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		GaeaGame.GaeaGameHandler.sendEmptyMessage(4);
		// The login builds its progress Handler, so it runs on the main thread.
		final String uid = userId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GaeaGameLogin.gaeaOtherLogin(GaeaGame.CONTEXT,
						"baidu", uid, baidu.getAccessToken(),
						false);
			}
		});
	}

}
