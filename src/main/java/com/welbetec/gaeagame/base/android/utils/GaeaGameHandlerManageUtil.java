/*
 * Lazily creates the shared main-thread Handler kept in GaeaGame.GaeaGameHandler; later calls keep
 * the existing one. Message 5 shows a toast, while message 118 only casts its object and logs a
 * failure.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.util.HashMap;

public class GaeaGameHandlerManageUtil {
	private final static String TAG = "GaeaGameHandlerManageUt";

	public static void GaeaGame_HandlerManage() {
		if (GaeaGame.GaeaGameHandler == null) {
			// Uses the main looper so that handleMessage, and the toast it shows, run on the UI
			// thread.
			GaeaGame.GaeaGameHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					
					switch (msg.what) {
					// 显示提示信息
					case 5:
						// msg.obj must be a HashMap holding a String under "msg". A wrong type
						// throws ClassCastException, which this case does not catch.
						HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
						String text = (String) map.get("msg");

						// Empty or missing text shows nothing.
						if (!TextUtils.isEmpty(text))
							GaeaGameToastUtil.ShowInfo(GaeaGame.CONTEXT, text);
						break;

					// 广点通初始化
					case 118:
						try {
							Context context = (Context) msg.obj;

						} catch (Exception e) {
							GaeaLog.e(TAG, "广点通 初始化失败：" + e.getMessage());
						}

						break;

					default:
						break;
					}
				}
			};

		}
	}
}
