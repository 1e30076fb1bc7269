/*
 * The channel-neutral half of the wrapper. init loads the settings (hjconfig.json), starts the
 * channel's init and finishes its own; whichever of the two finishes second reports code 0. login
 * hands over to the channel's login, whose uid and token HJApi exchanges with the HJ server; the
 * handler turns that exchange into code 1 (or 2), and a pay request into an HJ order that goes on
 * to the channel's orderSuccess (or code 11). It keeps the last submitted role, shows the exit
 * confirmation (code 7), and gives defaults for every hook a channel may override: the phone
 * calls answer their failure codes, the rest do nothing.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melberen.projectNeko.resources.R;
import com.soltaza.HJApi;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJGameUserInfo;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.HJLog;

public abstract class HJBaseWrapper {
    protected Activity mContext;
    protected HJInitInfo mHJInitInfo;
    protected HJResultDispatchListener mResultListener;
    protected Handler mHandler;
    protected boolean isLoggingIn;
    protected boolean isLogin;
    protected boolean isSDKInitialization;
    protected boolean isHJInitialization;
    protected HJPayInfo mHjPayInfo;
    protected HJGameUserInfo mGameUserInfo;

    protected HJBaseWrapper() {
    }

    /** The channel SDK's init; it reports 0 or -1 itself. */
    protected abstract void initChannelSDK();

    /** The channel SDK's login; on success it hands the uid and token to HJApi.userInfo. */
    protected abstract void channelSDKLogin();

    public abstract String getChannel();

    /** Opens the channel's pay for an order the HJ server created. */
    public abstract void orderSuccess(HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra);

    public void init(Activity activity, HJResultDispatchListener listener) {
        mContext = activity;
        mResultListener = listener;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHJApiResult(msg);
                }
            };
        }
        isSDKInitialization = false;
        isHJInitialization = false;
        mHJInitInfo = HJInitInfo.load(activity);
        if (mHJInitInfo == null || TextUtils.isEmpty(mHJInitInfo.getHjPackageId())
                || TextUtils.isEmpty(mHJInitInfo.getHjHost())) {
            HJLog.d("hjconfig.json missing or incomplete");
            callBackGame(HJResultCode.INIT_FAILED.getCode(), HJResultCode.INIT_FAILED.toString(), null);
            return;
        }
        initChannelSDK();
        // The HJ side is ready; if the channel finished first, its success is reported here.
        isHJInitialization = true;
        if (isSDKInitialization) {
            callBackGame(HJResultCode.INIT_SUCCESS.getCode(), HJResultCode.INIT_SUCCESS.toString(), null);
        }
    }

    private void onHJApiResult(Message msg) {
        switch (msg.what) {
            case HJApi.MSG_USER_INFO_SUCCESS:
                isLogin = true;
                callBackGame(HJResultCode.LOGIN_SUCCESS.getCode(), HJResultCode.LOGIN_SUCCESS.toString(), ((HJUserInfo) msg.obj).getJson());
                break;
            case HJApi.MSG_USER_INFO_FAILED:
                callBackGame(HJResultCode.LOGIN_FAILED.getCode(), HJResultCode.LOGIN_FAILED.toString(), null);
                break;
            case HJApi.MSG_ORDER_SUCCESS:
                HJOrderInfo order = (HJOrderInfo) msg.obj;
                orderSuccess(order, mHjPayInfo.getGameOrder(), order.getOrderTime(), order.getSign(), mHjPayInfo.getPayExt());
                break;
            case HJApi.MSG_ORDER_FAILED:
                callBackGame(HJResultCode.PAY_FAILURE.getCode(), HJResultCode.PAY_FAILURE.toString(), null);
                break;
            default:
                break;
        }
    }

    public void login() {
        if (!isSDKInitialization || !isHJInitialization) {
            HJLog.d("login before init finished");
            callBackGame(HJResultCode.LOGIN_FAILED.getCode(), HJResultCode.LOGIN_FAILED.toString(), null);
            return;
        }
        HJUserInfo.getInstance().setChannel(getChannel());
        channelSDKLogin();
    }

    public void switchAccount() {
    }

    public void logout() {
    }

    /** Creates the HJ order for the game's pay request (JSON); the channel's pay follows. */
    public void pay(Activity activity, String json) {
        if (!isLogin) {
            HJLog.d("pay before login");
            callBackGame(HJResultCode.PAY_FAILURE.getCode(), HJResultCode.PAY_FAILURE.toString(), null);
            return;
        }
        mContext = activity;
        mHjPayInfo = HJPayInfo.fromJson(json);
        HJApi.createOrder(mHJInitInfo, HJUserInfo.getInstance(), mHjPayInfo, mHandler);
    }

    public void submitRoleData(Activity activity, String eventType, String json) {
        HJLog.d("submitRoleData " + eventType + " " + json);
        mGameUserInfo = HJGameUserInfo.fromJson(json);
    }

    public void afsStart(String roleId) {
        HJLog.d("afsStart " + roleId);
    }

    /** Asks the player to confirm leaving the game; confirming reports code 7. */
    public void exitGame() {
        final Dialog dialog = new Dialog(mContext, R.style.HJ_AlertDialog);
        dialog.setContentView(R.layout.com_hjgame_exit_dialog);
        ((TextView) dialog.findViewById(R.id.hj_tv_message)).setText(R.string.hj_exit_tip);
        TextView exit = dialog.findViewById(R.id.hj_btn_ok);
        exit.setText(R.string.hj_exit_game);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBackGame(HJResultCode.EXIT_SUCCESS.getCode(), HJResultCode.EXIT_SUCCESS.toString(), null);
            }
        });
        TextView back = dialog.findViewById(R.id.hj_btn_cancel);
        back.setText(R.string.hj_back_game);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void bindMobile(String mobile, String code) {
        callBackGame(HJResultCode.BIND_MOBILE_FAILED.getCode(), HJResultCode.BIND_MOBILE_FAILED.getText(), null);
    }

    public void getAreaCodes() {
        callBackGame(HJResultCode.GET_AREACODES_FAILED.getCode(), HJResultCode.GET_AREACODES_FAILED.getText(), null);
    }

    public void getVerificationCode(String mobile) {
        callBackGame(HJResultCode.GET_VERIFICATIONCODE_FAILED.getCode(), HJResultCode.GET_VERIFICATIONCODE_FAILED.getText(), null);
    }

    /** The game's names for the ad-attribution reports. */
    public void setTouTiaoRegister(String method, boolean is_success) {
        setTouFangRegister(method, is_success);
    }

    public void setTouTiaoPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        setTouFangPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
    }

    public void setTouFangRegister(String method, boolean is_success) {
    }

    public void setTouFangPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
    }

    public void setTouFangPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
    }

    public void setTouFangEvent(String eventName) {
    }

    public boolean hasGAEAUserCenter() {
        return false;
    }

    public void showGAEAUserCenter(Activity context) {
    }

    public boolean hasUpdateUserInfo() {
        return false;
    }

    public void updateUserInfo(Activity context, String nickName) {
    }

    public boolean hasTaptapForum() {
        return false;
    }

    public void showTaptapForm(Activity context) {
    }

    public boolean hasBBS() {
        return false;
    }

    public void hjBBS(Activity context) {
    }

    public void onStart(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onResume(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    public void onNewIntent(Activity context, Intent intent) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity context, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity context, Bundle outState) {
    }

    protected void callBackGame(int code, String msg, String data) {
        HJLog.d("callBackGame " + code + " " + msg);
        if (mResultListener != null) {
            mResultListener.dispatchResult(code, msg, data);
        }
    }
}
