/*
 * Stand-in server endpoints (see StandInServer): pay orders and the pay page.
 * app_create_order keeps the order (unpaid; nothing here ever pays it) for the account that owns
 * the access token and answers what the pay channel's SDK needs: an order string for Alipay, or
 * the fields of a WeChat pay request. The pay page names the order fields it received; its
 * "close" button reports the order as unpaid through the app's pay bridge (sendPayResult).
 */
package standin;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class PassportPayRoutes {

    /** An access token that the passport does not know. */
    static final int CODE_BAD_TOKEN = 100003;
    /** The outcome the pay page reports for an order that was not paid. */
    static final int CODE_UNPAID = 100401;
    /** The merchant's identities and key at the two pay channels (this stand-in's own). */
    static final String ALIPAY_APP_ID = "2016000018631001";
    static final String WECHAT_APP_ID = "wx18631a0b0c0d0e0f";
    static final String WECHAT_PARTNER_ID = "1600018631";
    static final String MERCHANT_KEY = "standin-merchant-key";

    private static final String[] PAGE_FIELDS = {"game_order_id", "good_id", "pay_ext", "role_id",
            "server_id", "role_level", "os_type"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private PassportPayRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("/app/sdk/app_create_order", request -> {
            Store.Account account = server.store.byAccessToken(request.require("access_token"));
            if (account == null) {
                throw new StandInServer.Refusal(CODE_BAD_TOKEN, "access_token invalid");
            }
            String channel = request.require("pay_channel");
            if (!channel.equals("alipay") && !channel.equals("wechat")) {
                throw new StandInServer.Refusal(StandInServer.CODE_BAD_PARAM, "unknown pay_channel " + channel);
            }
            Map<String, String> order = new LinkedHashMap<>();
            for (String field : new String[]{"game_order_id", "good_id", "price", "good_name"}) {
                order.put(field, request.require(field));
            }
            for (String field : new String[]{"role_id", "role_level", "server_id", "pay_ext", "number"}) {
                order.put(field, request.get(field));
            }
            order.put("uid", account.uid);
            order.put("pay_channel", channel);
            order.put("status", "unpaid");
            String orderId;
            synchronized (server.store) {
                orderId = String.format("GP%08d", server.store.orders.size() + 1);
                order.put("order_id", orderId);
                server.store.orders.put(orderId, order);
            }
            server.log("order " + orderId + " for " + account.uid + ": " + order.get("good_name")
                    + " " + order.get("price") + " by " + channel + ", unpaid");
            return channel.equals("alipay") ? alipayOrder(orderId, order) : wechatOrder(orderId);
        });

        server.route("/app/ucenter/pay", request -> {
            if (server.store.byAccessToken(request.get("access_token")) == null) {
                throw new StandInServer.Refusal(CODE_BAD_TOKEN, "access_token invalid");
            }
            StringBuilder page = new StringBuilder("<html><body><h1>Pay</h1><ul>");
            for (String field : PAGE_FIELDS) {
                page.append("<li>").append(field).append(": ").append(escape(request.get(field))).append("</li>");
            }
            return new StandInServer.Html(page.append("</ul><p>unpaid</p><button onclick=\"android_ucenter_sdk.sendPayResult(")
                    .append(CODE_UNPAID).append(", 'unpaid')\">close</button></body></html>").toString());
        });
    }

    /** Alipay: {"params": the order string handed to PayTask.payV2}. */
    private static Map<String, String> alipayOrder(String orderId, Map<String, String> order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderId);
        biz.addProperty("total_amount", order.get("price"));
        biz.addProperty("subject", order.get("good_name"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", ALIPAY_APP_ID);
        fields.put("biz_content", biz.toString());
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "MD5");
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("version", "1.0");
        fields.put("sign", StandInServer.sign(fields, MERCHANT_KEY));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", orderId);
        data.put("params", text.toString());
        return data;
    }

    /** WeChat: the fields of a pay request, signed with the merchant key. */
    private static Map<String, String> wechatOrder(String orderId) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("partnerid", WECHAT_PARTNER_ID);
        fields.put("prepayid", "wx" + System.currentTimeMillis() + orderId);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("sign", StandInServer.sign(fields, MERCHANT_KEY).toUpperCase());
        fields.remove("package");
        Map<String, String> data = new LinkedHashMap<>(fields);
        data.put("order_id", orderId);
        return data;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
