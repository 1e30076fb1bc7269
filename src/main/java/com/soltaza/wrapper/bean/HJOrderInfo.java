/*
 * An order created on the HJ server for a pay request: the HJ order id, its amount, the game's
 * pay extra, and the server's order time and sign. getJson is the pay result handed to the game.
 */
package com.soltaza.wrapper.bean;

import com.alibaba.fastjson.JSONObject;

public class HJOrderInfo {
    private final String orderId;
    private final double orderAmount;
    private final String orderExt;
    private final String orderTime;
    private final String sign;

    public HJOrderInfo(String orderId, double orderAmount, String orderExt, String orderTime, String sign) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.orderExt = orderExt;
        this.orderTime = orderTime;
        this.sign = sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSign() {
        return sign;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("orderAmount", orderAmount);
        json.put("orderExt", orderExt);
        return json.toString();
    }
}
