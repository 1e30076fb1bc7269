/*
 * Shows the phone-number step of the login flow. The user picks an area code from a drop-down
 * popup, types a number and presses next. The number is then checked and stored in
 * GaeaGameLoginData's static fields, and the verification code dialog opens. The first
 * GaeaConfig.firstpage_login_num entries of GaeaGameLoginData.loginModes appear as icons under the
 * form and run processLoginMode. Any further modes are reached through a "more" link to the
 * third-party dialog. Area-code picks come back from the list adapter as handler messages.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameBaseHandler;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.base.sqlite.GaeaGameSharedPreferencesUtil;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.adapter.GaeaGameAreaCodeAdapter;
import com.welbetec.gaeagame.login.authorization.qq.GaeaGameQQLoginManager;
import com.welbetec.gaeagame.login.authorization.sina.GaeaGameBtnSinaWeibo;
import com.welbetec.gaeagame.login.authorization.taptap.GaeaGameTapTapLoginManager;
import com.welbetec.gaeagame.login.authorization.wechat.GaeaGameWechatLoginManager;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.model.GaeaGameAreaCode;
import com.welbetec.gaeagame.login.model.GaeaGameLoginMode;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.GaeaGameLoginUtils;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaeaGameMobileLoginDialog extends GaeaGameBaseDialog {
    private static final String TAG = GaeaGameMobileLoginDialog.class.getSimpleName();
    private ImageView iv_arrow_left;
    private ImageView iv_arrow_areacode;
    private Button next;
    private EditText et_phone_number;
    private TextView tv_area_code;
    private RelativeLayout input_mobile;
    private PopupWindow popupWindow;
    private List<GaeaGameAreaCode> areaCodes;
    private LinearLayout login_layout;
    private TextView more_login;
    /**
     * Given to the area code adapter. A message with what 1 and arg1 set to a row index puts that
     * row's code into tv_area_code. Pending messages are cleared in onStop.
     */
    private Handler mHandler = new GaeaGameMobileLoginHandler(this);

    /**
     * True while the area code popup is showing. The popup's dismiss listener clears it, so the
     * two open handlers never call showAsDropDown on a popup that is already open.
     */
    private boolean isPopupShowing;

    public GaeaGameMobileLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_mobile";
    }

    @Override
    protected void initView() {
        // initLoginDialogUI must run first: it creates popupWindow through initPopupWindow, and
        // setLoginDialogUI calls methods on it straight away.
        initLoginDialogUI(mContext);
        setLoginDialogUI(mContext);
    }

    private void initLoginDialogUI(final Context context) {
        et_phone_number = (EditText) findViewById("phone_number");  //电话号码输入框
        next = (Button) findViewById("next");  //下一步
        iv_arrow_left = (ImageView) findViewById("arrow_left");  // 左侧箭头
        iv_arrow_areacode = (ImageView) findViewById("arrow_areacode");  //区号箭头
        tv_area_code = (TextView) findViewById("area_code");   //区号
        login_layout = (LinearLayout) findViewById("login_layout");    //登陆模式布局
        more_login = (TextView) findViewById("more_logins");
        input_mobile = (RelativeLayout) findViewById("input_mobile");
        initPopupWindow(context);
        // A negative count only logs an error and skips both the icon row and the "more" link.
        if (GaeaConfig.firstpage_login_num < 0 ) {
            GaeaLog.e(TAG, "登陆方式不能小于0");
        } else {
            // Fills the first firstpage_login_num child TextViews of login_layout from loginModes
            // in the same order. login_layout needs at least that many children and loginModes at
            // least that many entries, or getChildAt or get fails. For example, a count of 3 shows
            // modes 0, 1 and 2.
            for (int i = 0; i < GaeaConfig.firstpage_login_num; i++) {
                TextView loginTv = (TextView) login_layout.getChildAt(i);
                loginTv.setVisibility(View.VISIBLE);

                Drawable loginIcon = context.getResources().getDrawable(GaeaGameLoginData.loginModes.get(i).getIcon());
                // Bounds must be set because setCompoundDrawables draws with the drawable's
                // existing bounds; every icon is scaled to 20dp square.
                loginIcon.setBounds(0, 0, GaeaGameUtil.dip2px(context, 20), GaeaGameUtil.dip2px(context, 20));
                loginTv.setCompoundDrawables(loginIcon, null, null, null);
                // Captured as a final local so each listener keeps its own mode instead of reading
                // the loop index later.
                final GaeaGameLoginMode model = GaeaGameLoginData.loginModes.get(i);
                loginTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processLoginMode(context, model);
                    }
                });

            }
            // Modes past the first-page count are listed by the third-party dialog, which starts
            // its list at the same index. For example, 5 modes with a count of 3 leaves modes 3
            // and 4 for that screen.
            if (GaeaGameLoginData.loginModes.size() > GaeaConfig.firstpage_login_num) {
                more_login.setVisibility(View.VISIBLE);
                Drawable moreIcon = context.getResources().getDrawable(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_more"));
                moreIcon.setBounds(0, 0, GaeaGameUtil.dip2px(context, 20), GaeaGameUtil.dip2px(context, 20));
                more_login.setCompoundDrawables(moreIcon, null, null, null);
                more_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                        mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                    }
                });

            }
        }
     }

    private void initPopupWindow(final Context context) {
        // Unspecified specs let input_mobile compute its size before layout; the popup below takes
        // its width from input_mobile's layout params.
        input_mobile.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View loginwindow = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_login_options"), null);
        ListView listView = (ListView) loginwindow.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "list"));
        areaCodes = new ArrayList<>();

        // The area code list is a JSON array stored in shared preferences, and each object carries
        // "code" and "area" strings.
        String smsList = GaeaGameSharedPreferencesUtil.getSmsList(context);
        try {
            JSONArray jsonArray = new JSONArray(smsList);
            for(int i = 0; i < jsonArray.length(); i ++){
                JSONObject jo = jsonArray.getJSONObject(i);
                GaeaGameAreaCode areaCode = new GaeaGameAreaCode();
                areaCode.setCode(jo.getString("code"));
                areaCode.setArea(jo.getString("area"));
                areaCodes.add(areaCode);
            }
        }catch (Exception e) {
            GaeaLog.e("GaeaGameMobileLoginDialog", "initPopupWindow:" + e.toString());
        }
        GaeaGameAreaCodeAdapter areaCodeAdapter = new GaeaGameAreaCodeAdapter(context, mHandler, areaCodes);
        listView.setAdapter(areaCodeAdapter);
        // Created once. The popup is focusable (last argument true), 122dp tall and as wide as
        // input_mobile's layout params say.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(loginwindow, input_mobile.getLayoutParams().width, GaeaGameUtil.dip2px(context, 122), true);
        }


    }


    private void setLoginDialogUI(final Context context) {
        //如果本地没有保存过账号，则不显示左侧箭头
        iv_arrow_left.setVisibility(GaeaGameDBDao.getInstance(context).isNoGaeaAccount() ? View.GONE : View.VISIBLE);
        // Goes back to the saved-account login dialog, closing this one first.
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countryCode = tv_area_code.getText().toString().trim();
                final String phoneNumber = et_phone_number.getText().toString().trim();
                // Both values go into the check, so the number is judged against the chosen area
                // code. On failure nothing is stored and this dialog stays open.
                if (!GaeaGameLoginUtils.isPhoneNumberValid(phoneNumber, countryCode)) {
                    GaeaGameToastUtil.ShowLongInfo("手机号码无效，请重新输入");
                } else {
                    //保存手机号码
                    GaeaGameLoginData.PHONE_NUMBER = phoneNumber;
                    //保存区号
                    GaeaGameLoginData.COUNTRY_CODE = countryCode;
                    // Drops the first character of the area code and joins the rest to the number
                    // with an underscore: "+86" and "13800138000" give "86_13800138000". The
                    // password dialog later sends this as the username.
                    GaeaGameLoginData.MOBILE = countryCode.substring(1) + "_" + phoneNumber;
                    GaeaGame.GaeaGameHandler.sendEmptyMessage(3);
                    // The stored values must be set before this switch, because the following
                    // dialogs read them from GaeaGameLoginData.
                    mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                    mFragmentHelper.showTargetDialogWithFrom(GaeaGameDialogFragmentType.GAEAGAME_VERIFICATION_CODE_DIALOG,
                            GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                }
            }
        });
        // With the focusable popup, a touch outside closes it, which fires the dismiss listener
        // below and clears isPopupShowing.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow_areacode.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_areacode"));
                popupWindow.dismiss();
                isPopupShowing = false;
            }
        });
        // The arrow and the whole input row both open the same popup under input_mobile, with
        // offsets of -1,3 and 0,5 pixels. isPopupShowing stops a second show while it is open.
        iv_arrow_areacode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPopupShowing) {
                    iv_arrow_areacode.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_areacode"));
                    popupWindow.showAsDropDown(input_mobile, -1, 3);
                    isPopupShowing = true;
                }
            }
        });
        input_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPopupShowing) {
                    iv_arrow_areacode.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_areacode"));
                    popupWindow.showAsDropDown(input_mobile, 0, 5);
                    isPopupShowing = true;
                }
            }
        });

    }

    /**
     * Matches the mode's method string; a null mode or an unknown method does nothing and leaves
     * this dialog open. Only the account choice swaps dialogs here; the other choices start a
     * login directly.
     */
    private void processLoginMode(Context context, GaeaGameLoginMode loginMode) {
        if (loginMode != null) {
            if (loginMode.getMethod().equals("gaeagame_account_login")) {    //跳转到普通账号登陆界面
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            } else if (loginMode.getMethod().equals("gaeagame_fast_login")) {    //快速登陆
                // Quick login goes through the "official" channel with an id built as IMEI, an
                // underscore and the Android ID, and an empty third argument.
                GaeaGameLogin.gaeaOtherLogin(context, "official",
                        GaeaGameUtil.getIMEI(context) + "_" + GaeaGameUtil.getLocalAndroidId(context), "", false);
            } else if (loginMode.getMethod().equals("gaeagame_wechat_login")) {    //微信登陆
                GaeaGameWechatLoginManager.getInstance(context).wechatLogin();
            } else if (loginMode.getMethod().equals("gaeagame_qq_login")) {    //QQ登陆
                GaeaGameQQLoginManager.getInstance(context).qqLogin();
            } else if (loginMode.getMethod().equals("gaeagame_weibo_login")) {    //微博登陆
                GaeaGameBtnSinaWeibo.gaeaGameGaeabtnsinaweibo(context);
            }else if (loginMode.getMethod().equals("gaeagame_taptap_login")) {    //taptap登陆
                GaeaGameTapTapLoginManager.getInstance(context).tapTapLogin();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued area code messages so none reach this dialog's views after it stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so the handler class holds no implicit reference to the dialog; the dialog reaches
     * handleMessage as the outter argument.
     */
    private static class GaeaGameMobileLoginHandler extends GaeaGameBaseHandler<GaeaGameMobileLoginDialog> {

        public GaeaGameMobileLoginHandler(GaeaGameMobileLoginDialog outter) {
            super(outter);
        }

        @Override
        protected void handleMessage(GaeaGameMobileLoginDialog outter, Message message) {
            switch (message.what){
                case 1:    //选中区号
                    // arg1 is the row index from the adapter. The adapter was given this same
                    // areaCodes list, so its indexes match.
                    outter.tv_area_code.setText(outter.areaCodes.get(message.arg1).getCode());
                    outter.popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
