/*
 * Runs a login dialog that requests an SMS code for the stored phone number, counts down before a
 * resend is allowed, collects the six-digit code and submits it as an "sms" login. The code is
 * typed either into a row of GaeaGameEditText boxes or into one EditText, whichever the layout
 * provides. A TextWatcher moves focus across the boxes and calls requestLogin once the last box is
 * filled. A Handler drives the countdown tick (1), pasted codes (2) and showing the timer (3). The
 * HTTP result comes back through VerificationHttpListener, which holds the dialog only weakly.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGameBaseHandler;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpMethods;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *  验证码弹窗
 */
public class GaeaGameVerificationCodeDialog extends GaeaGameBaseDialog {
    private static final String TAG = GaeaGameVerificationCodeDialog.class.getSimpleName();
    private TextView tv_mobile, tv_time, tv_send, tv_pwd_login, tv_question, tv_tos_privacy;
    private ImageView iv_arrow_left;
    private RelativeLayout verification_code_portrait;
    private EditText verification_code_land;
    /**
     * Static, so the value is shared by every instance and outlives any one dialog; getVerifyCode
     * sends a request only while this equals the full GaeaConfig.count_down_seconds.
     */
    private static int count = GaeaConfig.count_down_seconds;    // 倒计时秒数
    //记录上个界面dialog类型
    private String m_fromDialog = null;
    /**
     * Set when a full code is pasted through message 2, so the watcher skips per-box focus
     * stepping while the boxes are filled; requestLogin clears it.
     */
    private boolean paste = false;// 粘贴标识

    public GaeaGameVerificationCodeDialog(Context context, String fromDialog) {
        super(context);
        m_fromDialog = fromDialog;
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_verification_code";
    }

    @Override
    protected void initView() {
        // The views must be looked up before setVerificationCodeDialogUI wires them.
        initVerificationCodeDialogUI();
        setVerificationCodeDialogUI(mContext);
    }

    // 初始化控件
    private void initVerificationCodeDialogUI() {
        tv_mobile = (TextView) findViewById("mobile");
        tv_time = (TextView) findViewById("time");
        tv_send = (TextView) findViewById("send");
        tv_pwd_login = (TextView) findViewById("pwd_login");
        tv_question = (TextView) findViewById("question");
        tv_tos_privacy = (TextView) findViewById("tos_privacy");
        iv_arrow_left = (ImageView) findViewById("arrow_left");
        //横屏验证码输入框
        verification_code_land = (EditText) findViewById("verification_code_land");
        verification_code_portrait = (RelativeLayout) findViewById("verification_code_portrait");
    }

    // 给界面设置数据
    private void setVerificationCodeDialogUI(final Context context) {
        tv_mobile.setText("发送至" + GaeaGameLoginData.COUNTRY_CODE + GaeaGameLoginData.PHONE_NUMBER);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting count makes the full-count check in getVerifyCode pass. Renaming
                // m_fromDialog to this class's name lifts the skip that applies when the dialog
                // was opened from appeal or password login.
                count = GaeaConfig.count_down_seconds;
                m_fromDialog = "GaeaGameVerificationCodeDialog";
                getVerifyCode(context);
            }
        });
        tv_pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other links, this one leaves the current dialog open and passes it as
                // the origin of the appeal dialog.
                mFragmentHelper.showTargetDialogWithFrom(
                        GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_APPEAL_DIALOG,
                        GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        tv_tos_privacy.setText(getClickableSpan(context));
        tv_tos_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset means a later visit starts a fresh countdown and request.
                count = GaeaConfig.count_down_seconds;
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        //设置监听
        if(verification_code_portrait != null){
            // Only the first box starts focusable; the watcher unlocks later boxes one at a time
            // as digits arrive, so input fills the boxes in order.
            for (int i = 0; i < verification_code_portrait.getChildCount(); i++) {
                GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                et.setFocusable(i == 0);
                et.addTextChangedListener(mTextWatcher);
                // Each box is given the dialog's handler; message 2 expects the pasted code as a
                // String in msg.obj.
                et.setHandler(mHandler);
                if (i == 0) {
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                }
            }
        }else if(verification_code_land != null){
            verification_code_land.addTextChangedListener(mTextWatcher);
        }
        //键盘弹出方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //获取认证码
        getVerifyCode(context);
    }

    /**
     * 设置服务条款超链接
     */
    private SpannableString getClickableSpan(final Context context) {
        // Links are placed by index: 9 to 15 covers 《服务条款》 and 16 to 22 covers 《隐私政策》, so changing
        // this text requires changing both ranges.
        SpannableString spanStr = new SpannableString("登录即代表您已同意《服务条款》与《隐私政策》");
        //设置文字颜色
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(context.getResources().getString(GaeaGameRhelperUtil
                .getColorResIDByName(context, "com_gaeagame_tos_privacy_text_color")))), 0, spanStr.length(), 0);
        //设置服务条款超链接
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GaeaGameHttpMethods.doAgrementTermsofuse(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Without this override the link would be underlined; only the colour span set
                // above styles it.
                ds.setUnderlineText(false);
            }
        }, 9, 15, 0);
        //设置隐私政策超链接
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GaeaGameHttpMethods.doAgrementPrivacy(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 16, 22, 0);
        return spanStr;
    }

    /**
     * 要给输入框设置文本变化监听,用来自动登录
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // After a single character lands, the first focusable box's right-hand neighbour is
            // made focusable. The loop stops at the next-to-last box so that index i+1 always
            // exists.
            if (s.length() == 1 && !paste && verification_code_portrait != null) {
                for (int i = 0; i < verification_code_portrait.getChildCount() - 1; i++) {
                    GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                    GaeaGameEditText nextEt = (GaeaGameEditText) verification_code_portrait.getChildAt(i + 1);
                    if (et.isFocusable()) {
                        nextEt.setFocusable(true);
                        nextEt.setFocusableInTouchMode(true);
                        return;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(verification_code_portrait != null){
                // The focused box is locked and focus moves to the next one. When the sixth box
                // (index 5) holds focus after its digit, the code is treated as complete and login
                // is requested.
                if (s.toString().length() == 1 && !paste) {
                    for (int i = 0; i < verification_code_portrait.getChildCount() - 1; i++) {
                        GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                        GaeaGameEditText nextEt = (GaeaGameEditText) verification_code_portrait.getChildAt(i + 1);
                        if (et.isFocused()) {
                            et.setFocusable(false);
                            nextEt.requestFocus();
                            return;
                        } else if (verification_code_portrait.getChildAt(5).isFocused()) {
                            // 验证码输入完成
                            requestLogin();
                        }
                    }
                }
            }else{
                // In the single-field layout, login fires as soon as the text reaches six
                // characters.
                if(s.length() == 6) requestLogin();
            }

        }
    };

    /**
     * 登录
     */
    private void requestLogin() {
        hideKeyboard();
        Map<String, String> params = new HashMap<>();
        params.put("username", GaeaGameLoginData.MOBILE);
        // The code is the trimmed box texts joined in child order, for example boxes 1,2,3,4,5,6
        // give "123456", sent as the password with type "sms".
        StringBuffer sb = new StringBuffer();
        if(verification_code_portrait != null){
            for (int i = 0; i < verification_code_portrait.getChildCount(); i++) {
                GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                sb.append(et.getText().toString().trim());
            }
        }else if(verification_code_land != null){
            sb.append(verification_code_land.getText().toString().trim());
        }
        params.put("password", sb.toString());
        params.put("type", "sms");
        GaeaGameLogin.gaeaLogin(getContext(), params, GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG);
        // After submitting, pending ticks are removed and resend is shown again. The boxes are
        // cleared and focus returns to the first box, so a failed login can be retried.
        count = GaeaConfig.count_down_seconds;
        mHandler.removeMessages(1);
        tv_time.setVisibility(View.GONE);
        tv_send.setVisibility(View.VISIBLE);
        if(verification_code_portrait != null){
            for (int i = 0; i < verification_code_portrait.getChildCount(); i++) {
                GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                et.clearFocus();
                et.getText().clear();
                if (i == 0){
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                }
            }
        }else if(verification_code_land != null){
            verification_code_land.getText().clear();
        }
        paste = false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's visibility rather than forcing it to hide.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A WeakReference keeps a pending request from holding a closed dialog in memory. On success
     * it shows a toast, sends 3 to show the timer and schedules the first tick one second later.
     */
    private static class VerificationHttpListener implements IHttpResultListener {
        private WeakReference<GaeaGameVerificationCodeDialog> reference;

        public VerificationHttpListener(GaeaGameVerificationCodeDialog d) {
            reference = new WeakReference<>(d);
        }

        @Override
        public void onComplete(String data) {
            if (reference.get() != null) {
                GaeaGameToastUtil.ShowLongInfo(reference.get().getContext().getString(GaeaGameRhelperUtil.getStringResIDByName(
                        reference.get().getContext(), "zh_cn_com_gaeagame_get_areacode")));
                reference.get().mHandler.sendEmptyMessage(3);
                // 每隔一秒更新一次界面
                reference.get().mHandler.sendEmptyMessageDelayed(1, 1000);
            }

        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // Failure only shows the message; tv_send stays visible, so the user can ask again.
            GaeaGameToastUtil.ShowLongInfo(errMsg);
        }

        @Override
        public void onError(Exception e) {
            GaeaGameToastUtil.ShowLongInfo(e.getMessage());
        }
    }

    /**
     * 获取短信的验证码
     */
    private void getVerifyCode(Context context) {
        // Any earlier entry is cleared and the resend link shown before deciding whether to
        // request.
        if(verification_code_portrait != null){
            for (int i = 0; i < verification_code_portrait.getChildCount(); i++) {
                GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                et.setText("");
            }
        }else if(verification_code_land != null){
            verification_code_land.setText("");
        }
        tv_time.setText(count + "s");
        tv_time.setVisibility(View.GONE);
        tv_send.setVisibility(View.VISIBLE);

        //判断从哪跳转过来的，是否需要发送验证码请求
        if ("GaeaGameAccountAppealDialog".equals(m_fromDialog) || "GaeaGamePwdLoginDialog".equals(m_fromDialog)) {
            tv_time.setVisibility(View.GONE);
            tv_send.setVisibility(View.VISIBLE);
            return;
        }

        // A count below the full value means a countdown is running, so no new request is sent.
        if (count == GaeaConfig.count_down_seconds) {
            Map<String, String> params = new HashMap<>();
            params.put("username", GaeaGameLoginData.MOBILE);
            params.put("type", "login");
            // ProgressSubscriber wraps the listener with a LOGIN-type progress display while the
            // POST runs.
            GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_SEND_TOKEN, params, "POST",
                    new ProgressSubscriber(context, new VerificationHttpListener(GaeaGameVerificationCodeDialog.this), true, ProgressSubscriber.ProgressType.LOGIN));
        }
    }

    private Handler mHandler = new GaeaGameVerificationCodeHandler(GaeaGameVerificationCodeDialog.this);

    /**
     * GaeaGameBaseHandler hands each message to handleMessage together with the dialog as outter.
     */
    private static class GaeaGameVerificationCodeHandler extends GaeaGameBaseHandler<GaeaGameVerificationCodeDialog> {

        public GaeaGameVerificationCodeHandler(GaeaGameVerificationCodeDialog outter) {
            super(outter);
        }

        @Override
        protected void handleMessage(GaeaGameVerificationCodeDialog outter, Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick lowers count and re-posts itself; starting from 10 the display
                    // goes 09s, 08s and so on down to 00s. The next tick hits 0, resets count,
                    // hides the timer and shows resend.
                    if (count > 0) {
                        count--;
                        outter.tv_time.setText(count < 10 ? "0" + count + "s" : count + "s");
                        // 每隔一秒更新一次界面
                        outter.mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        count = GaeaConfig.count_down_seconds;
                        outter.tv_time.setText(count + "s");
                        outter.tv_time.setVisibility(View.GONE);
                        outter.tv_send.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    String codeText = (String) msg.obj;
                    //验证码长度不对不允许粘贴
                    if (codeText == null || codeText.length() != 6) return;
                    // The flag is set before the boxes are filled so the watcher does not step
                    // focus for each character.
                    outter.paste = true;
                    if(outter.verification_code_portrait != null){
                        for (int i = 0; i < outter.verification_code_portrait.getChildCount(); i++) {
                            GaeaGameEditText et = (GaeaGameEditText) outter.verification_code_portrait.getChildAt(i);
                            et.setText(String.valueOf(codeText.charAt(i)));
                        }
                    }
                    outter.requestLogin();
                    break;
                case 3:
                    outter.tv_time.setVisibility(View.VISIBLE);
                    outter.tv_send.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing pending ticks stops the handler from touching views after the dialog stops.
        // count is reset with them, so the next visit sends a request and counts down again.
        mHandler.removeCallbacksAndMessages(null);
        count = GaeaConfig.count_down_seconds;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Delete in the box layout moves focus from the focused box to the previous one and clears
        // that box. Returning false lets the key continue to default handling.
        if (verification_code_land == null && keyCode == KeyEvent.KEYCODE_DEL && verification_code_portrait != null) {
            //监听删除键
            for (int i = verification_code_portrait.getChildCount() - 1; i > 0; i--) {
                GaeaGameEditText et = (GaeaGameEditText) verification_code_portrait.getChildAt(i);
                GaeaGameEditText preEt = (GaeaGameEditText) verification_code_portrait.getChildAt(i - 1);
                if (et.isFocused()) {
                    et.clearFocus();
                    et.setFocusable(false);
                    preEt.setFocusableInTouchMode(true);
                    preEt.getText().clear();
                    preEt.requestFocus();
                    break;
                }
            }
        }
        return false;
    }
}
