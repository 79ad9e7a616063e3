/*
 * Defines the request and response types for the SDK's payment server calls: store product lookup,
 * order creation, order queries, subscription status, pay-page URLs and purchase result reporting.
 * Each request starts from super.buildRequestParams(), adds its own fields, and picks an endpoint
 * from ApiUrls. Product ids starting with "sub_" are routed to subscription endpoints. Each
 * response fills its fields in parseDataJSON from the server's data object, except
 * ProductIdListResponse, which reads a data array from the raw text. GetProductInfoResponse writes
 * AppConfig.authorize and SubmitOrderRequest later sends it, while IabPayResultRequest can be
 * stored as ContentValues and rebuilt from a Cursor row.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the nested request and response classes and the parameter keys they share; it has only
 * static members.
 */
public class RechargeEntity {

    /**
     * Key for the SDK order id, shared by the order query requests, SubmitOrderResponse and
     * IabPayResultRequest.
     */
    private static final String _ORDER = "order";


    private static final String _PAY_TYPE = "pay_type";
    public static final String _TOKEN = "token";
    public static final String _AMOUNT = "amount";
    public static final String _AMOUNT_TYPE = "amount_type";
    public static final String _GOODS_NAME = "goods_name";
    public static final String _GOODS_ID = "goods_id";
    public static final String _GOODS_DESC = "goods_desc";
    public static final String _PRODUCT_ID = "product_id";
    public static final String _MONEY = "money";
    public static final String _MONEY_TYPE = "money_type";
    public static final String _CP_TRADE_SN = "cp_trade_sn";
    public static final String _THIRD_GOODS_NAME = "third_goods_name";
    public static final String _THIRD_GOODS_ID = "third_goods_id";
    /**
     * Stored Base64-encoded; getPayUrl in both pay-URL responses decodes it and uses it as the
     * page base when the server's URL fails CheckUtil.checkLink under channel control 1001.
     */
    public static final String _WEB_HOST
            = "aHR0cHM6Ly9jZG4udW5sb2NrLmdhbWUvaHRtbC9zZGtwYXkuaHRtbD8=";
    public static final String _WEB_SANBOX_HOST
            = "aHR0cHM6Ly9jZG4udW5sb2NrLmdhbWUvaHRtbC9zZGtwYXlfdGVzdC5odG1sPw==";
    private static final String _PAY_URL = "pay_url";

    /**
     * 获取商品信息
     */
    public static class ProductDetailRequest extends BaseEntity.Request {


        private static final String _PRODUCTS = "products";
        /**
         * Kept by reference and read only in buildRequestParams, so changes made to the list after
         * construction still reach the request.
         */
        private ArrayList<String> mProductList;

        public ProductDetailRequest(Context ctx, ArrayList<String> productList) {
            super(ctx);
            mProductList = productList;
        }



        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            // Builds the JSON array text by hand: ids a and b give ["a","b"], with a comma after
            // every id but the last, and an empty list gives [].
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < mProductList.size(); i++) {
                if (i == (mProductList.size() - 1)) {
                    sb.append("\"").append(mProductList.get(i)).append("\"");
                } else {
                    sb.append("\"").append(mProductList.get(i)).append("\",");
                }
            }
            sb.append("]");
            BlackLog.showLogD("ProductDetailRequest", sb.toString());
            // The array text is sent Base64-encoded under "products", not as raw JSON.
            requestParamsMap.put(_PRODUCTS, Base64.encode(sb.toString().getBytes()));
            return requestParamsMap;
        }


        @Override
        public String getRequestUrl() {
            return ApiUrls.productDataUrl();
        }
    }

    //订阅订单
    public static class SubOrderStateRequest extends BaseEntity.Request {

        private static final String _PURCHASE_SIGNATURE = "purchase_signature";
        private static final String _INAPP_PURCHASE_DATA = "inapp_purchase_data";
        /**
         * Only one of mPurchase and mPurchaseHistory is set, depending on which constructor was
         * used.
         */
        private Purchase mPurchase;
        private PurchaseHistoryRecord mPurchaseHistory;

        public SubOrderStateRequest(Context ctx, Purchase purchase) {
            super(ctx);
            mPurchase = purchase;
        }

        public SubOrderStateRequest(Context ctx, PurchaseHistoryRecord purchaseHistory) {
            super(ctx);
            mPurchaseHistory = purchaseHistory;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            // A live Purchase takes precedence, otherwise the history record is used; both supply
            // a signature and original JSON, so the server gets the same two fields either way.
            if (mPurchase != null) {
                requestParamsMap.put(_PURCHASE_SIGNATURE, mPurchase.getSignature());
                requestParamsMap.put(_INAPP_PURCHASE_DATA, mPurchase.getOriginalJson());
            } else {
                requestParamsMap.put(_PURCHASE_SIGNATURE, mPurchaseHistory.getSignature());
                requestParamsMap.put(_INAPP_PURCHASE_DATA, mPurchaseHistory.getOriginalJson());
                BlackLog.showLogD("mPurchaseHistory buildRequestParams");

            }
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.googleProductUrl();
        }
    }


    //订阅订单
    public static class SubOrderStateResponse extends BaseEntity.Response {

        private boolean isAutoRenewing;
        private boolean isAcknowledged;
        private boolean isExpiryTime;
        private String expiryTimeMillis;

        public SubOrderStateResponse(String result) {
            super(result);
        }

        @Override
        protected void parseDataJSON(JSONObject result) {
            if (result != null) {
                // The server sends these flags as integers and only 1 counts as true, so 0, a
                // missing key or any other number reads as false; expiryTimeMillis stays a string
                // and is "" when absent.
                isAutoRenewing = result.optInt("autoRenewing") == 1;
                isAcknowledged = result.optInt("isAcknowledged") == 1;
                isExpiryTime = result.optInt("isExpiryTime") == 1;
                expiryTimeMillis = result.optString("expiryTimeMillis");
            }
        }

        @Override
        public String toString() {
            return "SubOrderStateResponse{" +
                    "isAutoRenewing=" + isAutoRenewing +
                    ", isAcknowledged=" + isAcknowledged +
                    ", isExpiryTime=" + isExpiryTime +
                    ", expiryTimeMillis='" + expiryTimeMillis + '\'' +
                    '}';
        }

        public boolean isAutoRenewing() {
            return isAutoRenewing;
        }

        public boolean isAcknowledged() {
            return isAcknowledged;
        }

        public boolean isExpiryTime() {
            return isExpiryTime;
        }

        public String getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

    }


    //查询订单金额
    public static class QueryOrderAmountRequest extends BaseEntity.Request {

        private final String sdkOrder;
        private final boolean isSubOrder;

        public QueryOrderAmountRequest(Context ctx, String sdkOrder, boolean isSubOrder) {
            super(ctx);
            this.sdkOrder = sdkOrder;
            this.isSubOrder = isSubOrder;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            // Only the order id is sent; isSubOrder changes the endpoint, not the parameters.
            requestParamsMap.put(_ORDER, sdkOrder);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            if (isSubOrder) {
                return ApiUrls.paySubProductInfoUrl();
            }
            return ApiUrls.payProductInfoUrl();
        }
    }


    //查询订单金额
    public static class QueryOrderAmountResponse extends BaseEntity.Response {

        private String productId;
        private String amount;
        private String amountType;

        public QueryOrderAmountResponse(String result) {
            super(result);
        }

        @Override
        protected void parseDataJSON(JSONObject result) {
            if (result != null) {
                // Each field defaults to "" when its key is missing and stays null if result
                // itself is null; the product id is read from "third_goods_id", the same key
                // PayBaseRequest uses to send the store product id.
                productId = result.optString("third_goods_id", "");
                amount = result.optString("amount", "");
                amountType = result.optString("amount_type", "");
            }
        }

        public String getProductId() {
            return productId;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountType() {
            return amountType;
        }

    }

    //查询订单
    public static class QueryOrderRequest extends BaseEntity.Request {

        private final String userId;
        private final String sdkOrder;
        private final boolean isSubOrder;

        /**
         * Defaults to a one-time order, so the query goes to payOrderInfoUrl.
         */
        public QueryOrderRequest(Context ctx, String userId, String sdkOrder) {
            this(ctx, userId, sdkOrder, false);
        }

        public QueryOrderRequest(Context ctx, String userId, String sdkOrder, boolean isSubOrder) {
            super(ctx);
            this.userId = userId;
            this.sdkOrder = sdkOrder;
            this.isSubOrder = isSubOrder;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put("user_id", userId);
            requestParamsMap.put(_ORDER, sdkOrder);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            if (isSubOrder) {
                return ApiUrls.paySubOrderInfoUrl();
            }
            return ApiUrls.payOrderInfoUrl();
        }
    }

    public static class ProductIdListRequest extends BaseEntity.Request {

        public ProductIdListRequest(Context ctx) {
            super(ctx);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Adds nothing to the base parameters; only the endpoint sets this request apart.
            return super.buildRequestParams();
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.allProductDataUrl();
        }
    }

    public static class ProductIdListResponse extends BaseEntity.Response {

        /**
         * Initialized at declaration, which runs right after super(result) returns and before
         * parseDataJSONArray, so the list exists to be filled and is empty rather than null when
         * parsing fails.
         */
        private List<String> productIdList = new ArrayList<>();

        public ProductIdListResponse(String result) {
            super(result);
            parseDataJSONArray();
        }


        /**
         * Reads "data" as a JSON array from the raw response text instead of through
         * parseDataJSON; it runs only when isSuccess() is true, and a missing or non-array "data"
         * throws JSONException, which is caught and leaves the list empty.
         */
        protected void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject jsonObject = new JSONObject(getRawResponse());

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString converts each element to its string form, so a numeric id
                            // 12 is added as "12".
                            productIdList.add(jsonArray.optString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public List<String> getProductIdList() {
            return productIdList;
        }
    }


    public static class ProductDetailResponse extends BaseEntity.Response {
        private HashMap<String, String> mProductList;
        /**
         * Holds the data object passed to parseDataJSON; parseData reads from it later and returns
         * an empty map while it is still null.
         */
        private JSONObject result;

        private static final String _PRODUCT_ID = "product_id";
        private static final String _PRODUCT_NAME = "product_name";
        private static final String _AMOUNT_TYPE = "amount_type";
        private static final String _AMOUNT = "amount";
        private static final String _GOLD = "gold";

        public ProductDetailResponse(String result) {
            super(result);
        }

        /**
         * Must be called before getProductList, which returns null until then, and each call
         * replaces the map. For every requested id present as a key in the data object, it builds
         * a JSON string shaped like a store product detail tagged with itemType; ids the server
         * did not return are skipped.
         */
        public void parseData(String itemType, ArrayList<String> productIds) {
            this.mProductList = new HashMap<>();
            if (result == null || productIds == null) {
                return;
            }
            try {
                for (String productId : productIds) {
                    // The lookup uses the requested id, but the map key below is the entry's own
                    // product_id field.
                    JSONObject jsonObject = result.optJSONObject(productId);
                    if (jsonObject != null) {
                        BlackLog.showLogD("ProductDetailResponse jsonObject", jsonObject.toString());
                        JSONObject productDetail = new JSONObject();
                        productDetail.put("productId", jsonObject.optString(_PRODUCT_ID));
                        productDetail.put("type", itemType);
                        productDetail.put("price_currency_code", jsonObject.optString(_AMOUNT_TYPE));
                        // The amount is copied into price_amount_micros unchanged, and price joins
                        // currency and amount with a space, so amount_type "USD" and amount "0.99"
                        // give "USD 0.99".
                        productDetail.put("price_amount_micros", jsonObject.optString(_AMOUNT));
                        productDetail.put("price", jsonObject.optString(_AMOUNT_TYPE) + " " + jsonObject.optString(_AMOUNT));
                        productDetail.put("title", jsonObject.optString(_PRODUCT_NAME));
                        productDetail.put("description", jsonObject.optString(_PRODUCT_NAME));
                        productDetail.put("name", jsonObject.optString(_PRODUCT_NAME));
                        productDetail.put("skuDetailsToken", "");
                        productDetail.put("gold", jsonObject.optString(_GOLD));
                        productDetail.put("status", 1);
                        this.mProductList.put(jsonObject.optString(_PRODUCT_ID), productDetail.toString());
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop but keeps every entry added before it.
                e.printStackTrace();
                BlackLog.showLogD("ProductDetailResponse", e.toString());
            }
        }

        public HashMap<String, String> getProductList() {
            return mProductList;
        }

        @Override
        protected void parseDataJSON(JSONObject result) {
            this.result = result;
        }


    }


    /**
     * Gathers the order fields shared by the pay requests; its own URL is empty, so subclasses
     * supply getRequestUrl.
     */
    public static class PayBaseRequest extends BaseEntity.Request {
        private final IabOrderInfo iabOrderInfo;

        public PayBaseRequest(Context ctx, IabOrderInfo iabOrderInfo) {
            super(ctx);
            this.iabOrderInfo = iabOrderInfo;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Every value is read from iabOrderInfo at call time, so each call builds a fresh map,
            // and subclasses that rewrite ext_data rely on this to avoid encoding it twice.
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put("user_id", iabOrderInfo.getUserId());
            requestParamsMap.put(_MONEY, iabOrderInfo.getMoney());
            requestParamsMap.put(_MONEY_TYPE, iabOrderInfo.getMoneyType());
            requestParamsMap.put("game_name", iabOrderInfo.getGameName());

            requestParamsMap.put("server_id", iabOrderInfo.getServerId());
            requestParamsMap.put("server_name", iabOrderInfo.getServerName());

            requestParamsMap.put("role_id", iabOrderInfo.getRoleId());
            requestParamsMap.put("role_name", iabOrderInfo.getRoleName());
            requestParamsMap.put("role_level", iabOrderInfo.getRoleLevel());

            requestParamsMap.put(_GOODS_ID, iabOrderInfo.getGoodsId());
            requestParamsMap.put(_GOODS_NAME,iabOrderInfo.getGoodsName());
            requestParamsMap.put(_GOODS_DESC, iabOrderInfo.getGoodsDesc());
            requestParamsMap.put(_THIRD_GOODS_ID, iabOrderInfo.getProductId());
            requestParamsMap.put(_THIRD_GOODS_NAME, iabOrderInfo.getProductName());
            requestParamsMap.put(_CP_TRADE_SN, iabOrderInfo.getCpTradeSn());
            requestParamsMap.put("ext_data", iabOrderInfo.getExtData());
            // The token comes from the SdkUserInfo singleton when the map is built, not from the
            // order info.
            requestParamsMap.put(_TOKEN, SdkUserInfo.getInstance().getUserToken());
            return requestParamsMap;
        }

        /**
         * True only when the order carries a non-empty user id.
         */
        public boolean isHaveUserId() {
            return TextUtils.isEmpty(iabOrderInfo.getUserId()) ? false : true;
        }

        @Override
        public String getRequestUrl() {
            return "";
        }
    }

    public static class SubmitOrderRequest extends PayBaseRequest {

        public SubmitOrderRequest(Context ctx, IabOrderInfo iabOrderInfo) {
            super(ctx, iabOrderInfo);
            // productId selects the endpoint in getRequestUrl; it is copied once here, so later
            // changes to the order info do not change where the request goes.
            productId = iabOrderInfo.getProductId();
        }

        String productId;
        /**
         * Field initializers run after super(...) returns and before the constructor body, so this
         * default holds unless the three-argument constructor overwrites it.
         */
        String payType = AppConfig.defaultPayType;
        String _AUTHORIZE = "authorize";


        public SubmitOrderRequest(Context ctx, IabOrderInfo iabOrderInfo, String payType) {
            this(ctx, iabOrderInfo);
            this.payType = payType;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put(_PAY_TYPE, payType);
            // Sends whatever GetProductInfoResponse.parseDataJSON last stored in
            // AppConfig.authorize, so that response has to be parsed first for the value to be
            // current.
            requestParamsMap.put(_AUTHORIZE, AppConfig.authorize);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            // Ids with the "sub_" prefix create orders through paySubOrderUrl, and all other ids
            // use payCreateOrderUrl.
            if (productId.startsWith("sub_")) {
                return ApiUrls.paySubOrderUrl();
            }
            return ApiUrls.payCreateOrderUrl();
        }
    }

    public static class SubmitOrderResponse extends BaseEntity.Response {
        private String order;

        public SubmitOrderResponse(String result) {
            super(result);
        }

        @Override
        protected void parseDataJSON(JSONObject result) {
            // Yields "" when the response has no order key.
            order = result.optString(_ORDER, "");
        }

        public String getOrder() {
            return order;
        }
    }

    public static class GetThirdUrlRequest extends PayBaseRequest {

        public GetThirdUrlRequest(Context ctx, IabOrderInfo iabOrderInfo) {
            super(ctx, iabOrderInfo);
        }


        private final String _IS_INSTALL_GOPAY = "is_install_gopay";

        /**
         * 判断是否安装GOpay
         *
         * @param context
         * @return 0 没有安装 ，1，安装
         */
        private int isGopayInstalled(Context context) {
            // Returns 1 only when a context exists and ApkUtils reports the package as installed;
            // a null context counts as not installed.
            if (context != null && ApkUtils.isAvilible(context, "com.gojek.app")) {
                return 1;
            }
            return 0;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();

            // Sent as the string "1" or "0".
            requestParamsMap.put(_IS_INSTALL_GOPAY, "" + isGopayInstalled(mCtx));

            // ext_data from the base map is replaced by its Base64 form, and a null or empty value
            // becomes the encoding of an empty string.
            String extData = requestParamsMap.get("ext_data");
            requestParamsMap.put("ext_data", Base64.encode((TextUtils.isEmpty(extData) ? "" : extData).getBytes()));

            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdPartyUrl();
        }

        public String getWebUrlSuffix() {
            // Builds a fresh map, including the install flag and encoded ext_data, and returns its
            // signed, URL-encoded form for use as the webUrlSuffix of GetThirdUrlResponse.
            return buildRequestParams().getSignAndURLEncodeStr();
        }
    }


    public static class GetProductInfoRequest extends PayBaseRequest {

        public GetProductInfoRequest(Context ctx, IabOrderInfo iabOrderInfo) {
            super(ctx, iabOrderInfo);
        }


        private final String _IS_INSTALL_GOPAY = "is_install_gopay";

        /**
         * 判断是否安装GOpay
         *
         * @param context
         * @return 0 没有安装 ，1，安装
         */
        private int isGopayInstalled(Context context) {
            if (context != null && ApkUtils.isAvilible(context, "com.gojek.app")) {
                return 1;
            }
            return 0;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();

            // Same install flag and ext_data encoding as GetThirdUrlRequest; only the endpoint
            // differs.
            requestParamsMap.put(_IS_INSTALL_GOPAY, "" + isGopayInstalled(mCtx));

            String extData = requestParamsMap.get("ext_data");
            requestParamsMap.put("ext_data", Base64.encode((TextUtils.isEmpty(extData) ? "" : extData).getBytes()));

            return requestParamsMap;
        }


        @Override
        public String getRequestUrl() {
            return ApiUrls.productInfoUrl();
        }

        public String getWebUrlSuffix() {
            // Signed, URL-encoded parameters for use as the webUrlSuffix of
            // GetProductInfoResponse.
            return buildRequestParams().getSignAndURLEncodeStr();
        }
    }

    public static class GetProductInfoResponse extends BaseEntity.Response {
        private static final String _AUTHORIZE = "authorize";
        private static final String _INFO_KEY = "key";
        private static final String _ENCRYPT = "encrypt";
        private String infoKey;
        private String infoEncrypt;
        public static final int _STATE_CLOSE = 0;
        public static final int _STATE_OPEN = 1;
        /**
         * Signed query string from the matching request, appended to whichever base URL getPayUrl
         * chooses.
         */
        private final String webUrlSuffix;
        private String payUrl;


        public GetProductInfoResponse(String result, String webUrlSuffix) {
            super(result);
            this.webUrlSuffix = webUrlSuffix;
        }

        public String getPayUrl() {
            // Under channel control 1001, a payUrl that fails CheckUtil.checkLink is replaced by
            // the decoded _WEB_HOST, falling back to payUrl if decoding throws; otherwise payUrl
            // is used with the suffix. payUrl is still null when authorize was empty or its key
            // was not rsa or all.
            BlackLog.showLogD("payUrl = " + payUrl);
            if (GameConfig.getObtainChannelControl() == 1001 && !CheckUtil.checkLink(payUrl)) {
                try {
                    return CheckUtil.checkLinkAndSpliceParameter(new String(Base64.decode(_WEB_HOST)), webUrlSuffix);
                } catch (Exception e) {
                    e.printStackTrace();
                    return CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                }
            }
            return CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
        }


        @Override
        protected void parseDataJSON(JSONObject result) {

            try {
                String obj = result.optString(_AUTHORIZE);
                // Written before any decoding, so the global is overwritten even with "" or with a
                // value that later fails to decode, and SubmitOrderRequest sends whatever ends up
                // here.
                AppConfig.authorize = obj;

                if (!TextUtils.isEmpty(obj)) {
                    // The authorize value is Base64 text of a JSON object whose "key" and
                    // "encrypt" fields are read below.
                    String info = new String(android.util.Base64.decode(obj, android.util.Base64.DEFAULT));
                    BlackLog.showLogD("authorize：" + info);
                    JSONObject json = new JSONObject(info);
                    infoKey = json.optString(_INFO_KEY);
                    infoEncrypt = json.optString(_ENCRYPT);

                    // Only a key of "rsa" or "all", in any letter case, makes encrypt a
                    // Base64-encoded pay URL. optString returns "" rather than null, so this
                    // comparison cannot throw.
                    if (infoKey.equalsIgnoreCase("rsa") || infoKey.equalsIgnoreCase("all")) {
                        payUrl = new String(android.util.Base64.decode(infoEncrypt, android.util.Base64.DEFAULT));
                    }


                }
            } catch (Exception e) {
                // Decoding and JSON errors are swallowed, and fields set before the failure keep
                // their values.
                e.printStackTrace();
            }
        }

        public String getInfoKey() {
            return infoKey;
        }

        public String getInfoEncrypt() {
            return infoEncrypt;
        }
    }


    /**
     * 获取第三方充值地址
     */
    public static class GetThirdUrlResponse extends BaseEntity.Response {
        private final String _IS_OPEN_UGC = "is_open_ugc";
        private final String _OPEN_PAY_MODE = "is_open_ugc_new";
        public static final int _STATE_CLOSE = 0;
        public static final int _STATE_OPEN = 1;
        public static final int _STATE_OPEN_CHANNEL_PAY = 2;
        public static final int _STATE_OPEN_OTHER_PAY = 3;
        private String payUrl;
        private boolean isOpenUGC;
        private boolean isOpenChannelPay;
        private int openPayMode;
        private final String webUrlSuffix;

        public GetThirdUrlResponse(String result, String webUrlSuffix) {
            super(result);
            this.webUrlSuffix = webUrlSuffix;
        }

        public String getPayUrl() {
            // Chooses the base URL the same way as GetProductInfoResponse.getPayUrl, here starting
            // from the pay_url field.
            BlackLog.showLogD("payUrl = " + payUrl);
            if (GameConfig.getObtainChannelControl() == 1001 && !CheckUtil.checkLink(payUrl)) {
                try {
                    return CheckUtil.checkLinkAndSpliceParameter(new String(Base64.decode(_WEB_HOST)), webUrlSuffix);
                } catch (Exception e) {
                    e.printStackTrace();
                    return CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
                }
            }
            return CheckUtil.checkLinkAndSpliceParameter(payUrl, webUrlSuffix);
        }

        public boolean getIsOpenChannelPay() {
            return isOpenChannelPay;
        }

        public boolean getIsOpenUGC() {
            return isOpenUGC;
        }

        public int getOpenPayMode() {
            return openPayMode;
        }

        @Override
        protected void parseDataJSON(JSONObject result) {
            payUrl = result.optString(_PAY_URL, "");
            // One integer drives both flags: 1 sets isOpenUGC, 2 sets isOpenChannelPay, and 0, 3
            // or a missing key leave both false, so the two are never true together.
            isOpenUGC = result.optInt(_IS_OPEN_UGC, 0) == _STATE_OPEN ? true : false;
            isOpenChannelPay = result.optInt(_IS_OPEN_UGC, 0) == _STATE_OPEN_CHANNEL_PAY ? true : false;
            // When is_open_ugc_new is absent, the default is _STATE_OPEN_OTHER_PAY (3) under
            // channel control 1001 and _STATE_OPEN_CHANNEL_PAY (2) otherwise.
            if (GameConfig.getObtainChannelControl() == 1001) {
                openPayMode = result.optInt(_OPEN_PAY_MODE, _STATE_OPEN_OTHER_PAY);
            } else {
                openPayMode = result.optInt(_OPEN_PAY_MODE, _STATE_OPEN_CHANNEL_PAY);
            }
        }
    }

    /**
     * 上传订单日志
     */
    public static class IabGoogleOrderDuplicateLogRequest extends BaseEntity.Request {
        private static final String _SKU_ID = "sku_id";
        private final String skuId;
        private static final String _DEVELOPER_PAYLOAD = "developer_payload";
        private final String developerPayload;
        private final int errorState;
        private final String errorMsg;

        public IabGoogleOrderDuplicateLogRequest(Context ctx, String skuId, String developerPayload, int errorState, String errorMsg) {
            super(ctx);
            this.skuId = skuId;
            this.developerPayload = developerPayload;
            this.errorState = errorState;
            this.errorMsg = errorMsg;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put(_SKU_ID, skuId);
            requestParamsMap.put(_DEVELOPER_PAYLOAD, developerPayload);
            // The int state is sent as its decimal string, so 7 becomes "7".
            requestParamsMap.put("state", "" + errorState);
            requestParamsMap.put("message", errorMsg);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.googleOrderUrl();
        }
    }

    /**
     * 上传订单日志
     */
    public static class IabResultLogRequest extends IabPayResultRequest {

        private final String errorState;
        private final String errorMsg;

        public IabResultLogRequest(Context ctx, IabPayResultRequest iabPayResultRequest,
                                   String errorState, String errorMsg) {
            // Copies the order id, purchase JSON, signature and pay type of the given request,
            // which its private fields allow because both classes are nested in RechargeEntity.
            // The null old token leaves out purchase_history_token, and the parent constructor
            // re-derives productId from the same JSON.
            super(ctx, iabPayResultRequest.sdkOrderId, null,
                    iabPayResultRequest.originalJson, iabPayResultRequest.purchaseSignature,iabPayResultRequest.payType);
            this.errorState = errorState;
            this.errorMsg = errorMsg;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Starts from the full pay-result parameters, including order_proof_md5, then adds
            // state and message.
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put("state", errorState);
            requestParamsMap.put("message", errorMsg);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            // "sub_" ids log to googleSubUrl, while other ids and a missing id log to
            // googlePayLogUrl.
            if (!TextUtils.isEmpty(productId) && productId.startsWith("sub_")) {
                return ApiUrls.googleSubUrl();
            }
            return ApiUrls.googlePayLogUrl();
        }
    }


    /**
     * 上传充值结果
     */
    public static class IabPayResultRequest extends BaseEntity.Request {
        public static final String IAB_ORDER = "order_id";
        public static final String IAB_ORIGINAL_JSON = "original_json";
        public static final String IAB_SIGNATURE = "purchase_signature";
        public static final String _BILL_VER = "bill_ver";
        public static final String _SUB_AGAIN = "sub_again";
        String payType;
        /**
         * Package-private so the subclass's getRequestUrl can read it; it stays null when no
         * purchase JSON was given.
         */
        String productId;
        /**
         * Token of an earlier purchase; null or empty leaves purchase_history_token out of the
         * request.
         */
        private final String oldToken;
        public static final String _PURCHASE_HISTORY_TOKEN = "purchase_history_token";
        private static final String _INAPP_PURCHASE_DATA = "inapp_purchase_data";
        private static final String _PURCHASE_SIGNATURE = "purchase_signature";
        private static final String _ORDER_PROOF_MD5 = "order_proof_md5";


        private final String sdkOrderId;
        private final String originalJson;
        private final String purchaseSignature;

        /**
         * Defaults to false and is sent as the string "true" or "false".
         */
        private boolean sub_again;


        public IabPayResultRequest(Context ctx, String sdkOrderId, String oldToken, String originalJson, String purchaseSignature,String payType) {
            super(ctx);
            this.payType = payType;
            this.sdkOrderId = sdkOrderId;
            this.originalJson = originalJson;
            this.purchaseSignature = purchaseSignature;
            this.oldToken = oldToken;
            // Without purchase JSON productId stays null, which sends getRequestUrl to the
            // non-subscription callback.
            if (TextUtils.isEmpty(originalJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(originalJson);
                // 各渠道的商品 id 字段名不同
                switch (payType) {
                    case "fbcloud":
                        productId=jsonObject.optString("productID","");
                        break;
                    case "amazon":
                        productId=jsonObject.optString("sku","");
                        break;
                    default:
                        // Every other payType reads "productId"; a missing key in any branch
                        // yields "".
                        productId=jsonObject.optString("productId","");
                        break;
                }




            } catch (JSONException e) {
                // Malformed JSON leaves productId null.
                e.printStackTrace();
            }
        }

        /**
         * Rebuilds a request from the cursor's current row without moving the cursor, so the
         * caller positions it first. A null cursor, one past its last row, or any read error gives
         * null; absent columns read as "", and the old token is always null.
         */
        public static IabPayResultRequest buildPayResultFromCursor(Context context, Cursor cursor, String payType) {
            if (cursor == null || cursor.isAfterLast()) {
                return null;
            }
            try {
                String orderId = "";
                String originalJson = "";
                String signature = "";
                int columnIndex = cursor.getColumnIndex(IAB_ORDER);
                orderId = (columnIndex >= 0) ? cursor.getString(columnIndex) : "";
                columnIndex = cursor.getColumnIndex(IAB_ORIGINAL_JSON);
                originalJson = (columnIndex >= 0) ? cursor.getString(columnIndex) : "";
                // This column name must match the one toContentValues writes, or a stored row
                // would rebuild with an empty signature.
                columnIndex = cursor.getColumnIndex("pruchase_signature");
                signature = (columnIndex >= 0) ? cursor.getString(columnIndex) : "";

                return new IabPayResultRequest(context, orderId, null, originalJson, signature,payType);
            } catch (Exception e) {
                return null;

            }
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap requestParamsMap = super.buildRequestParams();
            requestParamsMap.put(_ORDER, sdkOrderId);
            if (!TextUtils.isEmpty(this.oldToken)) {
                requestParamsMap.put(_PURCHASE_HISTORY_TOKEN, this.oldToken);
            }

            requestParamsMap.put(_INAPP_PURCHASE_DATA, originalJson);
            requestParamsMap.put(_PAY_TYPE, payType);
            requestParamsMap.put(_PURCHASE_SIGNATURE, purchaseSignature);
            // user_id comes from the SdkUserInfo singleton at send time, not from the stored row.
            requestParamsMap.put("user_id", SdkUserInfo.getInstance().getUserId());
            requestParamsMap.put(_SUB_AGAIN, String.valueOf(sub_again));
            requestParamsMap.put(_BILL_VER, "6.0");
            // order_proof_md5 is the MD5 of the signature string as computed by
            // Encryption.encodeMD5.
            String md5OrderProof = Encryption.encodeMD5(purchaseSignature);
            requestParamsMap.put(_ORDER_PROOF_MD5,md5OrderProof);
            BlackLog.showLogI("ORDER_PROOF_MD5 -> " + md5OrderProof);
            return requestParamsMap;
        }

        @Override
        public String getRequestUrl() {
            // Same "sub_" prefix rule as SubmitOrderRequest: subscriptions report to
            // paySubCallbackUrl.
            if (!TextUtils.isEmpty(productId) && productId.startsWith("sub_")) {
                return ApiUrls.paySubCallbackUrl();
            }
            return ApiUrls.payCallbackUrl();
        }

        /**
         * Saves only order id, purchase JSON and signature. Pay type, old token, sub_again and a
         * productId set through setProductId are not stored, so buildPayResultFromCursor takes the
         * pay type from its caller and re-derives productId.
         */
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put(IAB_ORDER, sdkOrderId);
            cv.put(IAB_ORIGINAL_JSON, originalJson);
            cv.put("pruchase_signature", purchaseSignature);
            return cv;
        }

        public String getOrderId() {
            return sdkOrderId;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public String getPayType() {
            return payType;
        }

        public String getProductId() {
            return productId;
        }

        public String getPurchaseSignature() {
            return purchaseSignature;
        }
        public boolean isSub_again() {
            return sub_again;
        }

        /**
         * Overrides the id parsed from the JSON, which also changes the endpoint getRequestUrl
         * chooses.
         */
        public void setProductId(String productId) {
            this.productId = productId;
        }
        public void setSub_again(boolean sub_again) {
            this.sub_again = sub_again;
        }
    }


}
