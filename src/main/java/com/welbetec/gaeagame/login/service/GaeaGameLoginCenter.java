/*
 * Picks and starts a login route based on what the local account store holds. With no stored
 * account, it either opens the mobile-login dialog (when GaeaConfig.first_login is "login") or
 * logs in at once as "official" with an id built from the device. With stored accounts, it
 * auto-logs in with the most recent account's access token, or falls back to the existing-account
 * dialog. Switching accounts only opens one of those two dialogs. Callers must pass an Activity,
 * because the context is cast to one.
 */
package com.welbetec.gaeagame.login.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameGaeaLanguageManage;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.authorization.sina.GaeaGameBtnSinaWeibo;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.HashMap;
import java.util.Map;

public class GaeaGameLoginCenter
{private static final String TAG = GaeaGameLoginCenter.class.getSimpleName();
	
	/**
	 * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
	 * also sees the fully built object.
	 */
	private static volatile GaeaGameLoginCenter singleton = null;
	
	public static GaeaGameLoginCenter getInstance() {
		if (singleton == null) 
		{
			synchronized (GaeaGameLoginCenter.class) 
			{
				// Checked again under the lock because two threads can both pass the first check;
				// only the first one in creates the instance.
				if (singleton == null) 
				{
					singleton = new GaeaGameLoginCenter();
				}
			}
		}
		return singleton;
	}
	
	public void gaeaLoginCenter(final Context context){
		try
		{
			if(GaeaGameDBDao.getInstance(context).isNoGaeaAccount())
            {
			    if (GaeaConfig.first_login.equals("login")) {
	                // A null context or a finishing Activity skips the dialog and reports nothing.
	                if (context != null && !((Activity) context).isFinishing()) {
	                    GaeaGameDialogFragmentHelper.getInstance(context)
	                            .showTargetDialog(
	                                    GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG,
	                                    LoginDialogProviderImpl.getInstance());
	                }
			    }else{
			        // The id argument joins the IMEI and the Android ID with an underscore, so
			        // this path needs no user input.
			        GaeaGameLogin.gaeaOtherLogin(context, "official", GaeaGameUtil.getIMEI(context)+"_"+GaeaGameUtil.getLocalAndroidId(context), "", true);
			    }
            }
			else
			{
                if (context != null && !((Activity) context).isFinishing())
                {
                	GaeaGameAccount latestAccount = GaeaGameDBDao.getInstance(context)
                            .selectLatestLoginGaeaAccount();
                    if (latestAccount != null) {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("access_token", latestAccount.getAccessToken());
                        // Written to the shared static field before the auto-login call, so from
                        // here on it holds the latest account's refresh token.
                        GaeaGameData.REFRESH_TOKEN = latestAccount.getRefreshToken();
                        GaeaGameLogin.gaeaAutoLogin(context, param, true);
                    } else {
                    	GaeaGameDialogFragmentHelper.getInstance(context)
                                .showTargetDialog(
                                        GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG,
                                        LoginDialogProviderImpl.getInstance());
                    }
                }
            }

		} catch (Exception e)
        {
        	GaeaLog.e(TAG, "gaeaLoginCenter:" + e.toString());
            // Any failure above, including a ClassCastException from a non-Activity context, is
            // logged and reported to the global login listener instead of being thrown.
            GaeaGame.gaeaLoginCenterListener.onFail(new GaeaGameException(e));
        }
		

	}
	
	public void gaeaSwitchAccount(final Context context){
		// There is no catch here, unlike in gaeaLoginCenter, so a non-Activity context throws to
		// the caller; a null context or a finishing Activity does nothing.
		if (context != null && !((Activity) context).isFinishing()) {
        	
        	if(GaeaGameDBDao.getInstance(context).isNoGaeaAccount()){
        		GaeaGameDialogFragmentHelper.getInstance(context)
    	        .showTargetDialog(
    	                GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG,
    	                LoginDialogProviderImpl.getInstance());
        	}else{
        		GaeaGameDialogFragmentHelper.getInstance(context)
    	        .showTargetDialog(
    	                GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG,
    	                LoginDialogProviderImpl.getInstance());
        	}
            
        }
		
	}
	
	/**
	 * 提示用户，账号是否绑定其他账号的提示框
	 * 
	 * @param context
	 * @param type
	 * @return 提示框，Activity 正在结束时为 null
	 */
	private AlertDialog accountShowAlert(final Context context, final String type) {
		// Only an Activity is checked for finishing; other contexts go on to build the dialog.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		int style_id = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, style_id));
		builder.setTitle(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageVersionUpdateAccountNotice(context));
		// A type other than "facebook" or "sina" leaves the dialog with a title and buttons but no
		// message.
		if(type.equals("facebook"))
		{
			builder.setMessage(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageVersionUpdateFBAccountNotice(context));
		}else if(type.equals("sina")){
			builder.setMessage(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageVersionUpdateSinaAccountNotice(context));
		}
		
		// Not cancelable, so back presses and outside taps do not close it; the user must press a
		// button.
		builder.setCancelable(false);
		builder.setPositiveButton(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageVersionUpdateAccountOK(context),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						 // Only the "sina" type starts the Weibo action on confirm; "facebook"
						 // just closes.
						 if(type.equals("sina"))
		            		GaeaGameBtnSinaWeibo.gaeaGameGaeabtnsinaweibo(context);
						
					}
				});
		builder.setNegativeButton(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageVersionUpdateAccountCancel(context),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		// The dialog is only created here, not shown; the caller decides when to show it.
		return builder.create();
	}

}
