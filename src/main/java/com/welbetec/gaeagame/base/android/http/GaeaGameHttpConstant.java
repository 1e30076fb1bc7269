/*
 * Holds the passport and customer-service endpoint addresses as mutable static strings that the
 * HTTP layer reads at call time. Each endpoint starts as an empty string and is filled by
 * initGameURLHost, which joins a host field with a fixed path. PASSPORT_HOST and PASSPORT_CS_HOST
 * must therefore hold their final values before that call, and any field read earlier is still
 * empty. updateGameURL rebuilds only the two customer-service pages, for use when PASSPORT_CS_HOST
 * alone changes after initialization.
 */
package com.welbetec.gaeagame.base.android.http;

public class GaeaGameHttpConstant {
    private static final String TAG = "GaeaGameHttpConstant";
    //加密需要
    public static String ACCOUNT_HTTP_KEY = "YOUR_ACCOUNT_HTTP_KEY";

    /**
     * Base for every passport API and agreement page built in initGameURLHost; it is not final, so
     * it can be replaced before that call to point all of them elsewhere.
     */
    public static String PASSPORT_HOST = "https://passport-test.vendor.example";
    /**
     * Base only for the self-help and manual-appeal pages, which updateGameURL re-derives from it.
     */
    public static String PASSPORT_CS_HOST = "https://cs-test.vendor.example";
    /**
     * These are complete addresses that neither method below rewrites, so they do not follow
     * PASSPORT_HOST.
     */
    public static String SINA_TOKEN = "https://api.weibo.com/oauth2/authorize?";
    public static String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?";
    public static String SINA_ACCESS_USER = "https://api.weibo.com/2/users/show.json?";
    /*
     * HTTP URL
     * */
    public static String PASSPORT_API_LOGIN_URL                 ="";
    public static String PASSPORT_API_FREGIST_URL               ="";
    public static String PASSPORT_WEB_USERCENTER_URL            ="";
    public static String PASSPORT_API_INIT_URL                  ="";
    public static String PASSPORT_API_SMS_LIST                  ="";
    public static String PASSPORT_API_SEND_TOKEN                ="";
    public static String PASSPORT_API_LOGIN                     ="";
    public static String PASSPORT_API_AUTO_LOGIN                ="";
    public static String PASSPORT_API_ACCESS_TOKEN              ="";
    public static String PASSPORT_API_CHECK_CERTIFICATION       ="";
    public static String PASSPORT_API_DO_CERTIFICATION          ="";
    public static String PASSPORT_API_RESET_PASSWORD_APPLY      ="";
    public static String PASSPORT_API_RESET_PASSWORD            ="";
    public static String PASSPORT_API_BIND_MOBILE               ="";
    public static String PASSPORT_API_CREATE_PAYORDER_URL       = "";
    public static String PASSPORT_WEB_PAY_URL                   = "";

    public static String PASSPORT_WEB_SELF_HELP                 ="";
    public static String PASSPORT_WEB_MANUAL_APPEAL             ="";

    public static String PASSPORT_WEB_AGREEMENT_PRIVACY         ="";
    public static String PASSPORT_WEB_AGREEMENT_TERMSOFUSE      ="";

    public static String PASSPORT_API_SYNC_INFO_URL             ="";
    public static String PASSPORT_API_UPDATE_USER_INFO_URL      ="";

    /**
     * Rebuilds every endpoint from the current host values by plain concatenation, so a host
     * ending in "/" gives a double slash, e.g. "h/" yields "h//app/sdk/login". Calling it again
     * after changing PASSPORT_HOST re-points every field.
     */
    public static void initGameURLHost() {
        PASSPORT_API_INIT_URL               = PASSPORT_HOST + "/app/sdk/app_init";
        PASSPORT_API_LOGIN_URL              = PASSPORT_HOST + "/app/sdk/login";
        PASSPORT_API_FREGIST_URL            = PASSPORT_HOST + "/app/sdk/quick";
        PASSPORT_WEB_USERCENTER_URL         = PASSPORT_HOST + "/app/ucenter/index";
        PASSPORT_WEB_PAY_URL                = PASSPORT_HOST + "/app/ucenter/pay";
        PASSPORT_API_SMS_LIST               = PASSPORT_HOST + "/app/sdk/sms_list";
        PASSPORT_API_SEND_TOKEN             = PASSPORT_HOST + "/app/sdk/send_token";
        PASSPORT_API_LOGIN                  = PASSPORT_HOST + "/app/sdk/login";
        PASSPORT_API_AUTO_LOGIN             = PASSPORT_HOST + "/app/sdk/auto_login";
        PASSPORT_API_ACCESS_TOKEN           = PASSPORT_HOST + "/app/sdk/access_token";
        PASSPORT_API_CHECK_CERTIFICATION    = PASSPORT_HOST + "/app/sdk/check_certification";
        PASSPORT_API_DO_CERTIFICATION       = PASSPORT_HOST + "/app/sdk/do_certification";
        PASSPORT_API_RESET_PASSWORD_APPLY   = PASSPORT_HOST + "/app/sdk/reset_password_apply";
        PASSPORT_API_RESET_PASSWORD         = PASSPORT_HOST + "/app/sdk/reset_password";
        PASSPORT_API_BIND_MOBILE            = PASSPORT_HOST + "/app/sdk/bind_mobile";

        PASSPORT_API_SYNC_INFO_URL          = PASSPORT_HOST + "/app/sdk/sync_info";
        PASSPORT_API_UPDATE_USER_INFO_URL   = PASSPORT_HOST + "/app/sdk/update_info";
        PASSPORT_API_CREATE_PAYORDER_URL    = PASSPORT_HOST + "/app/sdk/app_create_order";

        // These two are the only endpoints built on the customer-service host.
        PASSPORT_WEB_SELF_HELP              = PASSPORT_CS_HOST+"/sdk/ticket";
        PASSPORT_WEB_MANUAL_APPEAL          = PASSPORT_CS_HOST+"/sdk/chat";

        PASSPORT_WEB_AGREEMENT_PRIVACY      = PASSPORT_HOST+"/app/agreement/privacy";
        PASSPORT_WEB_AGREEMENT_TERMSOFUSE   = PASSPORT_HOST+"/app/agreement/termsofuse";
    }

    /**
     * Refreshes only the two customer-service pages; a change to PASSPORT_HOST after init needs
     * initGameURLHost instead.
     */
    public static void updateGameURL(){
        PASSPORT_WEB_SELF_HELP              = PASSPORT_CS_HOST+"/sdk/ticket";
        PASSPORT_WEB_MANUAL_APPEAL          = PASSPORT_CS_HOST+"/sdk/chat";
    }

}
