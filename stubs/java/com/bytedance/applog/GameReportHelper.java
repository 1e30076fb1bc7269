/*
 * Stand-in for the Toutiao (Bytedance) attribution library's game events, reached by reflection
 * from ToutiaoSDK: each report is logged (in AppLog.calls) with the app it belongs to.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("onEventRegister app=" + appId() + " " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.log("onEventPurchase app=" + appId() + " type=" + contentType + " name=" + contentName + " id=" + contentId
                + " num=" + contentNum + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    private static String appId() {
        if (AppLog.config == null) {
            throw new IllegalStateException("AppLog.init was not called");
        }
        return AppLog.config.appId;
    }
}
