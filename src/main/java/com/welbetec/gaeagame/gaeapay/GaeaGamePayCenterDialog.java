/*
 * Shows a payment-center dialog where the user picks Alipay or WeChat Pay for an order, and
 * reports the outcome to the caller's GaeaGameCallback. Tapping pay checks the required order
 * fields, adds the token and channel, and asks GaeaGamePay.createPayOrder to create the server
 * order. The response comes back through a static Handler, which starts the Alipay SDK on a worker
 * thread or sends a WeChat PayReq. The Alipay result is posted back to the same Handler; the
 * WeChat result is posted there by code that obtains it through getPayHandler. Success calls
 * onSuccess and dismisses the dialog, while failure calls onFail and leaves it open.
 */
package com.welbetec.gaeagame.gaeapay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameBaseHandler;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GaeaGamePayCenterDialog extends GaeaGameBaseDialog {
    /**
     * The two flag values double as Handler codes for order responses, so they must stay distinct
     * from the two result codes below.
     */
    public static final int WECHATPAY_FLAG = 1;
    public static final int ALIPAY_FLAG = 0;
    public static final int CODE_ALIPAY_RESULT = 16;
    public static final int CODE_WECHATPAY_RESULT = 17;
    private static final String TAG = "GaeaGamePay";

    /**
     * Alipay is preselected; refreshPayFlag changes this when the user taps a channel icon.
     */
    private int payFlag = ALIPAY_FLAG;

    private Map<String, String> productInfo;
    private GaeaGameCallback payListener;

    private ImageView close;
    private ImageView wechatPay;
    private ImageView aliPay;
    private ImageView pay;
    private TextView price;
    private TextView goodName;

    /**
     * Created in onCreate, so createOrder and doWechatpay depend on the dialog having been created
     * before the user can tap pay.
     */
    private IWXAPI iwxapi;

    /**
     * Static so that getPayHandler can hand it to code with no reference to the dialog. Each new
     * dialog replaces it, so messages reach the most recently constructed dialog.
     */
    private static Handler mHandler;

    public GaeaGamePayCenterDialog(@NonNull Context context, Map<String, String> productInfo, GaeaGameCallback payListener) {
        super(context);
        this.productInfo = productInfo;
        this.payListener = payListener;
        mHandler = new GaeagamePayCenterHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is registered here only when it was configured in advance; otherwise
        // doWechatpay registers the one returned with the first WeChat order.
        iwxapi = WXAPIFactory.createWXAPI(getContext(),null);
        if (!GaeaConfig.wechat_AppId.isEmpty()) {
            iwxapi.registerApp(GaeaConfig.wechat_AppId);
        }
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_pay_center";
    }

    @Override
    protected void initView() {
        close = (ImageView) findViewById("pay_center_close");
        wechatPay = (ImageView) findViewById("pay_center_wechat");
        aliPay = (ImageView) findViewById("pay_center_ali");
        pay = (ImageView) findViewById("pay_center_pay");
        price = (TextView) findViewById("pay_center_amount");
        goodName = (TextView) findViewById("pay_center_product_name");

        // Both values come from productInfo as given; a missing key is displayed as "null" by
        // string concatenation.
        price.setText("订单金额："+productInfo.get("price")+"￥");
        goodName.setText("商品名称："+productInfo.get("good_name"));
    }

    @Override
    protected void setListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the fragment helper without calling the listener, so closing
                // reports neither success nor failure.
                GaeaGamePayCenterDialog.this.mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_PAY_CENTER_DIALOG);
            }
        });

        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPayFlag(WECHATPAY_FLAG);
            }
        });

        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPayFlag(ALIPAY_FLAG);
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay(productInfo);
            }
        });
    }

    private void refreshPayFlag(int flag){
        // Icons are redrawn only when the selection changes; each icon shows its selected image
        // exactly when payFlag equals its flag.
        if (payFlag != flag){
            payFlag = flag;
            aliPay.setImageDrawable(getDrawable(payFlag == ALIPAY_FLAG ? "com_gaeagame_alipay_selected" : "com_gaeagame_alipay_unselect"));
            wechatPay.setImageDrawable(getDrawable(payFlag == WECHATPAY_FLAG ? "com_gaeagame_wechatpay_selected" : "com_gaeagame_wechatpay_unselect"));
        }
    }

    private void startPay(Map<String,String> info){
        // checkPayParams throws NullPointerException from inside the click handler when a field is
        // missing, so createOrder only runs once every checked key is present.
        checkPayParams(info);
        createOrder(info);
    }

    private void checkPayParams(Map<String, String> info) {
        // Only null is rejected; an empty string passes, and price, good_name and pay_ext are not
        // checked.
        if (info.get("game_order_id") == null) {
            throw new NullPointerException("The parameter 'gameOrderId' cannot be an empty string.");
        }
        if (info.get("good_id") == null) {
            throw new NullPointerException("The parameter 'goodId' cannot be an empty string.");
        }
        if (info.get("role_id") == null) {
            throw new NullPointerException("The parameter 'roleId' cannot be an empty string.");
        }
        if (info.get("role_level") == null) {
            throw new NullPointerException("The parameter 'roleLevel' cannot be an empty string.");
        }
        if (info.get("server_id") == null) {
            throw new NullPointerException("The parameter 'serverId' cannot be an empty string.");
        }
    }

    private void createOrder(Map<String, String> params) {
        // Checked before any server call, so no order is created for WeChat when its client is
        // missing.
        if (payFlag == WECHATPAY_FLAG && !iwxapi.isWXAppInstalled()){
            Toast.makeText(getContext(),"请下载微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        // These puts change the productInfo map itself, so a second tap overwrites the same keys
        // with the current token and the selected channel.
        params.put("access_token",GaeaGameData.ACCESS_TOKEN);
        params.put("pay_channel",payFlag == WECHATPAY_FLAG ? "wechat" : "alipay");
        params.put("number","1");
        // mContext hosts the progress display and toasts of the request; the response arrives on
        // mHandler.
        GaeaGamePay.createPayOrder(mContext,params,mHandler);
    }

    private Drawable getDrawable(String resourceId){
        // Resolves the drawable from its resource name at runtime, e.g.
        // "com_gaeagame_alipay_selected".
        return getContext().getResources().getDrawable(GaeaGameRhelperUtil.getDrawableResIDByName(getContext(), resourceId));
    }

    private void doAlipay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives an empty string when "params" is absent, so the check below returns
            // without starting payment and without calling the listener.
            final String orderInfo = jsonObject.optString("params");
            if ((orderInfo == null) || orderInfo.isEmpty()){
                return;
            }
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // Uses the global GaeaGame.CONTEXT cast to Activity rather than the dialog's
                    // context; payV2 blocks until the Alipay flow ends, which is why it runs on
                    // its own thread.
                    PayTask alipay = new PayTask((Activity) GaeaGame.CONTEXT);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = CODE_ALIPAY_RESULT;
                    msg.obj = result;
                    // The result map goes back through the static Handler, so it is handled by
                    // whichever dialog mHandler wraps at that moment.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (JSONException e) {
            // A malformed response is only printed; the listener is not called.
            e.printStackTrace();
        }
    }

    private void doWechatpay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // With no configured app id, the one in the order response is stored in GaeaConfig and
            // registered, so later orders skip this step.
            if (GaeaConfig.wechat_AppId.isEmpty()){
                GaeaConfig.wechat_AppId = jsonObject.optString("appid");
                iwxapi.registerApp(GaeaConfig.wechat_AppId);
            }
            PayReq req = new PayReq();
            req.appId = jsonObject.optString("appid");
            req.partnerId = jsonObject.optString("partnerid");
            req.prepayId = jsonObject.optString("prepayid");
            // A fixed package value; every other field comes from the response, and optString
            // gives an empty string for a missing one.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = jsonObject.optString("noncestr");
            req.timeStamp = jsonObject.optString("timestamp");
            req.sign = jsonObject.optString("sign");
            // sendReq only hands the request to WeChat; the outcome arrives later as a
            // CODE_WECHATPAY_RESULT message carrying a Bundle.
            iwxapi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets code outside the dialog post CODE_WECHATPAY_RESULT with a Bundle holding int errCode
     * and String errMsg; returns null until a dialog has been constructed.
     */
    public static Handler getPayHandler(){
        return mHandler;
    }

    /**
     * GaeaGameBaseHandler passes the dialog into handleMessage as outter.
     */
    private static class GaeagamePayCenterHandler extends GaeaGameBaseHandler<GaeaGamePayCenterDialog>{

        public GaeagamePayCenterHandler(GaeaGamePayCenterDialog outter) {
            super(outter);
        }

        @Override
        protected void handleMessage(GaeaGamePayCenterDialog outter, Message message) {
            // Codes 0 and 1 are order responses carrying the raw JSON string; 16 and 17 are
            // payment results. Any other code is ignored.
            switch (message.what){
                case ALIPAY_FLAG:
                    outter.doAlipay((String)message.obj);
                    break;
                case WECHATPAY_FLAG:
                    outter.doWechatpay((String)message.obj);
                    break;
                case CODE_ALIPAY_RESULT:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) message.obj;
                    // On failure the text shown and passed on is result, or memo when result is
                    // empty.
                    String aliResultCode = result.get("resultStatus");
                    String aliResultMsg = result.get("result");
                    String aliResultMemo = result.get("memo");
                    if (TextUtils.equals(aliResultCode, "9000")){
                        // 判断resultStatus 为9000则代表支付成功
                        GaeaLog.d(TAG,"alipay pay success");
                        outter.payListener.onSuccess("支付成功");
                        GaeaGameDialogFragmentHelper
                                .getInstance(outter.getContext())
                                .dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_PAY_CENTER_DIALOG);
                    }else{
                        GaeaLog.d(TAG,"alipay pay failed");
                        if (!aliResultMsg.isEmpty() || !aliResultMemo.isEmpty()) {
                            GaeaGameToastUtil.ShowShortInfo(aliResultMsg.isEmpty() ? aliResultMemo : aliResultMsg);
                        }
                        // resultStatus is parsed as the exception code, e.g. "6001" becomes 6001.
                        outter.payListener.onFail(new GaeaGameException(Integer.parseInt(aliResultCode), aliResultMsg.isEmpty() ? aliResultMemo : aliResultMsg));
                    }
                    break;
                case CODE_WECHATPAY_RESULT:
                    Bundle bundle = (Bundle) message.obj;
                    // The toast prefers errMsg and shows "支付取消" only for a cancel that has no
                    // errMsg. onFail always uses "支付取消" for a cancel and errMsg, possibly null,
                    // for any other code.
                    int wechatResultCode = bundle.getInt("errCode");
                    String wechatResultMsg = bundle.getString("errMsg");
                    if (wechatResultCode == 0){
                        //支付成功
                        GaeaLog.d(TAG,"wechat pay success");
                        outter.payListener.onSuccess("支付成功");
                        GaeaGameDialogFragmentHelper
                                .getInstance(outter.getContext())
                                .dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_PAY_CENTER_DIALOG);
                    }else{
                        GaeaLog.d(TAG,"wechat pay failed");
                        if (wechatResultMsg != null && !wechatResultMsg.isEmpty()){
                            GaeaGameToastUtil.ShowShortInfo(wechatResultMsg);
                        }else{
                            if (wechatResultCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                                GaeaGameToastUtil.ShowShortInfo("支付取消");
                            }
                        }
                        outter.payListener.onFail(new GaeaGameException(wechatResultCode,wechatResultCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : wechatResultMsg));
                    }
                    break;
            }
        }
    }
}
