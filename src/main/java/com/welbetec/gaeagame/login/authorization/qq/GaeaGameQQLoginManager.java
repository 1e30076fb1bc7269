/*
 * Drives QQ login through the Tencent SDK as a lazily built singleton that is both the SDK's
 * IUiListener and its own Handler callback. getInstance creates the manager, its Handler and the
 * Tencent instance once, but replaces mContext on every call, so the latest context (cast to
 * Activity) is used. qqLogin starts the SDK login, and the result comes back via onActivityResult
 * into onComplete, onError or onCancel. onComplete checks "ret", stores the openid and token on
 * mTencent, and fetches the user info. On success it calls gaeaOtherLogin under "qq"; on ret
 * 100030 it re-authorizes, and that result comes back through onComplete. Failures and cancels are
 * posted to the Handler, which shows a toast.
 */
package com.welbetec.gaeagame.login.authorization.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbetec.gaeagame.login.model.GaeaGameQQAccessTokenInfo;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 * 
 */
public class GaeaGameQQLoginManager implements Handler.Callback, IUiListener {
	private static final String TAG = "GaeaGameQQLoginManager";

	/**
	 * Codes for the private Handler; only cancel and error are sent by this class, and the SMS
	 * code's case does nothing.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	public static Tencent mTencent;
	private static Handler handler;
	private static Context mContext;
	private static GaeaGameQQLoginManager mGaeaGameQQLoginManager;

	/**
	 * Cleared by qqLogin and by onCancel; nothing shown here sets it to true.
	 */
	private static boolean isServerSideLogin = false;

	private Gson mGson = new Gson();

	/**
	 * The unsynchronized lazy init expects calls from one thread. The first call must run on a
	 * Looper thread, because new Handler(...) binds to that thread, and handleMessage toasts run
	 * there.
	 */
	public static GaeaGameQQLoginManager getInstance(Context context) {
		if (mGaeaGameQQLoginManager == null) {
			mGaeaGameQQLoginManager = new GaeaGameQQLoginManager(context);
			handler = new Handler(mGaeaGameQQLoginManager);
			if (mTencent == null) {
				mTencent = Tencent.createInstance(GaeaConfig.qq_key, context);
			}
		}
		mContext = context;
		return mGaeaGameQQLoginManager;
	}

	private GaeaGameQQLoginManager(Context context) {
	}

	public void qqLogin() {
		// Returns with no callback or message when QQ is missing, so the caller gets no result at
		// all.
		if (!mTencent.isQQInstalled(mContext)) {// 判断手机中是否有qq
			return;
		}
		mTencent.login((Activity) mContext, "all", this);// 请求登录 the second
															// parameter scope
															// is "all" ;
		isServerSideLogin = false;
	}

	@Override
	public void onCancel() {
		// The cancel toast is queued before the flag check, so it always shows; the early return
		// has nothing after it to skip.
		handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		if (isServerSideLogin) {// 仅供SSO单点登录的回调
			isServerSideLogin = false;
			return;
		}
	}

	@Override
	public void onComplete(Object response) {
		// 根据返回的response判断authorize 是否成功
		Message pd_msg = new Message();
		pd_msg.what = 4;
		// Message 4 goes to the game handler before the response is checked, so it is sent for
		// both success and failure.
		GaeaGame.GaeaGameHandler.sendMessage(pd_msg);
		try {
			if (validateSuccess(response.toString())) {
				GaeaGameQQAccessTokenInfo qqAccessTokenInfo = mGson.fromJson(
						response.toString(),
						GaeaGameQQAccessTokenInfo.class);
				getUserInfo(qqAccessTokenInfo);
			} else {
				handler.sendEmptyMessage(MSG_AUTH_ERROR);
			}
		} catch (JsonSyntaxException e) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
	}

	private void getUserInfo(GaeaGameQQAccessTokenInfo tokenInfo) {
		// Openid and token must be set on mTencent before getQQToken, so the UserInfo request
		// carries them, and gaeaAutLogin later reads the same values back.
		mTencent.setOpenId(tokenInfo.getOpenid());
		mTencent.setAccessToken(tokenInfo.getAccess_token(),
				tokenInfo.getExpires_in());
		QQToken qqToken = mTencent.getQQToken();
		UserInfo mUserInfo = new UserInfo(mContext.getApplicationContext(), qqToken);
		mUserInfo.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(final Object o) {
				try {
					JSONObject json = (JSONObject) o;
					int ret = json.getInt("ret");
					if (ret == 0) {
						String nickName = json.getString("nickname");
						gaeaAutLogin(nickName);
					} else if (ret == 100030) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth((Activity) mContext,
										"get_user_info",
										GaeaGameQQLoginManager.this);
							}
						};
						((Activity) mContext).runOnUiThread(r);
					} else {
						handler.sendEmptyMessage(MSG_AUTH_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
			}

			@Override
			public void onError(UiError uiError) {
				handler.sendEmptyMessage(MSG_AUTH_ERROR);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			}
		});
	}

	private void gaeaAutLogin(String nickName) {		
		// Values come from mTencent as set in getUserInfo, not from the response.
		final String userId = mTencent.getOpenId();
		final String access_token = mTencent.getAccessToken();		
		GaeaGameLogin.gaeaOtherLogin(mContext,
				"qq", userId, access_token,
				false);
	}

	@Override
	public void onError(UiError e) {
		handler.sendEmptyMessage(MSG_AUTH_ERROR);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message, whatever its code, first posts what=4 to the game handler.
		Message pd_msg = new Message();
		pd_msg.what = 4;
		GaeaGame.GaeaGameHandler.sendMessage(pd_msg);
		switch (msg.what) {
		case MSG_SMSSDK_CALLBACK: {

		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(mContext,
					"取消授权", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(mContext,
					"授权失败", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(mContext,
					"授权成功", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well; a plain Handler does
		// nothing there.
		return false;
	}

	/**
	 * True only when the text parses as JSON with a non-null "ret" equal to 0. For example,
	 * {"ret":0} gives true, while {"ret":100030}, a missing "ret" or malformed text gives false.
	 */
	private boolean validateSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("ret")) {
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The host Activity must forward its results here. Only login and app-bar request codes reach
	 * the SDK, with this manager as listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.REQUEST_LOGIN
				|| requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
	}

}
