/*
 * Opens the Sina authorization dialog by asking GaeaGameDialogFragmentHelper to show the
 * GAEAGAME_SINA_AUTHORIZATION_DIALOG type with the login dialog provider.
 */
package com.welbetec.gaeagame.login.authorization.sina;

import android.content.Context;

import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

public class GaeaGameBtnSinaWeibo {

	private static final String TAG = "GaeaGameGaeaBtnSinaweibo";

	public static void gaeaGameGaeabtnsinaweibo(Context context) {
		GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(
				GaeaGameDialogFragmentType.GAEAGAME_SINA_AUTHORIZATION_DIALOG,
				LoginDialogProviderImpl.getInstance(), true);
	}

}
