/*
 * Runs the Sina Weibo OAuth authorization-code flow in a full-screen dialog holding a WebView.
 * setUpWebView loads the authorize page with the client id, response_type "code", the redirect URI
 * and mobile display. TYWebViewClient watches each page start; when a URL begins with
 * GaeaConfig.sina_callbackurl it stops loading and takes the "code" parameter. On a background
 * thread it exchanges the code for access_token and uid, looks up the screen name, and hands uid
 * and token to gaeaOtherLogin under "weibo". Load errors, a failed code exchange and a confirmed
 * back press report failure to GaeaGame.gaeaLoginCenterListener. Each page start posts a what=3
 * message with loading text, and each page finish posts message 4.
 */
package com.welbetec.gaeagame.login.authorization.sina;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameGaeaLanguageManage;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.GaeaHttpUtil;
import com.welbetec.gaeagame.lib.http.GaeaHttpsUtil;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class GaeaGameSinaAuthorizationDialog extends Dialog {

	private static final String TAG = "GaeaGameSinaAuthorizationDialog";
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * The constructor's context, used as the login context in Sina_autoRegist rather than the
	 * dialog's getContext().
	 */
	private Context loginContext;

	/**
	 * One shared full-size layout, applied to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	public GaeaGameSinaAuthorizationDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		loginContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// mContent must exist first, because setUpWebView adds the WebView container to it; the
		// frame is attached to the window afterwards.
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, so redirects, including the
			// callback, reach onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the dialog and reports a "Network error." failure under
			// "sina".
			dismiss();
			GaeaGame.GaeaGameHandler.sendEmptyMessage(4);
			GaeaGame.gaeaLoginCenterListener.onFail(new GaeaGameException(
					"sina", "Network error.", ""));
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			pd_msg.what = 3;
			pd_msg.obj = "正在加载...";
			GaeaGame.GaeaGameHandler.sendMessage(pd_msg);
			// This is a prefix match: the callback URL followed by "?code=abc" stops the page and
			// yields code "abc".
			if (url.startsWith(GaeaConfig.sina_callbackurl)) {
				view.cancelLongPress();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				// The token exchange and user lookup are blocking HTTPS calls, so they run off the
				// main thread.
				new Thread() {
					@Override
					public void run() {
						// With no code (redirect without "code"), no login call is made, but the
						// dialog is still dismissed below.
						if (code != null) {
							Bundle parameters = new Bundle();
							parameters.putString("client_id",
									GaeaConfig.sina_key);
							parameters.putString("client_secret",
									GaeaConfig.sina_secret);
							parameters.putString("grant_type",
									"authorization_code");
							parameters.putString("redirect_uri",
									GaeaConfig.sina_callbackurl);

							// The query is the encoded bundle plus "&code=..." appended raw; the
							// POST body is empty.
							String result = GaeaHttpsUtil
									.HttpsPost(
											GaeaGameHttpConstant.SINA_ACCESS_TOKEN
													+ GaeaHttpUtil
															.encodeUrl(parameters)
													+ "&code=" + code, "");

							String access_token = null;
							String uid = null;
							String nick_name = null;
							// A token response without "access_token" or "uid", such as the error
							// for an expired code, is reported as a failed login; a failed name
							// lookup only leaves nick_name null.
							try {
								JSONObject json = new JSONObject(result);
								access_token = json.getString("access_token");
								uid = json.getString("uid");
								nick_name = gaeagameGetUserFromSina(uid,
										access_token);
								Sina_autoRegist(loginContext, nick_name, uid,
										access_token);
							} catch (Exception e) {
								GaeaLog.e(TAG, e.toString());
								GaeaGame.gaeaLoginCenterListener.onFail(new GaeaGameException(
										"sina", e.toString(), ""));
							}

						}
						// Dismissed through the fragment helper by dialog type on this worker
						// thread, whether or not a code was present.
						GaeaGameDialogFragmentHelper.getInstance(
								GaeaGame.CONTEXT).dismissDialog(
								GaeaGameDialogFragmentType.GAEAGAME_SINA_AUTHORIZATION_DIALOG);
					}
				}.start();

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			GaeaGame.GaeaGameHandler.sendEmptyMessage(4);
			// The WebView starts invisible and is revealed only when a page finishes loading.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels that load; nothing is reported to the login listener
			// here.
			handler.cancel();
		}

	}

	private void setUpWebView() {

		try {
			Context myApp = this.getContext();
			LinearLayout webViewContainer = new LinearLayout(myApp);
			mWebView = new WebView(myApp);

			Bundle parameters = new Bundle();
			parameters.putString("client_id", GaeaConfig.sina_key);
			parameters.putString("response_type", "code");
			parameters.putString("redirect_uri",
					GaeaConfig.sina_callbackurl);
			parameters.putString("display", "mobile");
			mWebView.loadUrl(GaeaGameHttpConstant.SINA_TOKEN
					+ GaeaHttpUtil.encodeUrl(parameters));
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setLayoutParams(FILL);
			// Kept hidden until onPageFinished.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWebView.requestFocus();
			webViewContainer.addView(mWebView);
			mContent.addView(webViewContainer);

		} catch (Exception e) {
			// Setup failures are reported to the login listener instead of being thrown out of
			// onCreate.
			GaeaGame.gaeaLoginCenterListener.onFail(new GaeaGameException(
					"sina", e.getMessage()
							.toString(), ""));
		}

	}

	@Override
	public void onBackPressed() {

		// Back first walks the WebView history. Only on the first page does it ask for
		// confirmation: OK closes the dialog and reports "cmd_OnBackPressed" as a failure, while
		// Cancel leaves the dialog open.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			int icon = GaeaGameUtil.getGaeaDefaultIcon(getContext());
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setIcon(icon)
					.setTitle(
							GaeaGameGaeaLanguageManage
									.GaeaGameLanguageManageDialogTitle1(getContext()))
					.setMessage(
							GaeaGameGaeaLanguageManage
									.GaeaGameLanguageManageDialogMsg1(getContext()))
					.setPositiveButton(
							GaeaGameGaeaLanguageManage
									.GaeaGameLanguageManageDialogbtnOk(getContext()),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dismiss();
									GaeaGame.gaeaLoginCenterListener
											.onFail(new GaeaGameException(
													"sina",
													"cmd_OnBackPressed", ""));
									GaeaGame.GaeaGameHandler
											.sendEmptyMessage(4);
								}
							})
					.setNegativeButton(
							GaeaGameGaeaLanguageManage
									.GaeaGameLanguageManageDialogbtnCancel(getContext()),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();

		}

	}

	/**
	 * sina登录 功能描述:
	 * 
	 * @param nick_name
	 *            昵称
	 * @param uid
	 *            uid
	 * @param access_token
	 *            accesstoken
	 */
	public void Sina_autoRegist(final Context context, String nick_name, final String uid,
			final String access_token) {
		// An empty nickname falls back to the uid, e.g. uid "123" gives "123@sina"; only uid and
		// token are passed to gaeaOtherLogin.
		if (TextUtils.isEmpty(nick_name)) {
			nick_name = uid + "@sina";
		}
		// Called from the token thread, which has no Looper; the login builds its progress
		// Handler, so it runs on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GaeaGameLogin.gaeaOtherLogin(context,
						"weibo", uid, access_token, false);
			}
		});
	}

	/**
	 * sina换取nickname 功能描述:
	 * 
	 * @param uid
	 *            uid
	 * @param access_token
	 *            accesstoken
	 * @return nickname
	 */
	public String gaeagameGetUserFromSina(String uid, String access_token) {

		// Blocking HTTPS GET with format=json, the uid and the token. It returns "screen_name", or
		// null when the reply is not JSON or lacks that field.
		String res = "";
		String screen_name = null;
		res = GaeaHttpsUtil.HttpsGet(GaeaGameHttpConstant.SINA_ACCESS_USER
				+ "format=json&uid=" + uid + "&access_token=" + access_token);

		try {
			JSONObject json = new JSONObject(res);
			screen_name = json.getString("screen_name");
		} catch (Exception e) {
			GaeaLog.e(TAG, "gaeagameGetUserFromSina:" + e.toString());
		}
		return screen_name;

	}

}
