/*
 * Checks the pay entities: order, web pay and product requests with their URLs and parameters, and
 * the parsers for product, order and subscription answers. It also checks the pay result request,
 * which is sent, stored as a database row and copied into log requests. Several cases pair a plain
 * product id such as p1 with a sub_ id, which the request sends to its subscription endpoint.
 * AppConfig.defaultPayType and AppConfig.authorize are shared statics, so the After step puts them
 * back.
 */
package com.welnemex.sdk.core.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.data.entity.RechargeEntity.*;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeEntityTest extends EntityTestBase {
    private static final String API = "http://api/";
    /**
     * Read when the test instance is made, before any test changes the value, so the After step
     * can restore it.
     */
    private final String payType = AppConfig.defaultPayType;

    @After
    public void restorePayConfig() {
        AppConfig.defaultPayType = payType;
        // authorize goes back to an empty string, not to whatever it held before.
        AppConfig.authorize = "";
    }

    static IabOrderInfo order(String productId, String ext) {
        // Money 0.99 USD, role level 9, goods id gid, goods name pn and trade number cp1 are the
        // values the tests expect; only the product id and ext data vary.
        return new IabOrderInfo("0.99", "USD", "g", "s1", "Sn", "r1", "Rn", "9", "gid", "gn", "gd", productId, "pn", "cp1", ext);
    }

    /** Order o1, signature sig; JSON written with ' for ". */
    IabPayResultRequest result(String oldToken, String json, String payType) {
        return new IabPayResultRequest(ctx, "o1", oldToken, j(json), "sig", payType);
    }

    @Test
    public void orderRequestsGoToTheInAppOrSubEndpointByProductId() {
        // Set to web before the first order is built and changed to x afterwards. The expected
        // pay_type=web shows the pay type is fixed at construction, while authorize and token,
        // also changed later, are read when the parameters are built.
        AppConfig.defaultPayType = "web";
        SubmitOrderRequest in = new SubmitOrderRequest(ctx, order("p1", "e"));
        // The extra argument gives the pay type directly, so this order sends onestore whatever
        // the default is.
        SubmitOrderRequest sub = new SubmitOrderRequest(ctx, order("sub_m", "e"), "onestore");
        AppConfig.defaultPayType = "x";
        AppConfig.authorize = "A1";
        SdkUserInfo.getInstance().setUserToken("t2");
        assertEquals(API + "?method=pay.order", in.getRequestUrl());
        assertEquals(API + "?method=pay.subOrder", sub.getRequestUrl());
        has(in.buildRequestParams(), "pay_type=web", "authorize=A1", "token=t2", "user_id=u1", "money=0.99",
                "money_type=USD", "role_level=9", "goods_id=gid", "third_goods_id=p1", "third_goods_name=pn",
                "cp_trade_sn=cp1", "ext_data=e");
        has(sub.buildRequestParams(), "pay_type=onestore");
        // isHaveUserId is true with user u1 and false for a request made after the id is set to
        // empty.
        assertTrue(in.isHaveUserId());
        SdkUserInfo.getInstance().setUserId("");
        assertFalse(new SubmitOrderRequest(ctx, order("p1", "e")).isHaveUserId());
    }

    @Test
    public void webPayRequestsEncodeExtDataAndReportGopay() {
        GetThirdUrlRequest third = new GetThirdUrlRequest(ctx, order("p1", "ext"));
        // A null ext data is still sent, as an empty ext_data value.
        GetProductInfoRequest info = new GetProductInfoRequest(ctx, order("p1", null));
        assertEquals(API + "?ct=config&ac=getThirdUrl", third.getRequestUrl());
        assertEquals(API + "?ct=config&ac=getProductInfo", info.getRequestUrl());
        // ext_data goes out Base64 encoded, and is_install_gopay stays 0 until the package below
        // is installed.
        has(third.buildRequestParams(), "ext_data=" + b64("ext"), "is_install_gopay=0");
        has(info.buildRequestParams(), "ext_data=");
        PackageInfo gopay = new PackageInfo();
        gopay.packageName = "com.gojek.app";
        // Installing the package in the Robolectric package manager turns the flag to 1 on the
        // next build of the same request, so the check runs at build time.
        shadowOf(ctx.getPackageManager()).installPackage(gopay);
        has(third.buildRequestParams(), "is_install_gopay=1");
        String suffix = info.getWebUrlSuffix();
        // The web URL suffix carries the same flag and ends with a sign made of 32 lowercase hex
        // digits.
        assertTrue(suffix, suffix.contains("is_install_gopay=1&") && suffix.matches(".*&sign=[0-9a-f]{32}"));
    }

    @Test
    public void productInfoAuthorizeKeyDecidesThePayUrl() {
        // authorize is Base64 of a JSON object whose key chooses how encrypt is used; encrypt
        // holds the pay URL in Base64.
        String enc = b64("http://pay/p?x=1");
        String rsa = b64(j("{'key':'RSA','encrypt':'" + enc + "'}"));
        GetProductInfoResponse r = new GetProductInfoResponse(ok("{'authorize':'" + rsa + "'}"), "a=1");
        assertEquals(rsa, AppConfig.authorize);
        assertEquals("RSA", r.getInfoKey());
        assertEquals("http://pay/p?x=1&a=1", r.getPayUrl());
        String all = b64(j("{'key':'all','encrypt':'" + enc + "'}"));
        // Key all builds the URL the same way.
        assertEquals("http://pay/p?x=1&q", new GetProductInfoResponse(ok("{'authorize':'" + all + "'}"), "q").getPayUrl());
        String md5 = b64(j("{'key':'md5','encrypt':'" + enc + "'}"));
        GetProductInfoResponse m = new GetProductInfoResponse(ok("{'authorize':'" + md5 + "'}"), "a=1");
        assertEquals("md5", m.getInfoKey());
        // With key md5 the key is still read, but no pay URL is made.
        assertNull(m.getPayUrl());
        new GetProductInfoResponse(ok("{}"), "a=1");
        // An answer without authorize clears the shared value to empty.
        assertEquals("", AppConfig.authorize);
    }

    @Test
    public void thirdUrlSwitchesAndPayModeDefaultByChannel() {
        // is_open_ugc 1 opens UGC only. With no channel control property the mode is 2, and the
        // suffix follows a ? on the pay URL.
        GetThirdUrlResponse a = new GetThirdUrlResponse(ok("{'pay_url':'http://w/pay','is_open_ugc':1}"), "q=1");
        assertTrue(a.getIsOpenUGC() && !a.getIsOpenChannelPay());
        assertEquals(2, a.getOpenPayMode());
        assertEquals("http://w/pay?q=1", a.getPayUrl());
        // is_open_ugc 2 does not open UGC, while is_open_ugc_new 1 opens channel pay and gives
        // mode 1.
        GetThirdUrlResponse b = new GetThirdUrlResponse(ok("{'is_open_ugc':2,'is_open_ugc_new':1}"), "q=1");
        assertTrue(!b.getIsOpenUGC() && b.getIsOpenChannelPay());
        assertEquals(1, b.getOpenPayMode());
        // With channel control set to 1001 and neither switch in the answer, the mode is 3;
        // EntityTestBase restores the property after the test.
        System.setProperty("sdk.obtain_channel_control", "1001");
        GetThirdUrlResponse c = new GetThirdUrlResponse(ok("{'pay_url':'http://w/pay'}"), "q=1");
        assertEquals(3, c.getOpenPayMode());
        assertEquals("http://w/pay?q=1", c.getPayUrl());
    }

    @Test
    public void productRequestsAndDetailsMapServerProducts() throws Exception {
        // The id list is sent as a Base64 JSON array, and an empty list gives the Base64 of [].
        ProductDetailRequest req = new ProductDetailRequest(ctx, new ArrayList<>(Arrays.asList("a", "b")));
        has(req.buildRequestParams(), "products=" + b64(j("['a','b']")));
        has(new ProductDetailRequest(ctx, new ArrayList<>()).buildRequestParams(), "products=" + b64("[]"));
        assertEquals(API + "?ct=pay&ac=getProductData", req.getRequestUrl());
        ProductDetailResponse r = new ProductDetailResponse(ok("{'a':{'product_id':'srv_a','product_name':'Gem',"
                + "'amount':'0.99','amount_type':'USD','gold':'60'}}"));
        // parseData keeps only ids present in the answer: a maps to the server id srv_a, missing
        // is dropped, and the list is keyed by the server id.
        r.parseData("inapp", new ArrayList<>(Arrays.asList("a", "missing")));
        assertEquals(Collections.singleton("srv_a"), r.getProductList().keySet());
        JSONObject d = new JSONObject(r.getProductList().get("srv_a"));
        // Each entry is JSON text; its type comes from the first argument to parseData.
        assertEquals("inapp USD 0.99 0.99 Gem 60", d.getString("type") + " " + d.getString("price") + " "
                + d.getString("price_amount_micros") + " " + d.getString("title") + " " + d.getString("gold"));
        // A null id list clears the products left by the earlier call.
        r.parseData("inapp", null);
        assertTrue(r.getProductList().isEmpty());
        assertEquals(API + "?ct=pay&ac=getAllProductData", new ProductIdListRequest(ctx).getRequestUrl());
        assertEquals(Arrays.asList("a", "b"), new ProductIdListResponse(ok("['a','b']")).getProductIdList());
        // A data object where an array is expected gives an empty list, not null.
        assertTrue(new ProductIdListResponse(ok("{}")).getProductIdList().isEmpty());
    }

    @Test
    public void orderQueriesAndTheirAnswers() throws Exception {
        // The boolean picks the endpoint: false gives the in-app product info, true the
        // subscription one.
        assertEquals(API + "?method=pay.product.getProductInfo", new QueryOrderAmountRequest(ctx, "o1", false).getRequestUrl());
        QueryOrderAmountRequest amountSub = new QueryOrderAmountRequest(ctx, "o1", true);
        assertEquals(API + "?method=pay.product.getSubProductInfo", amountSub.getRequestUrl());
        has(amountSub.buildRequestParams(), "order=o1");
        QueryOrderRequest q = new QueryOrderRequest(ctx, "u9", "o2");
        assertEquals(API + "?method=pay.getOrderInfo", q.getRequestUrl());
        assertEquals(API + "?method=pay.getSubOrderInfo", new QueryOrderRequest(ctx, "u9", "o2", true).getRequestUrl());
        has(q.buildRequestParams(), "user_id=u9", "order=o2");
        assertEquals("p1", new QueryOrderAmountResponse(ok("{'third_goods_id':'p1'}")).getProductId());
        // Both billing types send their signature, and the purchase also sends its original JSON
        // as inapp_purchase_data.
        SubOrderStateRequest s = new SubOrderStateRequest(ctx, new Purchase("{}", "sigP"));
        has(s.buildRequestParams(), "purchase_signature=sigP", "inapp_purchase_data={}");
        has(new SubOrderStateRequest(ctx, new PurchaseHistoryRecord("[]", "sigH")).buildRequestParams(), "purchase_signature=sigH");
        // Unlike the query-string endpoints, this one is a path under the api host.
        assertEquals(API + "sub/google/product.php", s.getRequestUrl());
        SubOrderStateResponse st = new SubOrderStateResponse(
                ok("{'autoRenewing':1,'isAcknowledged':2,'isExpiryTime':'1','expiryTimeMillis':123}"));
        // The value 1, as a number or as text, reads as true, while 2 reads as false; the expiry
        // millis come back as the text 123.
        assertTrue(st.isAutoRenewing() && !st.isAcknowledged() && st.isExpiryTime());
        assertEquals("123", st.getExpiryTimeMillis());
    }

    @Test
    public void payResultIdByPayTypeSelectsTheUrlAndParamsCarryTheProof() {
        // For fbcloud the product id is read from productID, not productId, and sub_f then selects
        // the subscription callback.
        IabPayResultRequest fb = result(null, "{'productID':'sub_f','productId':'x'}", "fbcloud");
        assertEquals("sub_f", fb.getProductId());
        assertEquals(API + "?method=pay.subCallback", fb.getRequestUrl());
        // For amazon the product id comes from sku, so p2 gives the in-app callback even though
        // productId holds a sub_ id.
        assertEquals(API + "?method=pay.callback", result(null, "{'sku':'p2','productId':'sub_x'}", "amazon").getRequestUrl());
        // Purchase JSON that does not parse gives a null product id and falls back to the in-app
        // callback.
        IabPayResultRequest bad = result(null, "nope", "google");
        assertNull(bad.getProductId());
        assertEquals(API + "?method=pay.callback", bad.getRequestUrl());
        IabPayResultRequest r = result("old", "{'productId':'sub_m'}", "google");
        assertEquals(API + "?method=pay.subCallback", r.getRequestUrl());
        // sub_again is sent as text, and bill_ver and the MD5 of the signature are added alongside
        // the order proof fields.
        r.setSub_again(true);
        has(r.buildRequestParams(), "order=o1", "purchase_history_token=old", "pay_type=google", "purchase_signature=sig",
                "user_id=u1", "sub_again=true", "bill_ver=6.0", "order_proof_md5=" + Encryption.encodeMD5("sig"));
        // An empty old token leaves purchase_history_token out of the parameters.
        assertFalse(result("", "{}", "google").buildRequestParams().containsKey("purchase_history_token"));
    }

    @Test
    public void payResultRoundTripsThroughItsStoredRow() {
        // toContentValues gives the row; its keys become the cursor columns, and the single row
        // holds each value as text.
        ContentValues cv = result("old", "{'sku':'sub_a'}", "amazon").toContentValues();
        String[] cols = cv.keySet().toArray(new String[0]);
        MatrixCursor c = new MatrixCursor(cols);
        c.addRow(Arrays.stream(cols).map(cv::getAsString).toArray());
        // A null cursor gives null.
        assertNull(IabPayResultRequest.buildPayResultFromCursor(ctx, null, "amazon"));
        c.moveToFirst();
        // The request is rebuilt from the current row, with the pay type passed in again; order,
        // signature and product id come back intact.
        IabPayResultRequest back = IabPayResultRequest.buildPayResultFromCursor(ctx, c, "amazon");
        assertEquals("o1 sig sub_a", back.getOrderId() + " " + back.getPurchaseSignature() + " " + back.getProductId());
        // The old token does not come back after the round trip, so the rebuilt request sends no
        // purchase_history_token.
        assertFalse(back.buildRequestParams().containsKey("purchase_history_token"));
        c.moveToNext();
        // Past the last row the cursor has no row to read, and the builder returns null.
        assertNull(IabPayResultRequest.buildPayResultFromCursor(ctx, c, "amazon"));
    }

    @Test
    public void logRequestsCopyThePayResultAndPickTheirEndpoint() {
        IabPayResultRequest src = result("old", "{'productId':'sub_m'}", "google");
        src.setSub_again(true);
        // The log request copies order, signature and pay type from src, but it sends sub_again
        // false and no history token whatever src held.
        IabResultLogRequest log = new IabResultLogRequest(ctx, src, "3", "boom");
        Map<String, String> p = log.buildRequestParams();
        has(p, "order=o1", "purchase_signature=sig", "pay_type=google", "state=3", "message=boom", "sub_again=false");
        assertFalse(p.containsKey("purchase_history_token"));
        // A sub_ product picks the google_sub log endpoint, and a plain product picks google.
        assertEquals(API + "?ct=paylog&ac=google_sub", log.getRequestUrl());
        IabPayResultRequest inapp = result(null, "{'productId':'p'}", "google");
        assertEquals(API + "?ct=paylog&ac=google", new IabResultLogRequest(ctx, inapp, "3", "x").getRequestUrl());
        // For the duplicate-order log, the int state 7 goes out as text.
        IabGoogleOrderDuplicateLogRequest dup = new IabGoogleOrderDuplicateLogRequest(ctx, "sku1", "dev", 7, "dup");
        has(dup.buildRequestParams(), "sku_id=sku1", "developer_payload=dev", "state=7", "message=dup");
        assertEquals(API + "?ct=paylog&ac=google_order", dup.getRequestUrl());
    }
}
