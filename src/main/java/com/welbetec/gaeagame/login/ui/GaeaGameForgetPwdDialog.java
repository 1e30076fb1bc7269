/*
 * Runs a password-reset dialog with two routes, phone or email, chosen by a radio group that shows
 * one form, hides the other and sets isPhone. Each "get code" button checks its input and posts a
 * reset-apply request; on success the listener disables that button and starts its countdown
 * timer. The confirm button builds username, new password and token from the active form and posts
 * the reset request; on success it triggers the back arrow and, for phone, copies the number into
 * GaeaGameLoginData. An area-code popup lists codes parsed from a stored JSON list and reports the
 * pick through mHandler.
 */
package com.welbetec.gaeagame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGameBaseHandler;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.base.sqlite.GaeaGameSharedPreferencesUtil;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.adapter.GaeaGameAreaCodeAdapter;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.model.GaeaGameAreaCode;
import com.welbetec.gaeagame.login.utils.GaeaGameLoginUtils;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaeaGameForgetPwdDialog extends GaeaGameBaseDialog {
    private static final String TAG = "GaeaGameForgetPwdDialog";
    /**
     * Simple class name of the dialog that opened this one; the back arrow compares it to choose
     * which dialog to reopen, and any other value only dismisses.
     */
    private final String from;
    private ImageView iv_arrow_left;
    private RadioGroup rg_forget_type;
    private RelativeLayout rl_email;
    private RelativeLayout rl_phone;
    private Button btn_confirm;
    /**
     * Shared switch between the two forms: set by the radio listener, then read by the confirm
     * button, by doHttpResetPwdApply for the request type, and by both HTTP listeners when a
     * response arrives.
     */
    private boolean isPhone = true;//默认手机找回方式
    //手机区域编码相关
    private RelativeLayout rl_area_code;
    private TextView tv_area_code;
    private ImageView iv_arrow_areacode;
    private EditText et_phone_number;
    private EditText input_code_phone;
    private TextView tv_getcode_phone;
    private GaeaGamePasswordEditText input_pwd_phone;
    private PopupWindow popupWindow;
    /**
     * Indexed by position: the handler reads message.arg1 as an index into this list, so its order
     * must match the order given to the area-code adapter.
     */
    private List<GaeaGameAreaCode> areaCodes;
    /**
     * True while the area-code popup is showing; set when it opens and cleared in its dismiss
     * listener, so repeated taps cannot open it twice.
     */
    private boolean isPopupShowing;
    /**
     * Created in setPhoneView and started only by ForgetPwdGetCodeListener after a successful code
     * request.
     */
    CountDownTimer timer_phone;

    //邮箱相关
    EditText et_email;
    EditText input_code_email;
    TextView tv_getcode_email;
    GaeaGamePasswordEditText input_pwd_email;
    CountDownTimer timer_email;
    /**
     * Passed to the area-code adapter so a picked row can be sent back here as a message.
     */
    private Handler mHandler = new GaeaGameForgetPwdHandler(this);

    public GaeaGameForgetPwdDialog(Context context, String from) {
        super(context);
        this.from = from;
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_forgetpwd";
    }

    /**
     * Order matters: the first step finds rl_phone and the other base views that the listeners and
     * popup setup below read, and the phone popup takes its width from rl_phone.
     */
    @Override
    protected void initView() {
        initForgetPwdDialogUI();
        setForgetPwdDialogUI(mContext, from);
        initPhoneView(mContext);
        initEmailView(mContext);
    }

    private void initForgetPwdDialogUI() {
        iv_arrow_left = (ImageView) findViewById("iv_arrow_left");
        rg_forget_type = (RadioGroup) findViewById("rg_forget_type");
        rl_email = (RelativeLayout) findViewById("rl_email");
        rl_phone = (RelativeLayout) findViewById("rl_phone");
        btn_confirm = (Button) findViewById("btn_confirm");
    }

    /**
     * Wires the back arrow, the route switch and the confirm button; all three read fields that
     * initForgetPwdDialogUI must have filled first.
     */
    private void setForgetPwdDialogUI(final Context context, final String from) {
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_FORGET_PWD_DIALOG);
                // Only the two login dialogs are matched; any other caller name just closes this
                // dialog without reopening anything.
                if (from.equals(GaeaGameAccountLoginDialog.class.getSimpleName())) {
                    mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                } else if (from.equals(GaeaGamePwdLoginDialog.class.getSimpleName())) {
                    mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_PWD_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                }
            }
        });

        rg_forget_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids are looked up by resource name on every change, because the layout is
                // resolved by name rather than through generated constants.
                if (checkedId == GaeaGameRhelperUtil.getIdResIDByName(context, "rb_phone")) {
                    isPhone = true;
                    rl_phone.setVisibility(View.VISIBLE);
                    rl_email.setVisibility(View.GONE);
                } else if (checkedId == GaeaGameRhelperUtil.getIdResIDByName(context, "rb_email")) {
                    isPhone = false;
                    rl_email.setVisibility(View.VISIBLE);
                    rl_phone.setVisibility(View.GONE);
                }
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username;
                String new_password;
                String token;
                if (isPhone) {
                    // Phone input is checked before anything is read from the code or password
                    // fields, so an invalid number stops here with its own message.
                    String countryCode = tv_area_code.getText().toString().trim();
                    String phoneNumber = et_phone_number.getText().toString().trim();
                    if (!GaeaGameLoginUtils.isPhoneNumberValid(phoneNumber, countryCode)) {
                        GaeaGameToastUtil.ShowLongInfo("手机号码无效，请重新输入");
                        return;
                    }
                    // Drops the first character of the area code and joins with an underscore,
                    // e.g. area code "+86" and number "13800000000" give "86_13800000000"; the
                    // same form is used when requesting a code.
                    username = countryCode.substring(1) + "_" + phoneNumber;
                    new_password = input_pwd_phone.getText().toString().trim();
                    token = input_code_phone.getText().toString().trim();
                } else {
                    username = et_email.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        GaeaGameToastUtil.ShowLongInfo("邮箱不能为空，请重新输入");
                        return;
                    }
                    new_password = input_pwd_email.getText().toString().trim();
                    token = input_code_email.getText().toString().trim();
                }
                // Token is checked before the password, so when both are empty only the missing
                // code is reported.
                if (TextUtils.isEmpty(token)) {
                    GaeaGameToastUtil.ShowLongInfo("验证码不能为空，请重新输入");
                } else if (TextUtils.isEmpty(new_password)) {
                    GaeaGameToastUtil.ShowLongInfo("密码不能为空，请重新输入");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("new_password", new_password);
                    params.put("token", token);
                    // The listener keeps only a weak reference to this dialog, so the dialog is
                    // not held alive while the request is in flight.
                    GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_RESET_PASSWORD, params, "POST",
                            new ProgressSubscriber(context, new ForgetPwdConfirmListener(GaeaGameForgetPwdDialog.this),
                                    false, ProgressSubscriber.ProgressType.EMPTY));
                }
            }
        });
    }

    /**
     * Handles the reset result; if the dialog has already been collected, a success only shows the
     * toast.
     */
    private static class ForgetPwdConfirmListener implements IHttpResultListener {
        private WeakReference<GaeaGameForgetPwdDialog> mReference;

        public ForgetPwdConfirmListener(GaeaGameForgetPwdDialog dialog) {
            mReference = new WeakReference<>(dialog);
        }

        @Override
        public void onComplete(String response) {
            GaeaGameToastUtil.ShowLongInfo("密码修改成功");
            GaeaGameForgetPwdDialog dialog = mReference.get();
            if (dialog != null) {
                // Reuses the back-arrow handler to dismiss this dialog and reopen the caller; the
                // fields below are still read from the dismissed dialog's views.
                dialog.iv_arrow_left.callOnClick();
                if (dialog.isPhone) {
                    // Only the phone route is stored; MOBILE is rebuilt in the same "code_number"
                    // form used as the username.
                    GaeaGameLoginData.COUNTRY_CODE = dialog.tv_area_code.getText().toString().trim();
                    GaeaGameLoginData.PHONE_NUMBER = dialog.et_phone_number.getText().toString().trim();
                    GaeaGameLoginData.MOBILE = GaeaGameLoginData.COUNTRY_CODE.substring(1) + "_" + GaeaGameLoginData.PHONE_NUMBER;
                }
            }
        }

        @Override
        public void onFail(int code, String msg) {
            GaeaGameToastUtil.ShowLongInfo(msg);
        }

        @Override
        public void onError(Exception ex) {
            GaeaGameToastUtil.ShowLongInfo(ex.getMessage());
        }
    }

    private void initPhoneView(Context context) {
        rl_area_code = (RelativeLayout) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "rl_area_code"));
        tv_area_code = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_area_code"));
        iv_arrow_areacode = (ImageView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "iv_arrow_areacode"));
        et_phone_number = (EditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "et_phone_number"));
        input_code_phone = (EditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "input_code_phone"));
        tv_getcode_phone = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_getcode_phone"));
        input_pwd_phone = (GaeaGamePasswordEditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "input_pwd_phone"));
        initPhonePopupWindow(context);
        setPhoneView(context);
    }

    /**
     * Builds the area-code dropdown once per initPhoneView call; the list view's adapter gets
     * mHandler so row picks come back as messages.
     */
    private void initPhonePopupWindow(final Context context) {
        // Measures rl_phone before its layout params are used for the popup width below.
        rl_phone.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View loginwindow = ((Activity) context).getLayoutInflater().inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_login_options"), null);
        ListView listView = (ListView) loginwindow.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "list"));
        areaCodes = new ArrayList<>();
        // Expects a JSON array of objects with "code" and "area" strings; on any parse error the
        // error is logged and areaCodes keeps whatever entries were added before it, possibly
        // none.
        String smsList = GaeaGameSharedPreferencesUtil.getSmsList(context);
        try {
            JSONArray jsonArray = new JSONArray(smsList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                GaeaGameAreaCode areaCode = new GaeaGameAreaCode();
                areaCode.setCode(jo.getString("code"));
                areaCode.setArea(jo.getString("area"));
                areaCodes.add(areaCode);
            }
        } catch (Exception e) {
            GaeaLog.e("GaeaGameMobileLoginDialog", "initPopupWindow:" + e.toString());
        }
        GaeaGameAreaCodeAdapter areaCodeAdapter = new GaeaGameAreaCodeAdapter(context, mHandler, areaCodes);
        listView.setAdapter(areaCodeAdapter);
        if (popupWindow == null) {
            // Created only when absent; height is 41 * 2 + 40 = 122 dp converted to pixels.
            popupWindow = new PopupWindow(loginwindow, rl_phone.getLayoutParams().width, GaeaGameUtil.dip2px(context, 41 * 2 + 40), true);
        }
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, including outside touches and a pick from the handler, so the
        // arrow is reset and isPopupShowing cleared in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow_areacode.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_areacode"));
                iv_arrow_areacode.setRotation(0);
                popupWindow.dismiss();
                isPopupShowing = false;
            }
        });
    }

    private void setPhoneView(final Context context) {
        // Total length is count_down_seconds in milliseconds with a one-second tick; e.g. with 60
        // seconds the label shows whole seconds remaining, truncated by the integer division.
        timer_phone = new CountDownTimer(GaeaConfig.count_down_seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getcode_phone.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clickable is switched off only by ForgetPwdGetCodeListener when the timer
                // starts, so the finish step restores it.
                tv_getcode_phone.setClickable(true);
                tv_getcode_phone.setText("重新获取");
            }
        };
        rl_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against reopening while already shown; isPopupShowing is reset only by the
                // popup's dismiss listener.
                if (!isPopupShowing) {
                    iv_arrow_areacode.setRotation(180);
                    // Shows the list below the area-code row, shifted 5 pixels down, and flips the
                    // arrow to point up until dismissal.
                    popupWindow.showAsDropDown(rl_area_code, 0, 5);
                    isPopupShowing = true;
                }
            }
        });

        tv_getcode_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countryCode = tv_area_code.getText().toString().trim();
                String phoneNumber = et_phone_number.getText().toString().trim();
                if (!GaeaGameLoginUtils.isPhoneNumberValid(phoneNumber, countryCode)) {
                    GaeaGameToastUtil.ShowLongInfo("手机号码无效，请重新输入");
                    return;
                }
                // Username is built the same way as in the confirm button, so the code is
                // requested for the same account that will be reset.
                doHttpResetPwdApply(context, countryCode.substring(1) + "_" + phoneNumber);
            }
        });
    }

    private void initEmailView(Context context) {
        et_email = (EditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "et_email"));
        input_code_email = (EditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "input_code_email"));
        tv_getcode_email = (TextView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_getcode_email"));
        input_pwd_email = (GaeaGamePasswordEditText) findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "input_pwd_email"));
        setEmailView(context);
    }

    /**
     * Mirrors setPhoneView for the email form, with its own timer and label, but without an
     * area-code popup.
     */
    private void setEmailView(final Context context) {
        timer_email = new CountDownTimer(GaeaConfig.count_down_seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getcode_email.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_getcode_email.setClickable(true);
                tv_getcode_email.setText("重新获取");
            }
        };
        tv_getcode_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_email.getText().toString().trim();
                // Email is only checked for being non-empty; its format is not validated here.
                if (TextUtils.isEmpty(email)) {
                    GaeaGameToastUtil.ShowLongInfo("邮箱不能为空，请重新输入");
                } else {
                    doHttpResetPwdApply(context, email);
                }
            }
        });
    }

    /**
     * Requests a verification code; type is taken from isPhone at call time, so it always matches
     * the form whose button was pressed.
     */
    private void doHttpResetPwdApply(final Context context, final String username) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("type", isPhone ? "mobile" : "mail");
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_RESET_PASSWORD_APPLY, params, "POST",
                new ProgressSubscriber(context, new ForgetPwdGetCodeListener(GaeaGameForgetPwdDialog.this),
                        true, ProgressSubscriber.ProgressType.VERIFY));
    }

    /**
     * Handles the code request; on success it locks the button of the form that made the request
     * and starts its countdown.
     */
    private static class ForgetPwdGetCodeListener implements IHttpResultListener {
        private WeakReference<GaeaGameForgetPwdDialog> mReference;
        private final boolean isPhone;

        public ForgetPwdGetCodeListener(GaeaGameForgetPwdDialog dialog) {
            mReference = new WeakReference<>(dialog);
            isPhone = dialog.isPhone;
        }

        @Override
        public void onComplete(String response) {
            GaeaGameForgetPwdDialog dialog = mReference.get();
            if (dialog != null) {
                // isPhone was taken when the request was made, so switching forms during the
                // request still starts the requesting form's timer.
                if (isPhone && dialog.timer_phone != null) {
                    dialog.tv_getcode_phone.setClickable(false);
                    dialog.timer_phone.start();
                }
                if (!isPhone && dialog.timer_email != null) {
                    dialog.tv_getcode_email.setClickable(false);
                    dialog.timer_email.start();
                }
            }
        }

        @Override
        public void onFail(int code, String msg) {
            GaeaGameToastUtil.ShowLongInfo(msg);
        }

        @Override
        public void onError(Exception ex) {
            GaeaLog.d(TAG, "ex=" + ex.getMessage());
            GaeaGameToastUtil.ShowLongInfo(ex.getMessage());
        }
    }

    private static class GaeaGameForgetPwdHandler extends GaeaGameBaseHandler<GaeaGameForgetPwdDialog> {

        public GaeaGameForgetPwdHandler(GaeaGameForgetPwdDialog outter) {
            super(outter);
        }

        /**
         * Message 1 means an area code was picked; arg1 is the index into areaCodes, and
         * dismissing the popup runs its listener, which resets the arrow and isPopupShowing.
         */
        @Override
        protected void handleMessage(GaeaGameForgetPwdDialog outter, Message message) {
            switch (message.what) {
                case 1:
                    outter.tv_area_code.setText(outter.areaCodes.get(message.arg1).getCode());
                    outter.popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Clears pending handler messages so an area-code pick queued before the stop is not applied
     * afterward, and cancels both countdowns so they stop updating the closed dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
        timer_phone.cancel();
        timer_email.cancel();
    }
}
