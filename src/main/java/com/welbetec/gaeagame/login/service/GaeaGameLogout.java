/*
 * Logs out by deleting every stored account, then reads the store again to report success, or
 * failure code 1 if any account remains.
 */
package com.welbetec.gaeagame.login.service;

import android.content.Context;

import com.welbetec.gaeagame.base.android.IGaeaLogoutListener;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.lib.log.GaeaLog;

public class GaeaGameLogout {
	private static final String TAG = "GaeaGameGaeaLogout";

	private static String logout_name;

	private static String logout_pwd;

	private static String logout_type;
	
	/**
     * 注销：删除本地保存的账号，并通过监听器返回结果
     *
     * @param context                    上下文
     * @param Logout_Listener            注销监听器
     */
	public static void logout(Context context, final IGaeaLogoutListener Logout_Listener) {
		GaeaGameDBDao.getInstance(context).deleteGaeaAccounts();
		try {
			if(GaeaGameDBDao.getInstance(context).isNoGaeaAccount())
			{
				Logout_Listener.onSuccess("注销成功");
			}
			else
			{
				Logout_Listener.onFail(1, "注销失败");
			}
		} catch (Exception e) {
			// Exceptions from the check or the listener, including one from a null listener, are
			// only logged, so the caller hears nothing. The deletion sits outside the try, so its
			// failures reach the caller.
			GaeaLog.e(TAG,e.toString());
		}
		
	}
}
