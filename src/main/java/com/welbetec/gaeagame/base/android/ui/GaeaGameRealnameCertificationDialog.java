/*
 * Real-name verification dialog. The loginOrPay flag chooses between a login layout and a pay
 * layout, and that choice also sets which views exist and are visible. Each button first dismisses
 * the dialog through DialogFragmentHelper under the tag "GaeaGameRealnameCertificationDialog". It
 * then either reports to the static GaeaGameRealnameCertification.rcListener, starts
 * doCertification, or switches account. The global flag GaeaGameData.CONTINUE_BIND controls
 * whether the skip link is shown.
 */
package com.welbetec.gaeagame.base.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.realname.GaeaGameRealnameCertification;
import com.welbetec.gaeagame.base.android.utils.DialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;

import java.lang.reflect.Method;

public class GaeaGameRealnameCertificationDialog extends Dialog {
	private final static String TAG = GaeaGameRealnameCertificationDialog.class
			.getSimpleName();
	private EditText et_name;
	private EditText et_idcard;
	private Button bt_verify;
	private ImageView iv_close;
	
	private TextView tv_security_skip;
	private TextView tv_switch;
	/**
	 * 1 selects the login layout, with a switch link and no close button. 0 selects the pay
	 * layout. No other value selects a layout.
	 */
	private int loginOrPay;

	public GaeaGameRealnameCertificationDialog(Context context, int loginOrPay) {
		super(context, context.getResources().getIdentifier(
				"Translucent_NoTitle", "style", context.getPackageName()));
		this.loginOrPay = loginOrPay;
		initRealnameCertificationDialogUI(context);
		setRealnameCertificationDialogUI(context);
	}
	
	/**
	 * loginOrPay keeps its default of 0 here, so this constructor always shows the pay layout with
	 * a visible close button.
	 */
	public GaeaGameRealnameCertificationDialog(Context context) {
		super(context, context.getResources().getIdentifier(
				"Translucent_NoTitle", "style", context.getPackageName()));
		initRealnameCertificationDialogUI(context);
		setRealnameCertificationDialogUI(context);
	}

	private void initRealnameCertificationDialogUI(final Context context) {
		// The back key and outside touches cannot dismiss the dialog, so the skip, switch and
		// close handlers are the only ways out.
		setCancelable(false);
		// The layout must be set before the lookups below, since every id is resolved against it.
		if (loginOrPay == 1) {
			setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(context,
					"com_gaeagame_real_name_certification_login"));
		} else if (loginOrPay == 0) {
			setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(context,
					"com_gaeagame_real_name_certification_pay"));
		}
		tv_security_skip = (TextView) findViewById(GaeaGameRhelperUtil
				.getIdResIDByName(context, "tv_security_skip"));
		et_name = (EditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(
				context, "et_name"));
		et_idcard = (EditText) findViewById(GaeaGameRhelperUtil
				.getIdResIDByName(context, "et_idcard"));
		bt_verify = (Button) findViewById(GaeaGameRhelperUtil.getIdResIDByName(
				context, "bt_verify"));
		// tv_switch is looked up only in login mode and otherwise stays null, which the null check
		// before its listener relies on.
		if (loginOrPay == 1) {
			tv_switch = (TextView) findViewById(GaeaGameRhelperUtil
					.getIdResIDByName(context, "tv_switch"));
		}
		iv_close = (ImageView) findViewById(GaeaGameRhelperUtil
				.getIdResIDByName(context, "iv_close"));
	}

	private void setRealnameCertificationDialogUI(final Context context) {
		// "1" shows the skip link and "0" hides it. Any other value leaves the visibility the
		// layout declares.
		if (GaeaGameData.CONTINUE_BIND.equals("1")) {
			tv_security_skip.setVisibility(View.VISIBLE);
		} else if (GaeaGameData.CONTINUE_BIND.equals("0")) {
			tv_security_skip.setVisibility(View.GONE);
		}
		
		if(loginOrPay == 1){
			iv_close.setVisibility(View.GONE);
		}else{
			iv_close.setVisibility(View.VISIBLE);
		}
		
		tv_security_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping dismisses the dialog and reports success to the listener even though no
				// verification took place.
				DialogFragmentHelper.dismissDialog("GaeaGameRealnameCertificationDialog", true);
				if(GaeaGameRealnameCertification.rcListener != null){
					GaeaGameRealnameCertification.rcListener.onSuccess();
				}
			}
		});

		bt_verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String idcard = et_idcard.getText().toString().trim();
				// Input is trimmed first, so whitespace-only entries count as empty. In that case
				// a toast is shown and no request is made.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
					GaeaGameToastUtil.ShowLongInfo(context.getResources()
							.getString(GaeaGameRhelperUtil.getStringResIDByName(
									context, "zh_cn_com_gaeagame_realname_input_empty")));
					return;
				}
				// This handler does not dismiss the dialog; it stays open while doCertification
				// runs.
				GaeaGameRealnameCertification.doCertification(name, idcard);
			}
		});

		if (tv_switch != null) {
			tv_switch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragmentHelper.dismissDialog("GaeaGameRealnameCertificationDialog", true);
					try {
						// The login class and its static gaeaSwitchAccount method are found by
						// name at runtime. Any exception is ignored, so if the lookup fails the
						// dialog is already gone and no switch happens.
						Class<?> gaeaLogin = Class.forName("com.welbetec.gaeagame.login.GaeaGameLogin");
						Method switchAccount = gaeaLogin.getMethod("gaeaSwitchAccount", Context.class, GaeaGameCallback.class);
						switchAccount.invoke(null, GaeaGame.CONTEXT, GaeaGame.gaeaLoginCenterListener);
					}catch(Exception e){
						
					}
				}
			});
		}
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close button is visible only in pay mode. Closing reports onFail with code
				// 1001 and the message "取消实名认证".
				DialogFragmentHelper.dismissDialog("GaeaGameRealnameCertificationDialog", true);
				if(GaeaGameRealnameCertification.rcListener != null){
					GaeaGameRealnameCertification.rcListener.onFail(1001, "取消实名认证");
				}
				
			}
		});
	}
}
