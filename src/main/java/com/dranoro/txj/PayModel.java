package com.dranoro.txj;

/**
 * Plain holder for one purchase order. It does no validation or conversion, so every value comes
 * back exactly as it was set.
 */
public class PayModel {

    /**
     * CP订单号
     */
    private String cpOrderId = "";

    /**
     * 道具ID
     */
    private String itemID = "";

    /**
     * 道具名称
     */
    private String itemName = "";

    /**
     * 商品描述
     */
    private String itemDes = "";

    /**
     * 道具单价
     */
    private double itemPrice = 0;

    /**
     * 货币单位
     * 默认 1
     */
    private int priceUnit = 1;

    /**
     * 购买数量
     * 默认 0
     */
    private float itemAmount = 0;

    /**
     * google支付使用。
     */
    private String googlePayID = "";

    /**
     * 扩展信息
     */
    private String extension = "";
    /**
     * sku类型，google支付类型
     */
    private String skuType = "";

    /**
     * Every string field starts as an empty string, so a getter returns null only after its setter
     * was given null.
     */
    private String currencyString = "";
    /**
     * 回调地址
     */
    private String callbackUrl = "";
    /**
     * 游戏内角色的 id
     */
    private String roleID = "";

    /**
     * 游戏内角色的名字
     */
    private String roleName = "";

    /**
     * 游戏内角色的级别
     */
    private String roleLevel = "";

    /**
     * 游戏内角色的 vip 信息
     */
    private String roleVip = "";

    /**
     * 游戏内角色所在服务器的 Id
     */
    private String serverID = "";

    /**
     * 游戏内角色所在服务器的名字
     */
    private String serverName = "";

    /**
     * 游戏角色等级+服务器编号
     */
    private String serverLevel = "";

    /**
     * CP订单号
     * @return 返回 CP订单号
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * CP订单号
     * @param cpOrderId CP订单号
     */
    public void setCpOrderId(String cpOrderId) {
        // Accepts any string, including an empty one or null; no uniqueness is enforced here.
        this.cpOrderId = cpOrderId;
    }

    /**
     * 道具ID
     * @return  获取 道具ID
     */
    public String getItemID() {
        return itemID;
    }

    /**
     * 道具ID
     * @param itemID 设置道具ID
     */
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    /**
     * 道具名称
     * @return 获取 道具名称
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * 道具名称
     * @param itemName 设置道具名称
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * 商品描述
     * @return 获取 商品描述
     */
    public String getItemDes() {
        return itemDes;
    }

    /**
     * 商品描述
     * @param itemDes 设置商品描述
     */
    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }

    /**
     * 道具单价
     * @return 获取 道具单价
     */
    public double getItemPrice() {
        return itemPrice;
    }

    /**
     * 道具单价
     * @param itemPrice 设置道具单价
     */
    public void setItemPrice(double itemPrice) {
        // The price is stored as given. Nothing here multiplies it by itemAmount or applies
        // priceUnit.
        this.itemPrice = itemPrice;
    }

    /**
     * 货币单位
     * @return 获取 货币单位
     */
    public int getPriceUnit() {
        return priceUnit;
    }

    /**
     * 货币单位
     * @param priceUnit 设置货币单位
     */
    public void setPriceUnit(int priceUnit) {
        // Defaults to 1. This class gives the value no meaning beyond storing it.
        this.priceUnit = priceUnit;
    }

    /**
     * 购买数量
     * @return 获取 购买数量
     */
    public float getItemAmount() {
        return itemAmount;
    }

    /**
     * 购买数量
     * @param itemAmount 设置购买数量
     */
    public void setItemAmount(float itemAmount) {
        // Defaults to 0, so an order whose amount is never set carries a quantity of zero.
        // Fractional amounts are accepted because the field is a float.
        this.itemAmount = itemAmount;
    }

    /**
     * google支付使用。
     * @return 获取 google支付ID
     */
    public String getGooglePayID() {
        return googlePayID;
    }

    /**
     * google支付使用。
     */
    public void setGooglePayID(String googlePayID) {
        this.googlePayID = googlePayID;
    }

    /**
     *  扩展信息
     * @return 获取 扩展信息
     */
    public String getExtension() {
        return extension;
    }

    /**
     * 扩展信息
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * sku类型，google支付类型
     * @return 获取 sku类型
     */
    public String getSkuType() {
        return skuType;
    }

    /**
     * sku类型，google支付类型
     */

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }


    public String getCurrencyString() {
        return currencyString;
    }


    /**
     * Free text with no format check. It is independent of priceUnit, and the two are not kept
     * consistent.
     */
    public void setCurrencyString(String currencyString) {
        this.currencyString = currencyString;
    }

    /**
     * 回调地址
     */


    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * 回调地址
     */

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * 游戏内角色的 id
     */
    public String getRoleID() {
        return roleID;
    }

    /**
     * 游戏内角色的 id
     */

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * 游戏内角色的名字
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 游戏内角色的名字
     */

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 游戏内角色的级别
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 游戏内角色的级别
     */

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 游戏内角色的 vip 信息
     */
    public String getRoleVip() {
        return roleVip;
    }

    /**
     * 游戏内角色的 vip 信息
     */

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    /**
     * 游戏内角色所在服务器的 Id
     */
    public String getServerID() {
        return serverID;
    }

    /**
     * 游戏内角色所在服务器的 Id
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * 游戏内角色所在服务器的名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 游戏内角色所在服务器的名字
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 游戏角色等级+服务器编号
     */
    public String getServerLevel() {
        return serverLevel;
    }

    /**
     * 游戏角色等级+服务器编号
     */
    public void setServerLevel(String serverLevel) {
        // Stored as given. It is not built from roleLevel and serverID, so callers must keep it in
        // step with those fields themselves.
        this.serverLevel = serverLevel;
    }

}
