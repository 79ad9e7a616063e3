package com.welnemex.sdk.core.thirdparty.facebook;

import android.content.Context;
import android.os.Bundle;

import com.black.tools.log.BlackLog;

import java.util.Currency;

/**
 * Facebook app events. The Facebook SDK is not on this build: events are logged.
 */
public class FacebookApi {

    private static final FacebookApi instance = new FacebookApi();

    public static FacebookApi getInstance() {
        return instance;
    }

    public void eventsLogger_PAY_IN_SDK(Context ctx, double price, Currency currency, Bundle params) {
        BlackLog.showLogI("FacebookApi", "purchase event " + price + " " + currency + " " + params);
    }
}
