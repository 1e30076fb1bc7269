/*
 * Password step of the phone login. It shows the number chosen in the mobile dialog and logs in
 * with that number and a typed password. It also links to the verification code, appeal and
 * forgot-password dialogs. It reads PHONE_NUMBER, COUNTRY_CODE and MOBILE from GaeaGameLoginData,
 * so it only has meaningful values after the mobile dialog's next button has stored them.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.HashMap;
import java.util.Map;

public class GaeaGamePwdLoginDialog extends GaeaGameBaseDialog {
    private ImageView iv_arrow_left;
    private TextView tv_mobile_send;
    private TextView tv_verification_code;
    private TextView tv_question;
    private TextView tv_forget_pwd;
    private Button btn_login;
    /**
     * Custom field with a tap-to-reveal icon; the layout must declare input_pwd as
     * GaeaGamePasswordEditText or the cast in initPwdLoginDialogUI fails.
     */
    private GaeaGamePasswordEditText edt_input_pwd;
    public GaeaGamePwdLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_password";
    }

    @Override
    protected void initView() {
        initPwdLoginDialogUI();
        // Views are looked up before listeners are attached, because the setup below uses every
        // field.
        setPwdLoginDialogUI(mContext);
    }

    private void initPwdLoginDialogUI() {
        iv_arrow_left = (ImageView) findViewById("arrow_left");
        tv_mobile_send = (TextView) findViewById("mobile_send");
        tv_verification_code = (TextView) findViewById("verification_code");
        tv_question = (TextView) findViewById("question");
        tv_forget_pwd = (TextView) findViewById("forget_pwd");
        btn_login = (Button) findViewById("login");
        edt_input_pwd = (GaeaGamePasswordEditText) findViewById("input_pwd");
    }

    private void setPwdLoginDialogUI(final Context context) {
        // Both the back arrow and the verification code link open the verification code dialog and
        // pass this dialog's type as the "from" argument. Neither calls dismissDialog here.
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG,
                        GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        //将电话号码和区号拼接
        tv_mobile_send.setText("即将登录" + GaeaGameLoginData.COUNTRY_CODE + GaeaGameLoginData.PHONE_NUMBER);
        // 跳转到验证码登陆界面
        tv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG,
                        GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_APPEAL_DIALOG,
                        GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so a password of only spaces counts as empty and shows
                // the toast without sending a request.
                String password = edt_input_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    GaeaGameToastUtil.ShowLongInfo("密码不能为空");
                } else {
                    // The request sends MOBILE as the username: the area code without its first
                    // character, an underscore, then the number, such as "86_13800138000". The
                    // type is "password", and this dialog's type goes along to gaeaLogin.
                    Map<String, String> params = new HashMap<>();
                    params.put("username", GaeaGameLoginData.MOBILE);
                    params.put("password", password);
                    params.put("type", "password");
                    GaeaGameLogin.gaeaLogin(context, params, GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG);
                }
            }
        });
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_FORGET_PWD_DIALOG,
                        GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
    }
}
