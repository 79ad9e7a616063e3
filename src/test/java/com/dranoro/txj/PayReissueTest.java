package com.dranoro.txj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.welnemex.sdk.core.thirdparty.google.iab.GoogleIabDbHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.PayRoutes;
import standin.SdkServer;
import standin.TestApp;

/*
 * A pay result the server refuses stays stored and the order reissue handler sends it again.
 * Its own sandbox: the handler is a static singleton keeping the Context of the first app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.reissue")
public class PayReissueTest {

    @Test
    public void refusedPayResultIsKeptAndReissued() throws Exception {
        SdkServer server = TestApp.startServer();
        try {
            ActivityController<MainActivity> app = TestApp.startApp();
            ShadowDialog.getLatestDialog().dismiss();
            PayTest.login(app.get().sdkHelper);
            PayRoutes.refuseNextPayResults(2);
            BillingClient.setNextPurchasePaid(true);
            app.get().sdkHelper.Pay(PayTest.PAY);

            assertTrue(TestApp.await(() -> PayTest.served(server, "pay.callback") == 3
                    && new GoogleIabDbHelper(app.get()).queryAll().isEmpty()));
            assertTrue(PayTest.logged("Pay() onError() error:ErrorInfo{state=-1007"));
            // The third send (the handler's) came from the stored row: the purchase was consumed before.
            List<String> sent = new ArrayList<>();
            for (String line : server.log()) {
                if (line.startsWith("pay.callback ")) {
                    sent.add(new JSONObject(line.substring(13)).getString("inapp_purchase_data"));
                }
            }
            assertEquals(sent.get(0), sent.get(2));
            assertTrue(new BillingClient().queryPurchases("inapp").isEmpty());
        } finally {
            server.stop();
        }
    }
}
