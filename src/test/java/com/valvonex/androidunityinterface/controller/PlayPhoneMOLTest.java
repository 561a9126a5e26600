/*
 * Tests buyItem with the PlayPhone and MOL types. PlayPhone purchases need a session opened by
 * init and PSGN's purchase switch, while both MOL paths answer with a result string carrying a TRX
 * reference.
 */
package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayPhoneMOLTest {

	@Before
	public void start() throws Exception {
		Plugin.start();
	}

	@Test
	public void playPhonePurchaseBeforeTheSessionFails() throws Exception {
		// Without init there is no session, so the purchase fails with not login in.
		call("UnityController.buyItem", "shards_100", "1", "PlayPhone");

		assertEquals(Constants.RESPONSE_PAYMENT_FAIL, last()[1]);
		assertEquals("not login in", last()[2]);
	}

	@Test
	public void playPhonePurchaseUnpaidFails() throws Exception {
		// init with the Playphone type opens the session; buyItem still names the type PlayPhone.
		call("UnityController.init", "false", "MyGame", "Playphone");
		call("UnityController.buyItem", "shards_100", "1", "PlayPhone");

		assertEquals(Constants.RESPONSE_PAYMENT_FAIL, last()[1]);
		// With the session open but the switch off, the fail answer is JSON whose reason is
		// unpaid.
		assertEquals("unpaid", new JSONObject(last()[2]).getString("reason"));
	}

	@Test
	public void playPhonePurchasePaidSucceeds() throws Exception {
		PSGN.setPurchasesGoThrough(true);
		call("UnityController.init", "false", "MyGame", "Playphone");
		call("UnityController.buyItem", "shards_100", "1", "PlayPhone");

		assertEquals(Constants.RESPONSE_PAYMENT_SUCCESS, last()[1]);
		// The success JSON carries the product under PSGN's item-id key.
		assertEquals("shards_100", new JSONObject(last()[2]).getString(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID));
	}

	@Test
	public void molWalletPaymentSendsTheResult() throws Exception {
		call("UnityController.buyItem", "shards_100", "1", "MOL");

		assertEquals(Constants.RESPONSE_PAYMENT_SUCCESS, last()[1]);
		// The whole result string is the assert message, so a failure shows it.
		assertTrue(last()[2], last()[2].contains("referenceId=TRX") && last()[2].contains("amount=500"));
	}

	@Test
	public void molPinPaymentSendsTheResult() throws Exception {
		// Called with no arguments; UnityHost.call fills any Activity parameters itself.
		call("MOLController.buyItem");

		assertEquals(Constants.RESPONSE_PAYMENT_SUCCESS, last()[1]);
		assertTrue(last()[2], last()[2].contains("referenceId=TRX"));
	}
}
