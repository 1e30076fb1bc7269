/*
 * Shows the account-appeal screen. Its back arrow returns to whichever dialog opened it, and its
 * self-help and manual-appeal buttons send the device id with the code "11" through the HTTP
 * helpers. The opener's name, given at construction, decides where back leads.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpMethods;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

/**
 * 盖亚游戏账号申诉的提示框
 */
public class GaeaGameAccountAppealDialog extends GaeaGameBaseDialog {
    private ImageView iv_arrow_left;
    private ImageView iv_self_help;
    private ImageView iv_manual_appeal;

    /**
     * The simple class name of the opening dialog. It must not be null, because the String switch
     * on a back click throws on null.
     */
    private String fromDialogType;


    public GaeaGameAccountAppealDialog(Context context, String fromDialogType) {
        super(context);
        this.fromDialogType = fromDialogType;
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_account_appeal";
    }

    @Override
    protected void initView() {
        // Views are bound before listeners are set, because the listener setup dereferences these
        // fields.
        initAccountAppealDialogUI(mContext);
        setAccountAppealDialogUI(mContext);
    }

    private void initAccountAppealDialogUI(Context context) {
        iv_arrow_left = (ImageView) findViewById("arrow_left");
        iv_self_help = (ImageView) findViewById("self_help");
        iv_manual_appeal = (ImageView) findViewById("manual_appeal");
    }

    private void setAccountAppealDialogUI(final Context context) {
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any name other than the two below makes the back arrow do nothing.
                switch (fromDialogType) {
                    case "GaeaGameVerificationCodeDialog":
                        // Opens the verification-code dialog with this dialog recorded as its
                        // origin, without dismissing this one first.
                        mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG, GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_APPEAL_DIALOG, LoginDialogProviderImpl.getInstance());
                        break;
                    case "GaeaGamePwdLoginDialog":
                        // Dismisses this dialog before reopening the password login.
                        mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_APPEAL_DIALOG);
                        mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                        break;
                }

            }
        });
        iv_self_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the same arguments as manual appeal; only the HTTP method differs.
                GaeaGameHttpMethods.doSelfHelp(context, GaeaGameUtil.getLocalDeviceId(context), "11");
            }
        });
        iv_manual_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GaeaGameHttpMethods.doManualAppeal(context, GaeaGameUtil.getLocalDeviceId(context), "11");
            }
        });

    }
}
