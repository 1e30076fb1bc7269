/*
 * Adapts the shared wrapper base class to the GaeaGame channel SDK. It initializes GaeaGame and
 * runs login, account switch, payment, user-center and nickname updates through it, turning each
 * GaeaGame callback into a numeric result code plus an HJResultCode string for the game. Login
 * state lives in the flags isLoggingIn, isLogout and isSwitchAccount plus the inherited isLogin, and
 * logout() changes which GaeaGame call the next channelSDKLogin makes. Every successful login or
 * switch stores uid and token in the HJUserInfo singleton, then hands them to HJApi.userInfo and
 * HJTouFangManager. Lifecycle, register, purchase and event calls go on to HJTouFangManager, and
 * community entry points open the TapTap forum, an installed app or WeChat.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welbetec.gaeagame.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.soltaza.HJApi;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;
import com.taptap.forum.TapTapSdk;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 渠道的包装类。用来处理接口的逻辑
 */

public class HJWrapper extends HJBaseWrapper {
    /**
     * Lazily created by getInstance and then shared by every caller; the constructor is private,
     * so no second instance is built here.
     */
    private static HJWrapper instance = null;

    /**
     * Cleared to false on each successful login in channelSDKLogin; a successful switchAccount
     * leaves it unchanged.
     */
    public boolean isSwitchAccount = false;
    //判断是否登出
    private boolean isLogout = false;

    private HJWrapper() {

    }

    /**
     * Double-checked lock: the unsynchronized null test skips locking once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static HJWrapper getInstance() {
        if (instance == null) {
            synchronized (HJWrapper.class) {
                if (instance == null) {
                    instance = new HJWrapper();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化渠道SDK
     */
    @Override
    protected void initChannelSDK() {
        // Starts GaeaGame init asynchronously; the HJTouFangManager.init call below runs right
        // after this call without waiting for the GaeaGame outcome.
        GaeaGame.init(mContext, new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HJLog.d("GaeaGame init success" + response);
                isSDKInitialization = true;
                // INIT_SUCCESS with code 0 goes out here only if isHJInitialization is already
                // true; otherwise this callback reports nothing and just leaves
                // isSDKInitialization set.
                if (isHJInitialization && isSDKInitialization) {
                    mResultListener.dispatchResult(HJResultCode.INIT_SUCCESS.getCode(), HJResultCode.INIT_SUCCESS.toString(), null);
                }
            }

            @Override
            public void onFail(GaeaGameException error) {
                if (error != null) {
                    HJLog.exception(error);
                }
                HJLog.d("init Failed");
                // Each failure reports INIT_FAILED with code -1 and schedules initChannelSDK again
                // 3000 ms later on mHandler. A device that keeps failing therefore gets a -1 every
                // 3 seconds with no retry limit, and each retry also calls HJTouFangManager.init
                // again.
                mResultListener.dispatchResult(HJResultCode.INIT_FAILED.getCode(), HJResultCode.INIT_FAILED.toString(), null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initChannelSDK();
                    }
                }, 3 * 1000);
            }
        });
        // 初始化投放sdk
        HJTouFangManager.init(mContext,mHJInitInfo);
    }

    /**
     * 渠道SDK登录
     */
    @Override
    protected void channelSDKLogin() {
        // Marks a login as in flight; switchAccount checks this flag to refuse a second request,
        // and every callback below clears it.
        isLoggingIn = true;
        // After logout() has set isLogout, login goes through GaeaGame.switchAccount instead of
        // GaeaGame.login; clearing isLogout on success sends the following login back to the plain
        // path.
        if (isLogout) {
            GaeaGame.switchAccount(mContext, new GaeaGameCallback<GaeaAccountData>() {
                @Override
                public void onSuccess(GaeaAccountData accountData) {
                    isLoggingIn = false;
                    isLogout = false;
                    isSwitchAccount = false;
                    // The two literals differ even ignoring case, so this test is always false and
                    // the stored user id is the bare uid, not one prefixed with the channel and a
                    // bar.
                    if ("zhanshouzhiren".equalsIgnoreCase("maolingxiangce")) {
                        HJUserInfo.getInstance().setUserId(getChannel() + "|" + accountData.getUid());
                    } else {
                        HJUserInfo.getInstance().setUserId(accountData.getUid());
                    }
                    HJUserInfo.getInstance().setToken(accountData.getAccess_token());
                    // The result reaches the game through HJApi.userInfo, which gets the init
                    // info, the freshly filled HJUserInfo and mHandler; no login success code is
                    // dispatched directly here.
                    HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                    //toufang sdk,登入时调用
                    HJTouFangManager.setUserUniqueID(HJUserInfo.getInstance().getUserId());
                }

                @Override
                public void onFail(GaeaGameException error) {
                    isLoggingIn = false;
                    if (error != null) {
                        HJLog.exception(error);
                    }
                    // A failed login reports code 2 with no payload; isLogout stays true, so the
                    // next attempt again uses the switch path.
                    mResultListener.dispatchResult(HJResultCode.LOGIN_FAILED.getCode(), HJResultCode.LOGIN_FAILED.toString(), null);
                }
            });
        } else {
            // Ordinary login path, taken when logout() has not been called since the last
            // successful switch-based login.
            GaeaGame.login(mContext, new GaeaGameCallback<GaeaAccountData>() {
                @Override
                public void onSuccess(GaeaAccountData response) {
                    isSwitchAccount = false;
                    isLoggingIn = false;
                    if ("zhanshouzhiren".equalsIgnoreCase("maolingxiangce")) {
                        HJUserInfo.getInstance().setUserId(getChannel() + "|" + response.getUid());
                    } else {
                        HJUserInfo.getInstance().setUserId(response.getUid());
                    }
                    HJUserInfo.getInstance().setToken(response.getAccess_token());
                    HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                    //toufang sdk,登入时调用
                    HJTouFangManager.setUserUniqueID(HJUserInfo.getInstance().getUserId());
                }

                @Override
                public void onFail(GaeaGameException error) {
                    isLoggingIn = false;
                    if (error != null) {
                        HJLog.exception(error);
                    }
                    mResultListener.dispatchResult(HJResultCode.LOGIN_FAILED.getCode(), HJResultCode.LOGIN_FAILED.toString(), null);
                }
            });
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {
        super.switchAccount();
        // Refuses a switch while any login or switch is still waiting on its callback; the method
        // returns after logging, without sending any result code to the game.
        if (isLoggingIn) {
            HJLog.d("can not login in repeatedly");
            return;
        }
        isLoggingIn = true;
        GaeaGame.switchAccount(mContext, new GaeaGameCallback<GaeaAccountData>() {
            @Override
            public void onSuccess(GaeaAccountData accountData) {
                isLoggingIn = false;
                if ("zhanshouzhiren".equalsIgnoreCase("maolingxiangce")) {
                    HJUserInfo.getInstance().setUserId(getChannel() + "|" + accountData.getUid());
                } else {
                    HJUserInfo.getInstance().setUserId(accountData.getUid());
                }
                HJUserInfo.getInstance().setToken(accountData.getAccess_token());
                // Handled like a login success: the new id and token replace the HJUserInfo values
                // and go to HJApi.userInfo and HJTouFangManager.
                HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                //toufang sdk,登入时调用
                HJTouFangManager.setUserUniqueID(HJUserInfo.getInstance().getUserId());
            }

            @Override
            public void onFail(GaeaGameException error) {
                isLoggingIn = false;
                if (error != null) {
                    HJLog.exception(error);
                }
                // Unlike a failed login, a failed switch sends code 19 with the JSON of the user
                // still held in HJUserInfo. Because HJUserInfo is only written on success, that is
                // the account that was active before the attempt.
                mResultListener.dispatchResult(HJResultCode.SWITCHLOGIN_FAILED.getCode(), HJResultCode.SWITCHLOGIN_FAILED.toString(), HJUserInfo.getInstance().getJson());
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        // Clears the inherited login flag and sets isLogout so the next channelSDKLogin uses
        // GaeaGame.switchAccount; no GaeaGame logout call is made here, and the game gets code 4
        // at once.
        isLogin = false;
        isLogout = true;
        callBackGame(HJResultCode.LOGOUT_SUCCESS.getCode(), HJResultCode.LOGOUT_SUCCESS.toString(), null);
    }

    /**
     * 调用渠道SDK的支付
     *
     * @param hjOrderInfo 初步整理的
     */
    @Override
    public void orderSuccess(final HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra) {
        // Formats the amount with exactly two decimals: 6 becomes "6.00" and 12.5 becomes "12.50".
        // The amount comes from mHjPayInfo, not from hjOrderInfo.
        DecimalFormat df = new DecimalFormat("0.00");     //入参金额，最多包含两位小数，单位为元，例如6.00
        String price = df.format(mHjPayInfo.getMoneyAmount());// 订单价格的修改：设置为参数原价
        HJLog.d("price:" + price);

        // The role level string must parse as a decimal int; otherwise Integer.parseInt throws
        // before GaeaGame.pay is called, and no pay callback ever fires.
        GaeaGame.pay(mContext,
                hjOrderInfo.getOrderId(),
                mHjPayInfo.getProductId(),//游戏product id
                mHJInitInfo.getHjPackageId(),
                mHjPayInfo.getRoleId(),//角色id
                mHjPayInfo.getServerId(),//区服id
                Integer.parseInt(mHjPayInfo.getRoleLevel()), //角色等级
                price,//金额 元
                mHjPayInfo.getProductName(),//商品显示名称
                new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HJLog.d("pay onSuccess" + response);
                callBackGame(HJResultCode.PAY_SUCCESS.getCode(), HJResultCode.PAY_SUCCESS.toString(), hjOrderInfo.getJson());
            }

            @Override
            public void onFail(GaeaGameException error) {
                HJLog.d("pay onFail");
                if (error != null) {
                    HJLog.exception(error);
                }
                int errorCode = error.getCode();
                // Either of the two codes marked as token expiry maps to code 43 with no payload.
                // Every other failure maps to code 11 with the order's JSON, the same JSON that
                // success sends with code 10.
                if (errorCode == 100045 || errorCode == 100056) { //token过期 错误码
                    callBackGame(HJResultCode.TOKEN_INVALID_REINIT.getCode(), HJResultCode.TOKEN_INVALID_REINIT.toString(), null);
                } else {
                    callBackGame(HJResultCode.PAY_FAILURE.getCode(), HJResultCode.PAY_FAILURE.toString(), hjOrderInfo.getJson());
                }
            }
        });
    }


    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // GaeaGame receives every activity result after the base class has seen it, whatever the
        // request code.
        GaeaGame.gaeaOnActivityResult(context, requestCode, resultCode, data);
    }


    @Override
    public boolean hasGAEAUserCenter() {
        HJLog.i("hasGAEAUserCenter");
        return true;
    }

    @Override
    public String getChannel() {
        // The literal is never empty, so this always returns "taptap" and the HJChannel fallback
        // is never reached.
        return TextUtils.isEmpty("taptap") ? HJChannel.CHANNEL_SEVENDOC.getCode() : "taptap";
    }

    @Override
    public void showGAEAUserCenter(final Activity context) {
        super.showGAEAUserCenter(context);
        // When mGameUserInfo is null, no user center opens and the listener gets LOGIN_FAILED with
        // code 2 instead.
        if (mGameUserInfo != null) {
            // GaeaGame.userCenter is invoked on the UI thread of the given activity, so this
            // method may be called from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GaeaGame.userCenter(context,
                            mGameUserInfo.getRoleId(),
                            mGameUserInfo.getRoleName(),
                            mGameUserInfo.getZoneId(),
                            "",
                            "",
                            new GaeaGameCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            HJLog.d(response);
                            // A null or empty response counts as failure (code 40); anything else
                            // is passed on unchanged as the payload of code 39.
                            if (TextUtils.isEmpty(response)) {
                                callBackGame(HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_FAILED.getCode(), HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_FAILED.getText(), null);
                            } else {
                                callBackGame(HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_SUCCESS.getCode(), HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_SUCCESS.getText(), response);
                            }
                        }

                        @Override
                        public void onFail(GaeaGameException error) {
                            HJLog.exception(error);
                            callBackGame(HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_FAILED.getCode(), HJResultCode.GAEA_USERCENTER_CALLBACK_USERINFO_FAILED.getText(), null);
                        }
                    });
                }
            });

        } else {
            mResultListener.dispatchResult(HJResultCode.LOGIN_FAILED.getCode(), HJResultCode.LOGIN_FAILED.toString(), null);
        }
    }


    // 投放
    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        // The lifecycle overrides below call the base class first and then HJTouFangManager with
        // the same activity.
        HJTouFangManager.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        HJTouFangManager.onPause(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        HJTouFangManager.onDestroy(context);
    }

    @Override
    public void setTouFangRegister(String method, boolean is_success) {
        super.setTouFangRegister(method, is_success);
        HJTouFangManager.setRegister(method, is_success);
    }

    @Override
    public void setTouFangPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        super.setTouFangPurchase(transactionId, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
        HJTouFangManager.setPurchase(transactionId, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
    }

    @Override
    public void setTouFangPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        super.setTouFangPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
        // The overload without a transaction id forwards null in its place.
        HJTouFangManager.setPurchase(null, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
    }

    @Override
    public void setTouFangEvent(String eventName) {
        super.setTouFangEvent(eventName);
        HJTouFangManager.setEvent(eventName);
    }

    // 上报昵称
    @Override
    public boolean hasUpdateUserInfo() {
        HJLog.d("hasUpdateUserInfo");
        return true;
    }

    @Override
    public void updateUserInfo(Activity context, String nickName) {
        super.updateUserInfo(context, nickName);
        // Nickname results carry no payload: code 37 on success and code 38 on failure, and the
        // error is not logged.
        GaeaGame.updateUserInfo(context, nickName, new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBackGame(HJResultCode.UPDATE_USERINFO_SUCCESS.getCode(), HJResultCode.UPDATE_USERINFO_SUCCESS.getText(),null);
            }

            @Override
            public void onFail(GaeaGameException e) {
                callBackGame(HJResultCode.UPDATE_USERINFO_FAILED.getCode(), HJResultCode.UPDATE_USERINFO_FAILED.getText(),null);
            }
        });
    }


    // 手机绑定: area codes, the bind code and the binding go through the Gaea SDK
    @Override
    public void getAreaCodes() {
        GaeaGame.getSmsList(new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBackGame(HJResultCode.GET_AREACODES_SUCCESS.getCode(), HJResultCode.GET_AREACODES_SUCCESS.getText(), s);
            }

            @Override
            public void onFail(GaeaGameException e) {
                callBackGame(HJResultCode.GET_AREACODES_FAILED.getCode(), HJResultCode.GET_AREACODES_FAILED.getText(), null);
            }
        });
    }

    @Override
    public void getVerificationCode(String mobile) {
        GaeaGame.bindVerificationCode(mContext, mobile, new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBackGame(HJResultCode.GET_VERIFICATIONCODE_SUCCESS.getCode(), HJResultCode.GET_VERIFICATIONCODE_SUCCESS.getText(), null);
            }

            @Override
            public void onFail(GaeaGameException e) {
                callBackGame(HJResultCode.GET_VERIFICATIONCODE_FAILED.getCode(), e.getMessage(), null);
            }
        });
    }

    @Override
    public void bindMobile(String mobile, String code) {
        GaeaGame.bindMobile(mContext, code, new GaeaGameCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBackGame(HJResultCode.BIND_MOBILE_SUCCESS.getCode(), HJResultCode.BIND_MOBILE_SUCCESS.getText(), null);
            }

            @Override
            public void onFail(GaeaGameException e) {
                callBackGame(HJResultCode.BIND_MOBILE_FAILED.getCode(), e.getMessage(), null);
            }
        });
    }

    //TapTap论坛
    @Override
    public boolean hasTaptapForum() {
        return true;
    }

    @Override
    public void showTaptapForm(Activity context) {
        super.showTaptapForm(context);
        TapTapSdk.setListener(new TapTapSdk.TapTapSdkListener() {
            @Override
            public void onForumAppear() {

            }

            @Override
            public void onForumDisappear() {

            }
        });
        TapTapSdk.Config config = new TapTapSdk.Config();
        config.appid = mHJInitInfo.getTaptapGameId();
        // Orientation follows the init info's isLandScape flag, while locale and site are fixed to
        // China and "cn" for every call.
        config.orientation = mHJInitInfo.isLandScape() ? TapTapSdk.ORIENTATION_LANDSCAPE : TapTapSdk.ORIENTATION_PORTRAIT;
        config.uri = null;
        config.locale = Locale.CHINA;
        config.site = "cn";
        TapTapSdk.openTapTapForum(context, config);
    }
    //应翟盒子
    @Override
    public boolean hasBBS() {
        return true;
    }

    @Override
    public void hjBBS(Activity context) {
        HJLog.i("showBBS");
        PackageInfo pi = null;
        try {
            // A NameNotFoundException means the package is not installed; it leaves pi null, so
            // control falls through to the WeChat branch, which uses the WeChat app id from the
            // init info.
            pi = context.getPackageManager().getPackageInfo("com.gonlan.iplaymtg", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //判断是否安装了应翟盒子，安装优先打开应翟盒子，
        if (pi != null){
            openYingdiApp(context);
        }else {
            WeChat.openWechat(context, mHJInitInfo.getWxAppId());
        }
    }
    // 打开应翟盒子 (type 110)
    private void openYingdiApp(Activity context){
        // getLaunchIntentForPackage returns null when the package has no launchable activity; in
        // that case nothing opens and no WeChat fallback is tried.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.gonlan.iplaymtg");
        if (intent != null) {
            intent.putExtra("type","110");
            // NEW_TASK starts the other app in its own task rather than on this activity's back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public void launchResume(Activity activity) {
        // The activity argument is not used; the call only resumes the GDTSDK singleton.
        GDTSDK.getInstance().resume();
    }
}
