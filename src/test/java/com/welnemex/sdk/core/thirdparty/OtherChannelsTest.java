package com.welnemex.sdk.core.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welnemex.sdk.core.config.AppConfig;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookCloudApi;
import com.welnemex.sdk.core.thirdparty.hms.HmsApi;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;
import com.welnemex.sdk.core.thirdparty.samsung.SamsungApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import standin.SdkServer;
import standin.TestApp;

/* The other store channels: products from the catalog, purchases unpaid by default. */
@RunWith(RobolectricTestRunner.class)
public class OtherChannelsTest {

    private final String channel = AppConfig.marketChannel;
    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        AppConfig.marketChannel = channel;
        server.stop();
    }

    /* Keeps the last answer as text. */
    static class Answer<T> implements ISDK.Callback<T> {
        String text;

        public void onSuccess(T t) {
            text = "success " + t;
        }

        public void onError(ErrorInfo e) {
            text = "error " + e;
        }

        public void onCancel() {
            text = "cancel";
        }
    }

    @Test
    public void eachChannelListsTheCatalogAndAnswersAPurchaseCancelled() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        IabOrderInfo order = new IabOrderInfo("0.99", "USD", "game", "3", "S3", "88", "Ann", "12", "1", "Gems", "Gems",
                "p1", "Gems", "A1", "");
        order.setOrderId("O1");
        for (String ch : new String[]{"onestore", "amazon", "fbcloud", "hms", "samsung"}) {
            AppConfig.marketChannel = ch;
            Answer<HashMap<String, String>> products = new Answer<>();
            RechargeControl.getProducts(act, new ArrayList<>(Arrays.asList("p1", "sub_month", "nope")), "inapp", products);
            if (ch.equals("fbcloud")) {
                assertEquals(ch, "cancel", products.text); // RechargeControl asks no store for fbcloud products
            } else {
                // The prefix check relies on p1 being the first entry the HashMap prints, which
                // holds when it is the only entry returned.
                assertTrue(ch + ": " + products.text, products.text.startsWith("success {p1="));
                // The micros figure is the price times one million: 0.99 × 1,000,000 = 990000.
                // sub_month must be left out of an inapp query.
                assertTrue(ch + ": " + products.text, products.text.contains("\"price\":\"USD 0.99\"")
                        && products.text.contains("\"price_amount_micros\":990000") && !products.text.contains("sub_month"));
            }

            Answer<String> pay = new Answer<>();
            switch (ch) {
                case "onestore": OneStoreApi.getInstance().startInAppBuy(act, order, pay); break;
                case "amazon": AmazonApi.getInstance().startInAppBuy(act, order, pay); break;
                case "fbcloud": FacebookCloudApi.getInstance().startInAppPay(act, order, pay); break;
                case "hms": HmsApi.getInstance().startInAppPay(act, order, pay); break;
                default: SamsungApi.getInstance().startInAppPay(act, order, pay); break;
            }
            // Nothing here marks a purchase paid, so each store gives its default cancel answer.
            assertEquals(ch, "cancel", pay.text);
        }
    }
}
