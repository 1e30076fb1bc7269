/*
 * Hosts the Unity player and bridges the game's script layer to HJWrapper for login, payment,
 * account and phone-binding calls, and to GATAAgent for analytics. Methods called from Unity post
 * their SDK work onto the UI thread. Results come back through the single listener registered in
 * initSDKObj, which maps each integer result code to a UnitySendMessage call on the game object
 * named by init. Static flags let the SDK-init result reach Unity whichever of init and the SDK
 * callback finishes last. Role events arrive as "|||"-delimited strings and go both to GATAAgent
 * and, as JSON, to HJWrapper.submitRoleData. Every Activity lifecycle and input callback is
 * forwarded to the Unity player and the SDKs.
 */
package com.melberen.zbgamemain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class UnityPlayerActivityHJ2 extends Activity {

    /**
     * The flags are static, so they outlive a recreated activity instance. The result listener
     * sets SDKInited or SDKInitFailed, and init sets UnityInited; whichever side sets its flag
     * second sends the InitResult message.
     */
    static boolean SDKInited = false;
    static boolean SDKInitFailed = false;
    static boolean UnityInited = false;

    //  获取unity父对象,用于unity发送的信息的回调
    static String CBGONAME;
    /**
     * Records the receiving game object and, if the SDK has already reported, replays the init
     * result at once. If the SDK has not reported yet, nothing is sent here and the listener in
     * initSDKObj sends InitResult later. CBGONAME names the target of every SendToUnity message.
     */
    public void init(String gameObject)
    {
        Log.d("HJWrapper",String.format("UnityPlayerActivityMain InitSDK:%s",gameObject));
        CBGONAME = gameObject;
        UnityInited = true;
        if (SDKInited){
            SendToUnity("InitResult", "success");
            // The event string has no "|||" separator, so sendEventPoint forwards it to
            // GATAAgent.setEvent as a plain event.
            sendEventPoint("init_sdk_succ");
        }else if (SDKInitFailed) {
            SendToUnity("InitResult", "failed");
            sendEventPoint("init_sdk_pending");
        }
    }

    /**
     * Records an analytics event on the calling thread, then posts the SDK login onto the UI
     * thread of the current Unity activity. The outcome arrives later in the listener: code 1
     * sends LoginResultSuccess, and codes 2 and 3 send LoginResultFail.
     */
    public void login() {
        sendEventPoint("show_login");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().login();
                Log.d("HJWrapper","UnityPlayerActivityMain login..");
            }
        });
    }

    /**
     * Follows the same pattern as login; Unity receives LogoutResult when the listener gets code 4
     * or 18.
     */
    public void logout()
    {
        sendEventPoint("show_logout");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Log.d("HJWrapper", "UnityPlayerActivityMain logout...");
                HJWrapper.getInstance().logout();
            }
        });
    }
        //头条的注册信息
        public void SendTouTiaoRegisterMessage(){
            Log.d("HJWrapper","[TouTiao]RegisterMessage");
            // Passes a fixed method string and a true flag; no values come from the game.
            HJWrapper.getInstance().setTouTiaoRegister("mobile",true);
        }

        //头条的付费信息
        public void SendTouTiaoPayMessage(String content_name, String content_category, int currencyAmount){
            Log.d("HJWrapper",String.format("[TouTiao]PayMessage. content_name[%s]currency_amount[%s]",content_name,currencyAmount));
            // Only the content name, category and amount come from the caller; the other arguments
            // are fixed, and the currency is always "CNY".
            HJWrapper.getInstance().setTouTiaoPurchase("",content_name,content_category,0,"","CNY",true,currencyAmount);
        }

        /**
         * Packs the order into a JSON string using the SDK's own key names (zoneId becomes
         * serverId, zoneName becomes serverName, orderId becomes gameOrder, ext becomes payExt)
         * and starts payment on the UI thread. The result comes back as listener code 10, which
         * sends PaySuccess with the order id, or code 11 or 12, which sends PayFail.
         */
        public void pay(final String moneyAmount,
                        String productName ,
                        String productId,
                        String productDescription,
                        String roleName,
                        String roleId,
                        String zoneId,
                        String roleLevel,
                        String zoneName,
                        String orderId,
                        String notifyUrl,
                        String ext
        )
        {
            sendEventPoint("show_pay");
            // roleLevel must be a decimal integer string such as "35"; any other text makes
            // Integer.parseInt throw NumberFormatException before the payment starts.
            int role_Level = Integer.parseInt(roleLevel);            // 角色等级
            JSONObject dataDic = new JSONObject();
            // moneyAmount stays a string, so the JSON carries it exactly as the game formatted it,
            // for example "6.00".
            dataDic.put("moneyAmount",moneyAmount);
            dataDic.put("productId",productId);
            dataDic.put("productName",productName);
            dataDic.put("roleId",roleId);
            dataDic.put("roleName",roleName);
            dataDic.put("roleLevel",role_Level);
            dataDic.put("serverId",zoneId);
            dataDic.put("serverName",zoneName);
            dataDic.put("gameOrder",orderId);
            dataDic.put("payExt", ext);

            String payJson = dataDic.toString();

            // Captured once on the calling thread, so the Runnable uses the same activity both to
            // run on and as the pay context.
            final Activity context = UnityPlayer.currentActivity;

            context.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    HJWrapper.getInstance().pay(context,payJson);
                }
            });
        }

        //提交角色上下文
        public void gaeaSubmitExtendData(String eventType, final String roleId, final String roleName, final int aRoleLevel, final String zoneId, final String zoneName, final String aRoleCTime, final String aRoleLevelMTime, final String roleExt)
        {
            // Builds the role snapshot JSON used by every role event. It then passes that JSON to
            // HJWrapper.submitRoleData with this activity as context and the event type chosen by
            // sendEventPoint: "createRole", "loginRole" or "upgradeRole".
            JSONObject object = new JSONObject();
            try
            {
                object.put("roleId",roleId);
                object.put("roleName",roleName);
                object.put("roleLevel",aRoleLevel);
                object.put("zoneId",zoneId);
                object.put("zoneName",zoneName);
                object.put("roleCTime",aRoleCTime);
                object.put("roleLevelMTime",aRoleLevelMTime);
                object.put("roleExt",roleExt);

                String jsonRoleData = object.toString();
                Log.d("HJWrapper",String.format("gaeaSubmitRoleData, jsonRoleData[%s]", jsonRoleData));
                HJWrapper.getInstance().submitRoleData(this,eventType,jsonRoleData);
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Splits the event on the literal "|||" (the pipes are regex-escaped). A single piece goes
         * to GATAAgent.setEvent unchanged, while two or more pieces are parsed as a role event
         * keyed by the first piece. For example, "role_create|||123456|||z1|||Zone 1|||Hero"
         * yields five pieces, so it records a role creation and submits role data at level 1.
         */
        public void sendEventPoint(String event)
        {
            String[] args = event.split("\\|\\|\\|");
            if(args.length>1)
            {
                Boolean ret = false;
                String eventtype = args[0];
                // Current time in whole epoch seconds: 1700000123456 ms becomes "1700000123".
                // role_create uses this value for both the creation time and the level-change
                // time.
                String dataline = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
                //role_create|||123456|||aZoneId|||aZoneName|||aRoleName|||0|||aCreateTime
                if(eventtype.equals("role_create") && args.length>=5)
                {
                    // Pieces past index 4 are ignored, so the role is always submitted at level 1
                    // with the current time.
                    String roleid=args[1];
                    String zoneid=args[2];
                    String zonename= args[3];
                    String rolename = args[4];
                    GATAAgent.roleCreate(roleid, zoneid);
                    gaeaSubmitExtendData("createRole",  roleid, rolename, 1, zoneid, zonename, dataline, dataline, "");
                    ret = true;
                }
                //role_login|||RoleId|||aZoneId|||aZoneName|||aRoleName|||aRoleLev|||aUpdateTime|||aCreateTime
                if(eventtype.equals("role_login") && args.length>=8)
                {
                    // This branch needs at least eight pieces; a shorter role_login string matches
                    // no branch and is logged as BAD.
                    String roleid=args[1];
                    String zoneid=args[2];
                    String zonename= args[3];
                    String rolename = args[4];
                    String rolelevel = args[5];
                    String leveltime = args[6];
                    String rolecreattime = args[7];
                    // Level text that is not numeric throws NumberFormatException here, before any
                    // analytics call.
                    int rolelev = Integer.parseInt(rolelevel);
                    GATAAgent.roleLogin(roleid, zoneid, rolelev);
                    // The creation time goes into roleCTime and the update time into
                    // roleLevelMTime, so the argument order differs from the field order in the
                    // string.
                    gaeaSubmitExtendData("loginRole",  roleid, rolename, rolelev, zoneid, zonename, rolecreattime, leveltime, "");

                    ret = true;

                    // Started only for role_login, after the role data has been submitted, with
                    // the role id as its argument.
                    HJWrapper.getInstance().afsStart(roleid);
                }
                //role_level_up|||RoleId|||aZoneId|||aZoneName|||aRoleName|||aRoleLev|||aUpdateTime|||aCreateTime
                if(eventtype.equals("role_level_up") && args.length>=8)
                {
                    String roleid=args[1];
                    String zoneid=args[2];
                    String zonename= args[3];
                    String rolename = args[4];
                    String rolelevel = args[5];       // 角色当前等级
                    String leveltime = args[6];
                    String rolecreattime = args[7];   // 角色创建时间
                    int rolelev = Integer.parseInt(rolelevel);
                    // Unlike role_login, only the level is sent to GATAAgent; the role and zone
                    // ids go only to submitRoleData.
                    GATAAgent.setLevel(rolelev);
                    gaeaSubmitExtendData( "upgradeRole", roleid, rolename, rolelev, zoneid, zonename, rolecreattime, leveltime, "");
                    ret = true;
                }
                // An event that has separators but an unknown type, or too few pieces for its
                // type, reaches no branch and is only logged; nothing is sent to either SDK.
                if(ret != true) {
                    Log.d("HJWrapper", String.format("BAD EventPoint[%s]", event));
                }else {
                    Log.d("HJWrapper", String.format("EventPoint[%s]", event));
                }
            }
            else
            {
                GATAAgent.setEvent(event);
            }
        }

        public void sendEventPointWithParam(String event, String param )
        {
            // Passes the event and its parameter straight through, without the "|||" parsing that
            // sendEventPoint applies.
            GATAAgent.setEvent( event, param);
        }

        public boolean isCutoutScreen()
        {
            return CutoutUtil.allowDisplayToCutout();
        }

        private void SendToUnity(String methodName, String message)
        {
            Log.d("Unity", String.format("SendToUnity, arg1=%s, arg2=%s", methodName, message));
            // Every result reaches Unity as a method name and a string, sent to the object stored
            // by init; before init runs, CBGONAME is still null.
            UnityPlayer.UnitySendMessage(CBGONAME, methodName, message);
        }


        /**
         * Builds the success payload as twelve "|||"-joined fields that the Unity side must split
         * by position. The fields are, in order: package id, SDK channel, GATAAgent channel, user
         * id, token, preId, device id, Android id, IMEI, app version, tag and GATAAgent app id.
         */
        private void processLoginParam(String uid, String token, String channelPara, String hjPackageId, String preId, String ext) {

            Log.d("HJWrapper", String.format("gaeaLogin, id=%s, channel=%s", uid, channelPara));
            String deviceId = GATADevice.getDeviceId(this.getApplicationContext());
            String androidID = GATADevice.getAndroidID(this.getApplicationContext());
            String imei = GATADevice.getImei(this.getApplicationContext());
            // A null or empty device identifier becomes "none", so none of these three fields is
            // empty in the payload.
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = "none";
            }
            if (androidID == null || androidID.isEmpty()) {
                androidID = "none";
            }
            if (imei == null || imei.isEmpty()) {
                imei = "none";
            }
            // Empty string if the package lookup fails.
            String appVer = getVersionName();


            // 获取标签
            String strTag = GATAGameInfo.getTag(getApplicationContext());
            // An empty tag becomes "none", matching the handling of the device-id fields.
            if (strTag.length() <= 0) {
                strTag = "none";
            }
            SendToUnity("LoginResultSuccess", String.format("%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s", hjPackageId, channelPara, GATAAgent.getChannel(), uid, token, preId, deviceId, androidID, imei, appVer, strTag, GATAAgent.getAppId()));
        }


    /**
     * Registers the single listener through which HJWrapper reports every asynchronous outcome:
     * init, login, logout, exit, payment, phone binding, area codes, verification codes, nickname
     * updates and user-centre closing. Each handled integer code maps to one SendToUnity method
     * name, with msg used as message text and data as JSON or a raw payload. Codes not listed are
     * ignored.
     */
    private void initSDKObj(){
        HJWrapper.getInstance().init(this, new HJResultDispatchListener() {
            @Override
            public void dispatchResult(int code, String msg, String data) {
                // Success and failure set their flag even before Unity is ready, so init can
                // replay the result later; once UnityInited is true, the message goes out
                // immediately.
                if (code == 0) {
                    SDKInited = true;
                    if (UnityInited)
                        SendToUnity("InitResult", "success");

                }else if (code == -1) {
                    SDKInitFailed = true;
                    if (UnityInited)
                        SendToUnity("InitResult", "failed");
                }else if (code == 1) {
                    // Code 1 carries the login fields as a JSON object in data, which is cast to
                    // JSONObject after parsing.
                    JSONObject object = (JSONObject) JSON.parse(data);
                    String uid = object.getString("userId");
                    String token = object.getString("token");
                    String channel = object.getString("channel");
                    String  hjPackageId = object.getString("hjPackageId");
                    String  preId = object.getString("preid");
                    String  ext = object.getString("ext");
                    // The token is written as "***", so this log line never shows it.
                    Log.d("HJWrapper",  String.format("initSDKObj init: userId[%s] token[%s] channel[%s] hjPackageId[%s] preid[%s] ext[%s]", uid,"***",channel, hjPackageId,preId,ext));
                    // GATAAgent records the login before the payload is built and sent to Unity.
                    GATAAgent.gaeaLogin(uid);
                    processLoginParam(uid,token,channel,hjPackageId,preId,ext);
                }else if (code == 2 || code == 3) {
                    SendToUnity("LoginResultFail", "");
                }else if (code == 4 || code == 18) {
                    // Codes 4 and 18 log the role out of GATAAgent before Unity is told. Code 7
                    // does the same but asks Unity to exit instead.
                    GATAAgent.roleLogout();
                    SendToUnity("LogoutResult", "");

                }else if (code == 7) {
                    GATAAgent.roleLogout();
                    SendToUnity("ExitApp", "");

                }else if(code == 10) {
                    JSONObject object = (JSONObject) JSON.parse(data);
                    String orderId = object.getString("orderId");
                    // orderAmount and orderExt are only logged; Unity receives just the order id.
                    Double price = object.getDouble("orderAmount");
                    String orderExt = object.getString("orderExt");
                    Log.d("[HJ pay]",String.format("PaySuccess HJ_OrderId is [%s] orderAmount[%s] orderExt[%s]",orderId,price.toString(),orderExt));
                    SendToUnity("PaySuccess", orderId);

                }else if(code == 11 || code == 12) {
                    Log.d("[HJ pay]", "payment Failed or Cancelled");
                    SendToUnity("PayFail", "");
                }else if(code == -2){
                    Log.d("[HJ ERROR]", "HJConstant.ERROR");
                } else if(code == 31){
                    Log.d("[HJ bindPhone]", "HJConstant.BIND_MOBILE_SUCCESS");
                    // Binding results use a "status,text" string, with msg after the comma: code 31
                    // sends "0," and codes 32 to 36 send "1,".
                    SendToUnity("BindMobileResult", String.format("%s,%s","0",msg));
                }else if(code == 32 ||
                        code == 33 ||
                        code == 34 ||
                        code == 35 ||
                        code == 36
                ){
                    Log.d("[HJ ERROR]", msg);
                    SendToUnity("BindMobileResult", String.format("%s,%s","1",msg));
                }else if(code == 23){
                    Log.d("[HJ AreaCode]", "HJConstant.GET_AREACODES_SUCCESS");

                    // Success forwards data unchanged, while failure (code 24) sends an empty
                    // string, so Unity tells the two apart by emptiness.
                    SendToUnity("FetchAreaCodesResult", data);
                }else if(code == 24){
                    Log.d("[HJ ERROR]", "HJConstant.GET_AREACODES_FAILED");
                    SendToUnity("FetchAreaCodesResult", "");
                }else if(code == 25){
                    Log.d("[HJ getVerificationCode]", "HJConstant.GET_VERIFICATIONCODE_SUCCESS");
                    // Uses the same "0,"/"1," convention as phone binding: code 25 sends "0," and
                    // codes 26 to 30 send "1,".
                    SendToUnity("SendVerificationCodeResult",String.format("%s,%s","0",msg));
                }else if(code == 26 ||
                        code == 27 ||
                        code == 28 ||
                        code == 29 ||
                        code == 30
                ){
                    Log.d("[HJ ERROR]", msg);
                    SendToUnity("SendVerificationCodeResult",String.format("%s,%s","1",msg));
                }else if (code == 37){
                    Log.d("[HJ RequireVerificationCode]", msg);
                    // Codes 37 and 38 reuse the "0,"/"1," convention for nickname updates.
                    SendToUnity("UpdateNickNameResult",String.format("%s,%s","0",msg));
                }else if(code == 38){
                    Log.d("[HJ ERROR]", msg);
                    SendToUnity("UpdateNickNameResult",String.format("%s,%s","1",msg));
                }else if(code == 39){
                    Log.d("[HJ UserCenterCloseResult]",msg);
                    // Codes 39 and 40 both send data under the same method name, so only the log tag
                    // tells them apart.
                    SendToUnity("UserCenterCloseResult",data);
                }else if(code == 40) {
                    Log.d("[HJ ERROR]", msg);
                    SendToUnity("UserCenterCloseResult",data);
                }
            }
        });
    }

    /**
     * The outcome returns through listener code 7, which logs the role out and sends ExitApp.
     */
    public void showExitGameView(String gameObject) {
        sendEventPoint("show_exit_game");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().exitGame();
                Log.d("HJWrapper","showExitGameView");
            }
        });
    }

    public void bindMobile(String mobile, String verificationCode) {
        Log.d("[HJ bindMobile]", String.format("bindMobile param mobile is [%s] verificationCode is orderExt[%s]",mobile,verificationCode));
        // Called on the caller's thread, unlike login and pay; the result arrives as
        // BindMobileResult.
        HJWrapper.getInstance().bindMobile(mobile,verificationCode);
    }

    /**
     * 请求区号
     */
    public void RequireAreaCode(){
        Log.d("[HJ RequireAreaCode]","");
        // The result arrives as FetchAreaCodesResult through codes 23 and 24.
        HJWrapper.getInstance().getAreaCodes();
    }

    /**
     * 获取验证码
     * @param mobile
     */
    public void RequireVerificationCode(String mobile){
        Log.d("[HJ RequireVerificationCode]", String.format("RequireVerificationCode param mobile is [%s] verificationCode",mobile));
        // The result arrives as SendVerificationCodeResult through codes 25 to 30.
        HJWrapper.getInstance().getVerificationCode(mobile);
    }

    public void UpdateNickName(String nickName){
        // When hasUpdateUserInfo is false, this returns without calling the SDK, so the game
        // receives no UpdateNickNameResult in that case.
        if(!hasUpdateUserInfo()){
            Log.d("[HJ updateUserInfo]",String.format("UpdateNickName update failed nickName is [%s] hasUpdateUserInfo is %s ",nickName, "false"));
            return ;
        }
        Log.d("[HJ updateUserInfo]",String.format("UpdateNickName param nickName is [%s]",nickName));
        HJWrapper.getInstance().updateUserInfo(this,nickName);
        return ;
    }

    public boolean hasUpdateUserInfo() {
        return HJWrapper.getInstance().hasUpdateUserInfo();
    }

    //APP主动调用退出APP
    public void exit(String s) {
        // finish runs on this activity's UI thread, which then leads through onPause, onStop and
        // onDestroy, where the Unity player quits.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public boolean isSupportUserCenter() {
        return HJWrapper.getInstance().hasGAEAUserCenter();
    }

    public void showUserCenter(String roleId, String serverId){
        // The user centre is shown on the UI thread of the current Unity activity; closing it
        // reports back through codes 39 and 40.
        final Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().showGAEAUserCenter(context);
                Log.d("HJWrapper","showUserCenter");
            }
        });
    }

    public String getHJChannel() {
        return HJWrapper.getInstance().getChannel();
    }

    public String getVersionName() {
        // Stays "" if the package lookup throws NameNotFoundException.
        String currentVersion = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            currentVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    public boolean isOPPOScreen() {
        // Any exception while querying the system feature is logged and yields false.
        boolean ret = false;
        try {
            ret = UnityPlayer.currentActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception ex) {
            Log.e("HJWrapper","" + ex.toString());
        }
        return ret;
    }

    /**
     * Created in onCreate and used by every lifecycle and input callback below.
     */
    protected UnityPlayer mUnityPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        Log.d("HJWrapper", "UnityPlayerActivityHJ onCreate()");
        // Window features must be requested before setContentView, so this call comes before the
        // Unity view is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        // On API 28 and later, lets the window extend into the display cutout along the short
        // edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Focus goes to the Unity view so key input reaches it. Both SDKs are initialised after
        // the view exists: GATAAgent first, then HJWrapper with the listener.
        mUnityPlayer.requestFocus();
        GATAAgent.initGATA(this, GATAConstant.GATACountry.GATA_CHINA);
        initSDKObj();
    }

    protected void onStart() {
        super.onStart();
        // The Unity player starts before the SDKs are notified, and onStop stops it before them as
        // well.
        mUnityPlayer.start();
        HJWrapper.getInstance().onStart(this);
        GATAAgent.onStart();
    }

    protected void onRestart() {
        super.onRestart();
        HJWrapper.getInstance().onRestart(this);
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        HJWrapper.getInstance().onStop(this);
        GATAAgent.onStop();
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        HJWrapper.getInstance().onResume(this);
        GATAAgent.onResume();
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        HJWrapper.getInstance().onPause(this);
        GATAAgent.onPause();
    }

    protected void onDestroy() {
        // The Unity player shuts down before the activity's own teardown, and the SDKs are
        // notified afterwards.
        mUnityPlayer.quit();
        super.onDestroy();
        HJWrapper.getInstance().onDestroy(this);
        GATAAgent.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on to Unity; other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    protected void onNewIntent(Intent intent){
        // Stores the new intent so later getIntent calls return it rather than the launch intent,
        // then lets HJWrapper handle it.
        setIntent(intent);
        HJWrapper.getInstance().onNewIntent(this,intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        HJWrapper.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        HJWrapper.getInstance().onConfigurationChanged(this,newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, used for repeated keys or character strings, go straight to
        // Unity because they are not delivered to onKeyDown or onKeyUp. All other keys take the
        // normal path to those methods.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        HJWrapper.getInstance().onSaveInstanceState(this,outState);
    }
    /**
     * Key and motion events are injected into Unity without calling super, so the activity's
     * default key handling, such as back-to-finish, does not run.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

}
