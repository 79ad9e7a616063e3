// Stand-in for Google Play Billing's AccountIdentifiers: present when a purchase was launched with an account id.
package com.android.billingclient.api;

public final class AccountIdentifiers {
}
