/*
 * Receives WeChat's pay reply (WeChat returns it only to <package>.wxapi.WXPayEntryActivity) and
 * hands it to the open pay centre as CODE_WECHATPAY_RESULT with a Bundle of errCode and errMsg,
 * then closes.
 */
package com.melberen.zbgamemain.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.gaeapay.GaeaGamePayCenterDialog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, GaeaConfig.wechat_AppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Handler payHandler = GaeaGamePayCenterDialog.getPayHandler();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payHandler != null) {
            Bundle result = new Bundle();
            result.putInt("errCode", resp.errCode);
            result.putString("errMsg", resp.errStr);
            payHandler.obtainMessage(GaeaGamePayCenterDialog.CODE_WECHATPAY_RESULT, result).sendToTarget();
        }
    }
}
