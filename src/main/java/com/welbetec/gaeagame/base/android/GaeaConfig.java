/*
 * Holds process-wide SDK settings in public static fields filled from two sources: initLocalConfig
 * reads the game id, passport host and HTTP key from the bundled gaeaconfig.json asset, and
 * initServerConfig applies login-channel, notice, privacy, version, real-name and webview settings
 * from a server JSON response. Keys missing from the response mostly leave earlier values or the
 * defaults declared here, so a second call layers new values on top. Several sections write into
 * other classes' static state, such as HTTP hosts, notice, privacy and real-name flags, instead of
 * fields here. getVersionName reports the library version table as JSON text.
 */
package com.welbetec.gaeagame.base.android;

import android.content.Context;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.constant.GaeaGameNoticeConstant;
import com.welbetec.gaeagame.base.android.constant.GaeaGamePrivacyConstant;
import com.welbetec.gaeagame.base.android.constant.RealnameCertificationConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.lib.util.GaeaUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gaea的全局设置汇总
 */
public class GaeaConfig {

    /**
     * GaeaLibary库的版本名称
     */
    public static final String GAEALIB_VERSION_NAME = "V1.0.0";
    /**
     * GaeaSDK的版本名称
     */
    public static final String GAEASDK_VERSION_NAME = "V10.1.8";
    /**
     * GaeaBase库的版本名称
     */
    public static final String GAEABASE_VERSION_NAME = "V1.0.0";
    /**
     * GaeaLogin库的版本名称
     */
    public static final String GAEALOGIN_VERSION_NAME = "V1.0.0";
    /**
     * GaeaPay库的版本名称
     */
    public static final String GAEAPAY_VERSION_NAME = "V1.0.0";


    /**
     * 是否未对接Gaea后台
     */
    public static final boolean IS_NOGAEA = false;

    private static String TAG = GaeaConfig.class.getSimpleName();

    public static String mobile_regex = "";
    public static String first_login = "";
    /**
     * Stays -1 until the server sends firstPageLoginNum.
     */
    public static int firstpage_login_num = -1;
    public static String qq_key = "";
    public static String qq_secret = "";
    public static String qq_callbackurl = "";
    /**
     * The *_pos defaults are used only when the matching server section or its pos key is absent;
     * initServerConfig overwrites them channel by channel.
     */
    public static int qq_pos = 2;
    public static String sina_key = "";
    public static String sina_secret = "";
    public static String sina_callbackurl = "";
    public static int sina_pos = 4;
    public static String wechat_AppId = "";
    public static String wechat_AppSecret = "";
    public static int wechat_pos = 1;
    public static String quick_visibility = "";
    public static int quick_pos = 0;
    public static String account_visibility = "";
    public static int account_pos = 3;
    public static String tap_clientid = "";
    public static int tap_pos = 5;
    public static String help_service = "";
    public static String ShareSDK_AppKey = "YOUR_SHARESDK_APPKEY";
    public static String baidu_client_id = "";
    public static String baidu_client_secret = "";
    public static String baidu_redirect_uri = "";
    public static int baidu_pos = 5;
    /**
     * Keeps 60 when countDownSeconds is missing or not an integer, because initServerConfig only
     * logs that parse failure.
     */
    public static int count_down_seconds = 60;
    /**
     * The six orientation fields start at 0 and change only when the server sends a non-empty
     * webview section.
     */
    public static int pay_orientation;
    public static int ucenter_orientation;
    public static int chat_orientation;
    public static int ticket_orientation;
    public static int privacy_orientation;
    public static int termofuse_orientation;
    public static String forced_update = "";
    public static boolean gdt_open = false;
    public static String sms_version;
    public static String latest_version;
    public static String down_url;
    public static String User_Agreement_version;
    public static String User_Agreement_url;

    public static String TeaAgent_AppName;
    public static String TeaAgent_Channel;
    public static int TeaAgent_AppId;

    /**
     * Library key to version name; filled once by the static block below and turned into JSON by
     * getVersionName.
     */
    private static Map<String, String> versionNameMap = new HashMap();
    /**
     * Rewritten on every initServerConfig call, even when the key is absent, so an earlier value
     * is not kept.
     */
    public static String tongdun_env;

    static {
        versionNameMap.put("GAEASDK", GAEASDK_VERSION_NAME);
        versionNameMap.put("GAEALIB", GAEALIB_VERSION_NAME);
        versionNameMap.put("GAEABASE", GAEABASE_VERSION_NAME);
        versionNameMap.put("GAEALOGIN", GAEALOGIN_VERSION_NAME);
        versionNameMap.put("GAEAPAY", GAEAPAY_VERSION_NAME);
    }

    /**
     * 日志开关
     */
    public static boolean ENABLE_LOG = false;

    /**
     * 根据后台数据进行配置初始化
     *
     * @param jsonString
     * @throws JSONException
     */
    public static void initServerConfig(String jsonString) throws JSONException {
        // Malformed text throws JSONException here, before any field is changed. Nested sections
        // below are tested with isEmpty, which also skips an object with no members; scalar keys
        // use isNull.
        GaeaJSONObject json_obj = new GaeaJSONObject(jsonString);
        if (!json_obj.isNull("mobileRegex")) {
            mobile_regex = json_obj.getString("mobileRegex");
        }
        if (!json_obj.isNull("firstLogin")) {
            first_login = json_obj.getString("firstLogin");
        }
        if (!json_obj.isNull("firstPageLoginNum")) {
            // A non-numeric firstPageLoginNum throws NumberFormatException, which is not caught
            // here and ends parsing with the fields above already updated.
            firstpage_login_num = Integer.parseInt(json_obj
                    .getString("firstPageLoginNum"));
        }
        if (!json_obj.isEmpty("weibo")) {
            JSONObject sina_obj = json_obj.optJSONObject("weibo");
            // Inside a section optString turns a missing key into empty text, so a section sent
            // without that key clears an earlier value, while pos is read only when present and
            // otherwise keeps its current value.
            sina_key = sina_obj.optString("key");
            sina_secret = sina_obj.optString("secret");
            sina_callbackurl = sina_obj.optString("callbackurl");
            if (!sina_obj.isNull("pos")) {
                // getInt accepts a number or a numeric string and throws JSONException for
                // anything else.
                sina_pos = sina_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("qq")) {
            JSONObject qq_obj = json_obj.optJSONObject("qq");
            qq_key = qq_obj.optString("key");
            qq_secret = qq_obj.optString("secret");
            qq_callbackurl = qq_obj.optString("callbackurl");
            if (!qq_obj.isNull("pos")) {
                qq_pos = qq_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("wechat")) {
            JSONObject wechat_obj = json_obj.optJSONObject("wechat");
            wechat_AppId = wechat_obj.optString("appid");
            wechat_AppSecret = wechat_obj.optString("secret");
            if (!wechat_obj.isNull("pos")) {
                wechat_pos = wechat_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("baidu")) {
            JSONObject baidu_obj = json_obj.optJSONObject("baidu");
            baidu_client_id = baidu_obj.optString("client_id");
            baidu_client_secret = baidu_obj.optString("client_secret");
            baidu_redirect_uri = baidu_obj.optString("redirect_uri");
            if (!baidu_obj.isNull("pos")) {
                baidu_pos = baidu_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("quick")) {
            JSONObject quick_obj = json_obj.optJSONObject("quick");
            quick_visibility = quick_obj.optString("quick_visibility");
            if (!quick_obj.isNull("pos")) {
                quick_pos = quick_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("account")) {
            JSONObject account_obj = json_obj.optJSONObject("account");
            account_visibility = account_obj.optString("account_visibility");
            if (!account_obj.isNull("pos")) {
                account_pos = account_obj.getInt("pos");
            }
        }
        if (!json_obj.isEmpty("taptap")) {
            JSONObject tap_obj = json_obj.optJSONObject("taptap");
            tap_clientid = tap_obj.optString("client_id");
            if (!tap_obj.isNull("pos")) {
                tap_pos = tap_obj.getInt("pos");
            }
        }
        if (!json_obj.isNull("countDownSeconds")) {
            // Unlike firstPageLoginNum, a bad value here is caught and logged, and
            // count_down_seconds keeps its current value.
            try {
                count_down_seconds = Integer.parseInt(json_obj
                        .getString("countDownSeconds"));
            } catch (Exception e) {
                GaeaLog.e(TAG, "countDownSeconds: " + e.toString());
            }
        }
        if (!json_obj.isEmpty("services")) {
            JSONObject services = json_obj.optJSONObject("services");
            help_service = services.optString("help_service");
            GaeaGameHttpConstant.PASSPORT_CS_HOST = help_service;
            // Called after PASSPORT_CS_HOST is assigned, so whatever it computes sees the new
            // help-service host.
            GaeaGameHttpConstant.updateGameURL();
        }
        // This section is tested with isNull rather than isEmpty, so an empty object still sets
        // the TeaAgent name and channel to empty text and the app id to 0.
        if (!json_obj.isNull("toutiao")) {
            JSONObject toutiaoJson = json_obj.optJSONObject("toutiao");
            TeaAgent_AppName = toutiaoJson.optString("appname");
            TeaAgent_Channel = toutiaoJson.optString("channel");
            TeaAgent_AppId = toutiaoJson.optInt("appid");
        }
        tongdun_env = json_obj.optString("tongdun_env");
        if (!json_obj.isEmpty("passport_notice")) {
            JSONObject notice_obj = json_obj.optJSONObject("passport_notice");
            // Set to true here and not cleared by this method, so a later response without
            // passport_notice does not turn an earlier notice off.
            GaeaGameNoticeConstant.haveNotice = true;
            // A close_button of 0, or no close_button at all since optInt then gives 0, makes the
            // notice closable; any other number makes it non-closable.
            if (notice_obj.optInt("close_button") == 0) {
                GaeaGameNoticeConstant.noticeCloseble = true;
            } else {
                GaeaGameNoticeConstant.noticeCloseble = false;
            }
            GaeaGameNoticeConstant.notice_position = notice_obj.optString("display_time");
            GaeaGameNoticeConstant.noticeUrl = notice_obj.optString("notice_url");
        }
        if (!json_obj.isEmpty("passport_privacy")) {
            JSONObject privacy_obj = json_obj.optJSONObject("passport_privacy");
            GaeaGamePrivacyConstant.havePrivacy = true;
            GaeaGamePrivacyConstant.privacyUrl = privacy_obj.optString("privacy_url");
        }
        if (!json_obj.isEmpty("lm_version")) {
            JSONObject version_obj = json_obj.optJSONObject("lm_version");
            latest_version = version_obj.optString("latest_version");
            down_url = version_obj.optString("down_url");
            forced_update = version_obj.optString("forced_update");
        }

        if (!json_obj.isEmpty("user_agreement_version")) {
            JSONObject Item_obj = json_obj.optJSONObject("user_agreement_version");
            User_Agreement_version = Item_obj.optString("version_code");
            User_Agreement_url = Item_obj.optString("agreement_url");
        }

        // Real-name flags only move one way here: is_open becomes true on "1" and is_cancelable
        // becomes false on "0"; any other value leaves the current setting, so this method cannot
        // switch them back.
        if (!json_obj.isEmpty("realname_certification")) {
            JSONObject Item_obj = json_obj.optJSONObject("realname_certification");
            if (!Item_obj.isNull("is_open")) {
                String is_open = Item_obj.optString("is_open");
                if ("1".equals(is_open)) {
                    RealnameCertificationConstant.is_open = true;
                }
            }
            if (!Item_obj.isNull("is_cancelable")) {
                String is_cancelable = Item_obj.optString("is_cancelable");
                if ("0".equals(is_cancelable)) {
                    RealnameCertificationConstant.is_cancelable = false;
                }
            }
        }

        // Same one-way rule for the before-pay variants: "1" turns is_open_beforepay on and "0"
        // turns is_cancelable_beforepay off.
        if (!json_obj.isEmpty("realname_certification_beforepay")) {
            JSONObject Item_obj = json_obj.optJSONObject("realname_certification_beforepay");
            GaeaLog.i(TAG,"开始解析realname_certification_beforepay");
            if (!Item_obj.isNull("is_open_beforepay")) {
                String is_open = Item_obj.optString("is_open_beforepay");
                if ("1".equals(is_open)) {
                    RealnameCertificationConstant.is_open_beforepay = true;
                }
            }
            if (!Item_obj.isNull("is_cancelable_beforepay")) {
                String is_cancelable = Item_obj.optString("is_cancelable_beforepay");
                if ("0".equals(is_cancelable)) {
                    RealnameCertificationConstant.is_cancelable_beforepay = false;
                }
            }
        }
        if (!json_obj.isEmpty("webview")) {
            JSONObject webview = json_obj.optJSONObject("webview");
            // optInt with default 0 means a key missing from webview resets that orientation to 0
            // instead of keeping an earlier value.
            pay_orientation = webview.optInt("pay_orientation", 0);
            ucenter_orientation = webview.optInt("ucenter_orientation", 0);
            chat_orientation = webview.optInt("chat_orientation", 0);
            ticket_orientation = webview.optInt("ticket_orientation", 0);
            privacy_orientation = webview.optInt("privacy_orientation", 0);
            termofuse_orientation = webview.optInt("termofuse_orientation", 0);
        }
    }

    /**
     * 根据本地配置进行配置初始化
     *
     * @param context
     */
    public static void initLocalConfig(Context context) {
        // Any failure here, whether a missing asset, bad JSON or an empty game_id, is caught and
        // only logged, so the caller sees no exception; GaeaGame.init is where an empty GAME_ID
        // finally stops startup.
        try {
            String gaeaconfig = GaeaUtil.getAssets(context, "gaeaconfig.json");
            if (TextUtils.isEmpty(gaeaconfig)) {
                // The thrown exception only serves to jump to the catch block, which logs its
                // message.
                throw new NullPointerException("gaeaconfig.json is not exists.");
            }
            JSONObject jsonObject = new JSONObject(gaeaconfig);
            // GAME_ID is assigned before the check, so a missing game_id overwrites any earlier id
            // with empty text.
            GaeaGame.GAME_ID = jsonObject.optString("game_id");
            if (TextUtils.isEmpty(GaeaGame.GAME_ID)) {
                throw new NullPointerException("gaeaid is null.");
            }
            // Parameter2 and Parameter1 replace the passport host and HTTP key only when present;
            // otherwise the current GaeaGameHttpConstant values are passed back as the fallback.
            GaeaGameHttpConstant.PASSPORT_HOST = jsonObject.optString("Parameter2", GaeaGameHttpConstant.PASSPORT_HOST);
            GaeaGameHttpConstant.ACCOUNT_HTTP_KEY = jsonObject.optString("Parameter1", GaeaGameHttpConstant.ACCOUNT_HTTP_KEY);
        } catch (Exception e) {
            GaeaLog.e(TAG, "initLocalConfig:" + e.toString());
        }
    }

    public static String getVersionName() {
        // Stays empty if building the JSON fails; otherwise holds a JSON object of the five
        // library keys, in HashMap iteration order, which is not fixed.
        String versionName = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entrySet : versionNameMap.entrySet()) {
                jsonObject.put(entrySet.getKey(), entrySet.getValue());
            }
            versionName = jsonObject.toString();
        } catch (Exception e) {
            GaeaLog.e(TAG, e.toString());
        }
        return versionName;
    }
}
