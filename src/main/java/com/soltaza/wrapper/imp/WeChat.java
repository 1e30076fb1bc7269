/*
 * Opens a WeChat mini program from an activity, creating a fresh IWXAPI for the given app id on
 * every call.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;

import com.soltaza.wrapper.util.HJToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {
    public static void openWechat(Activity context, String wxAppId){
        IWXAPI wxApi ;
        wxApi = WXAPIFactory.createWXAPI(context,wxAppId);
        // Without WeChat installed, only a toast is shown and no request is sent.
        if(!wxApi.isWXAppInstalled()){
            HJToastUtil.show(context,"未安装微信");
        }else{
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "gh_000000000000"; // 小程序原始 id
            // Requests the release build of the mini program named by userName.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            wxApi.sendReq(req);
        }
    }
}
