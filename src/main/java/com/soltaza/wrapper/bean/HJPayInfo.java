/*
 * A pay request as the game sends it: of its JSON (moneyAmount, productId, productName, roleId,
 * roleName, roleLevel, serverId, serverName, gameOrder, payExt) what the order and the pay centre
 * use.
 */
package com.soltaza.wrapper.bean;

import com.google.gson.Gson;

public class HJPayInfo {
    private String moneyAmount;
    private String productId;
    private String productName;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String gameOrder;
    private String payExt;

    public static HJPayInfo fromJson(String json) {
        return new Gson().fromJson(json, HJPayInfo.class);
    }

    /** The amount in yuan, e.g. 6.0 for "6.00". */
    public double getMoneyAmount() {
        return Double.parseDouble(moneyAmount);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public String getPayExt() {
        return payExt;
    }
}
