/*
 * Collects a username and password and sends them to GaeaGameLogin as a "password" login. The back
 * arrow returns to mobile login, and the forgot-password link opens that dialog with this one
 * recorded as its origin.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 盖亚游戏使用账号登录的提示框
 * */
public class GaeaGameAccountLoginDialog extends GaeaGameBaseDialog {
	private static final String TAG = GaeaGameAccountLoginDialog.class.getSimpleName();
	
	private ImageView iv_arrow_left; 
	private EditText et_input_user;
	/**
	 * The cast means the layout's input_pwd view must be a GaeaGamePasswordEditText, or binding
	 * fails.
	 */
	private GaeaGamePasswordEditText et_input_password;
	private Button bt_login;
	private TextView tv_forget_pwd;
	
	public GaeaGameAccountLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected String getlayoutResId() {
		return "com_gaeagame_login_account";
	}

	@Override
	protected void initView() {
		// Views must be bound first, because the listener setup dereferences them.
		initAccountLoginDialogUI();
		setAccountLoginDialogUI(mContext);
	}

	/** 初始化账号登录提示框UI控件 **/
	private void initAccountLoginDialogUI() {
		iv_arrow_left = (ImageView)findViewById("arrow_left");
		et_input_user = (EditText)findViewById("input_user");
		et_input_password = (GaeaGamePasswordEditText) findViewById("input_pwd");
		bt_login = (Button) findViewById("login");
		tv_forget_pwd = (TextView) findViewById("tv_forget_pwd");
	}
	
	/** 设置账号登录提示框控件功能逻辑 **/
	private void setAccountLoginDialogUI(final Context context) {
		iv_arrow_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭此selftDialog
				mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG);
        		//弹出上一个Dialog
				mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
				
			}
		});
		
		bt_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username = et_input_user.getText().toString().trim();
				// Both fields are trimmed, so "  abc " is sent as "abc" and input made only of
				// spaces counts as empty.
				String password = et_input_password.getText().toString().trim();
				// Login runs only when both fields are non-empty; otherwise a long toast asks for
				// both and nothing is sent.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					Map<String, String> parms = new HashMap<String, String>();
					
					parms.put("username", username);
					parms.put("password", password);
					// Marks the request as a password login.
					parms.put("type", "password");
					
					GaeaGameLogin.gaeaLogin(context, parms, GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG);
				} else {
					GaeaGameToastUtil.ShowLongInfo("用户名或密码不能为空");
				}
			}
		});
		
		tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the back arrow, this does not dismiss the login dialog; it only records
				// it as the origin of the forgot-password dialog.
				mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_FORGET_PWD_DIALOG, GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
				
			}
		});
	}
	
	

}
