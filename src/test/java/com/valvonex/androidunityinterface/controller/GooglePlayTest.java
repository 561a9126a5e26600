/*
 * Tests Google Play purchases made through UnityController.buyItem with the Google type, and the
 * restore of owned items after a sign-in. Each test switches GooglePlayBilling's purchase and
 * ownership settings as it needs.
 */
package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static org.junit.Assert.assertEquals;

import com.android.vending.billing.GooglePlayBilling;
import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

	@Before
	public void start() throws Exception {
		Plugin.start();
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		call("UnityController.buyItem", "shards_550", "1", "Google");

		assertEquals(Constants.RESPONSE_PAYMENT_FAIL, last()[1]);
		// A refused purchase reports its reason together with the product, as unpaid: shards_550.
		assertEquals("unpaid: shards_550", last()[2]);
	}

	@Test
	public void paidPurchaseSendsTheProduct() throws Exception {
		GooglePlayBilling.setPurchasesGoThrough(true);
		call("UnityController.buyItem", "shards_550", "2", "Google");

		assertEquals(Constants.RESPONSE_PAYMENT_SUCCESS, last()[1]);
		JSONObject purchase = new JSONObject(last()[2]);
		assertEquals("shards_550", purchase.getString("productId"));
		// The quantity comes back as the same string it was passed in.
		assertEquals("2", purchase.getString("quantity"));
	}

	@Test
	public void signInRestoresOwnedItems() throws Exception {
		// Ownership is undone in finally, so later tests start with nothing owned even if the call
		// throws.
		GooglePlayBilling.setOwned("no_ads", true);
		try {
			call("UnityController.login", "player", "secret", "Facebook");
		} finally {
			GooglePlayBilling.setOwned("no_ads", false);
		}

		assertEquals(Constants.UNITY_GAMEOBJECT, last()[0]);
		assertEquals(Constants.RESPONSE_PAYMENT_RESTORE_SUCCESS, last()[1]);
		// The restore answer goes to the main Unity object, with the product under paymentInfo.
		assertEquals("no_ads", new JSONObject(last()[2]).getString("paymentInfo"));
	}
}
