/*
 * Holds one purchase as the game describes it, filled either by the fifteen-argument constructor
 * or by the no-argument constructor plus setters. gameName, goodsDesc and extData have no setter,
 * so only the full constructor sets them. isIncomplete and isCpOrderComplete report separately
 * whether the payment fields and the game's own order id are present. The getters turn amount,
 * currency and role level into text, so callers read every field as a string.
 */
package com.welnemex.sdk.frame.info;

import android.text.TextUtils;

import java.util.Currency;

/**
 * An order as the game gives it to the SDK.
 */
public class OrderInfo {

    /**
     * Kept as a double; getAmount renders it with String.valueOf, so 0.99 becomes "0.99" and 5
     * becomes "5.0".
     */
    private double amount;
    /**
     * Null after the no-argument constructor until setCurrency runs; getCurrencyCode and toString
     * then give an empty code instead of failing.
     */
    private Currency currency;
    private String gameName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stays 0 with the no-argument constructor; getRoleLevel returns it as text, such as "0" or
     * "30".
     */
    private int roleLevel;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String productId;
    private String productName;
    private String cpTradeSn;
    private String extData;

    public OrderInfo() {
    }

    public OrderInfo(double amount, Currency currency, String gameName, String serverId, String serverName,
                     String roleId, String roleName, int roleLevel, String goodsId, String goodsName,
                     String goodsDesc, String productId, String productName, String cpTradeSn, String extData) {
        this.amount = amount;
        this.currency = currency;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.cpTradeSn = cpTradeSn;
        this.extData = extData;
    }

    /* An order without a product, amount, currency, role or server can't be paid. */
    public boolean isIncomplete() {
        // TextUtils.isEmpty counts both null and "" as empty. Example: amount 4.99 with a
        // currency, role and server but productId null gives true; the same order with productId
        // set and amount 0.0 or -1.0 also gives true.
        return TextUtils.isEmpty(productId) || amount <= 0 || currency == null
                || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId);
    }

    /* Whether the game has given its CP order id. */
    public boolean isCpOrderComplete() {
        // Independent of isIncomplete: an order can pass that check yet lack cpTradeSn, or carry
        // cpTradeSn while still incomplete.
        return !TextUtils.isEmpty(cpTradeSn);
    }

    public String getAmount() {
        return String.valueOf(amount);
    }

    public String getCurrencyCode() {
        // The ISO 4217 code of the currency, such as "USD" for Currency.getInstance("USD").
        return currency == null ? "" : currency.getCurrencyCode();
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return String.valueOf(roleLevel);
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    public String getExtData() {
        return extData;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCpTradeSn(String cpTradeSn) {
        this.cpTradeSn = cpTradeSn;
    }

    @Override
    public String toString() {
        // Goes through getCurrencyCode, so a null currency prints as an empty code rather than
        // null; names and descriptions are left out of the text.
        return "OrderInfo{amount=" + amount + ", currency=" + getCurrencyCode() + ", serverId=" + serverId
                + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", goodsId=" + goodsId
                + ", productId=" + productId + ", cpTradeSn=" + cpTradeSn + ", extData=" + extData + "}";
    }
}
