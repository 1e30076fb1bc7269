/*
 * Shows a dialog with two agreement texts loaded from assets, each paired with its own checkbox.
 * The agree button is enabled only while both boxes are checked, and its click goes to the
 * listener the caller passes in. The constructor first looks up the views, then sizes the window
 * and wires the checkboxes, then attaches the caller's listener. This order matters because the
 * later steps read the view fields that the first step fills.
 */
package com.welbetec.gaeagame.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;

/**
 * 用户协议与隐私协议确认页
 */
public class GaeaGameUserAgreementDialog extends Dialog {
	private static final String TAG = "GaeaGameUserAgreementDialog";
	private TextView tv_detail_useragreement, tv_detail_userinfoagreement;
	private CheckBox userRegAgreementBox;
	private CheckBox userInfoAgreementBox;
	private Button agreeBtn;

	public GaeaGameUserAgreementDialog(Context context, View.OnClickListener onClickListener) {
		// The theme is looked up by name at runtime; if no style of that name exists in the
		// package, getIdentifier returns 0 and Dialog falls back to its default theme.
		super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		initUserAgreementDialogUI(context);
		setUserAgreementDialogUI(context);
		setListener(onClickListener);
	}

	private void initUserAgreementDialogUI(Context context) {
		setCancelable(true);
		// The layout and ids are resolved by name through GaeaGameRhelperUtil; setContentView must
		// run before any findViewById, or every lookup returns null.
		setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_registagreement_dialog"));
		userRegAgreementBox = (CheckBox) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "cbx_registagreement"));
		userInfoAgreementBox = (CheckBox) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "cbx_userinfoagreement"));
		agreeBtn = (Button) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "btn_agree"));
		tv_detail_useragreement = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_detail_useragreement"));
		tv_detail_userinfoagreement = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_detail_userinfoagreement"));
		TextView tv_registagreement = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_registagreement"));
		// ScrollingMovementMethod lets the long agreement text scroll inside its fixed-size
		// TextView.
		tv_registagreement.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_registagreement.setText(GaeaGameUtil.getFromAssets(context, "registagreement.txt"));
		TextView tv_userinfoagreement = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_userinfoagreement"));
		tv_userinfoagreement.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_userinfoagreement.setText(GaeaGameUtil.getFromAssets(context, "userinfoagreement.txt"));
	}

	public void setUserAgreementDialogUI(Context context) {
		// The context is cast to Activity, so passing any other Context makes the constructor
		// throw ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		int width = m.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
		int height = m.getDefaultDisplay().getHeight(); // 手机屏幕的高度

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog fills the display minus fixed pixel margins: on a 1080x1920 display it
		// becomes 1000x1820, centred.
		lp.width = width - 80; // 设置宽度
		lp.height = height - 100; // 设置高度
		dialogWindow.setAttributes(lp);
		// Checking one box enables the button only if the other is already checked, and unchecking
		// either box disables it; the button's state before any change comes from the layout.
		userRegAgreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (userInfoAgreementBox.isChecked()) {
						agreeBtn.setEnabled(true);
					}
				} else {
					agreeBtn.setEnabled(false);
				}
			}
		});
		userInfoAgreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (userRegAgreementBox.isChecked()) {
						agreeBtn.setEnabled(true);
					}
				} else {
					agreeBtn.setEnabled(false);
				}
			}
		});
		tv_detail_useragreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_detail_userinfoagreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * With a null listener the agree button gets no click handler at all.
	 */
	private void setListener(final View.OnClickListener onClickListener) {
		if (onClickListener != null) {
			agreeBtn.setOnClickListener(onClickListener);
		}
	}

}
