package storetmp;

import static org.junit.Assert.*;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.dranoro.txj.MainActivity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabDbHelper;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.SdkServer;
import standin.TestApp;

@RunWith(RobolectricTestRunner.class)
public class StoreFlowTmpTest {
    SdkServer server;
    ActivityController<MainActivity> app;
    Map<String, String> orders = new ConcurrentHashMap<>();
    Map<String, Boolean> paid = new ConcurrentHashMap<>();
    AtomicInteger refuse = new AtomicInteger();
    static final String PAY = "{\"andProdID\":\"p1\",\"itemId\":\"1\",\"itemName\":\"Gems\",\"price\":0.99,\"currency\":\"USD\",\"roleId\":\"88\",\"name\":\"Ann\",\"level\":\"12\",\"serverId\":\"3\",\"serverName\":\"S3\",\"cpOrderId\":\"A1\",\"vip\":\"1\"}";

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = TestApp.startServer();
        server.route("pay.order", r -> { if (r.params.get("method") == null) return null; String id = "SO" + (orders.size() + 1); orders.put(id, r.params.get("third_goods_id")); return new JSONObject().put("order", id); });
        server.route("pay.callback", r -> {
            if (refuse.getAndDecrement() > 0) throw new SdkServer.Refuse(0, "refused");
            if (!orders.containsKey(r.params.get("order"))) throw new SdkServer.Refuse(0, "no order");
            paid.put(r.params.get("order"), true); return null; });
        server.route("pay.getOrderInfo", r -> { if (!paid.containsKey(r.params.get("order"))) throw new SdkServer.Refuse(0, "unpaid"); return new JSONObject(); });
        server.route("pay.product.getProductInfo", r -> new JSONObject().put("third_goods_id", orders.get(r.params.get("order"))).put("amount", "0.99").put("amount_type", "USD"));
        server.route("paylog.google", r -> null);
        app = TestApp.startApp();
        app.get().sdkHelper.login();
        assertTrue(TestApp.await(() -> !TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())));
    }

    @After
    public void stop() { server.stop(); }

    boolean logged(String key) { return server.log().stream().anyMatch(l -> l.startsWith(key + " ")); }
    long count(String key) { return server.log().stream().filter(l -> l.startsWith(key + " ")).count(); }

    @Test
    public void unpaid() {
        app.get().sdkHelper.Pay(PAY);
        assertTrue(TestApp.await(() -> logged("pay.order")));
        TestApp.settle();
        assertFalse(logged("pay.callback"));
        System.out.println("LOG " + server.log());
    }

    @Test
    public void paidAndRefused() {
        BillingClient.setNextPurchasePaid(true);
        app.get().sdkHelper.Pay(PAY);
        assertTrue(TestApp.await(() -> logged("pay.getOrderInfo") && paid.size() == 1));
        assertTrue(TestApp.await(() -> new GoogleIabDbHelper(app.get()).queryAll().isEmpty()));
        assertTrue(new BillingClient().queryPurchases("inapp").isEmpty());
        System.out.println("LOG1 " + server.log());

        refuse.set(2);
        BillingClient.setNextPurchasePaid(true);
        app.get().sdkHelper.Pay(PAY);
        assertTrue(TestApp.await(() -> count("pay.callback") >= 3 && paid.size() == 2));
        assertTrue(TestApp.await(() -> new GoogleIabDbHelper(app.get()).queryAll().isEmpty()));
        System.out.println("LOG2 " + server.log());
    }

    @Test
    public void promotion() {
        BillingClient.addPromotionPurchase("p1");
        GoogleIabManager.getInstance().queryInventory(app.get());
        assertTrue(TestApp.await(() -> TestApp.count("prereg") > 0));
        app.get().sdkHelper.common_fun_void("prereg", PAY, "");
        assertTrue(TestApp.await(() -> paid.size() == 1 && new BillingClient().queryPurchases("inapp").isEmpty()));
        assertTrue(TestApp.await(() -> new GoogleIabDbHelper(app.get()).queryAll().isEmpty()));
        System.out.println("LOG3 " + server.log());
    }

    @Test
    public void products() {
        app.get().sdkHelper.common_fun_void("queryProduct", "x", "p1;p2");
        TestApp.settle();
        assertEquals("USD 0.99", app.get().sdkHelper.common_fun_string("GetProductPrice", "x", "p1"));
        assertEquals("4990000", app.get().sdkHelper.common_fun_string("GetProductNum", "x", "p2"));
    }
}
