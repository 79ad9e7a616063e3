/*
 * Checks two paths where the SDK asks the game to supply an order: a promotion purchase found at
 * login, and a jump pay started from outside the helper. In each path the SDK makes a request that
 * the game side counts by a key. The test then answers through common_fun_void as the game would,
 * and reads the outcome from server log lines and the purchases left in the billing client. Each
 * test starts its own server and app and dismisses the start dialog.
 */
package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Currency;
import java.util.concurrent.atomic.AtomicReference;

import standin.SdkServer;
import standin.TestApp;

/* The SDK asks the game for the order of a pre-registration reward and of a jump pay. */
@RunWith(RobolectricTestRunner.class)
public class PreregTest {

    private SdkServer server;
    private AskjSdkHelper helper;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        helper = TestApp.startApp().get().sdkHelper;
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void preRegistrationRewardIsOrderedByTheGameAndDelivered() {
        // Queues a promotion purchase for p1 before login, so that login finds it and asks the
        // game for its order once.
        BillingClient.addPromotionPurchase("p1");
        PayTest.login(helper);
        assertTrue(TestApp.await(() -> TestApp.count("prereg::p1") == 1));

        // The game answers with the PAY JSON; the SDK then fetches the order info and creates
        // exactly one order, and the promotion purchase is consumed.
        helper.common_fun_void("prereg", PayTest.PAY, "");
        assertTrue(TestApp.await(() -> PayTest.served(server, "pay.getOrderInfo") > 0));
        assertEquals(1, PayTest.served(server, "\"method\":\"pay.order\""));
        assertTrue(new BillingClient().queryPurchases("inapp").isEmpty());
    }

    @Test
    public void jumpPayAsksTheGameForItsCpOrder() {
        PayTest.login(helper);
        // As the face-painting screen builds it.
        OrderInfo order = new OrderInfo();
        order.setAmount(0.99);
        order.setCurrency(Currency.getInstance("USD"));
        order.setGoodsId("g1");
        order.setGoodsName("Gems");
        order.setProductId("p1");
        order.setProductName("Gems");
        order.setServerId("3");
        order.setServerName("S3");
        order.setRoleId("88");
        order.setRoleName("Ann");
        order.setRoleLevel(12);
        AtomicReference<IabOrderInfo> created = new AtomicReference<>();
        // Started on a separate thread so the test thread stays free to send the game's answer
        // while the task waits for it.
        new Thread(() -> RechargeControl.starJumpPayTask(order, new ISDK.Callback<IabOrderInfo>() {
            @Override
            public void onSuccess(IabOrderInfo info) {
                // Stores the created order where the test thread polls for it; the error and
                // cancel callbacks leave it null, so the await below then fails.
                created.set(info);
            }

            @Override
            public void onError(ErrorInfo e) {
            }

            @Override
            public void onCancel() {
            }
        })).start();
        assertTrue(TestApp.await(() -> TestApp.count("submitCpOrder::g1") == 1));

        // The game's reply carries cpOrderId C9; the created order and exactly one pay.order
        // request must carry it as cp_trade_sn.
        helper.common_fun_void("SubmitCpOrder", "{\"cpOrderId\":\"C9\"}", "");
        assertTrue(TestApp.await(() -> created.get() != null));
        assertEquals("C9", created.get().getCpTradeSn());
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("pay.order")
                && l.contains("\"cp_trade_sn\":\"C9\"")).count());
    }
}
