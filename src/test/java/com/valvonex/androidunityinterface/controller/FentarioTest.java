/*
 * Tests the price-list and top-up paths against a local ChargeServer that serves a temporary
 * price-list file. The server is started once for the class on a free port. Each test resets the
 * plug-in and points ChargeManager's address property at the server; top-ups are refused until
 * ChargeServer.setPaying(true).
 */
package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import fentario.sdk.charge.ChargeManager;
import fentario.server.ChargeServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FentarioTest {

	private static HttpServer server;

	@BeforeClass
	public static void startChargeServer() throws Exception {
		File priceList = File.createTempFile("pricelist", ".json");
		priceList.deleteOnExit();
		// Two priced entries; the asserts below check how they reach Unity.
		Files.writeString(priceList.toPath(), "[{\"priceID\":\"gems_10\",\"price\":\"1.99\"},{\"priceID\":\"gems_60\",\"price\":\"9.99\"}]");
		// Port 0 lets the system pick a free port, read back through getAddress().
		server = ChargeServer.start(0, priceList.getPath());
	}

	@AfterClass
	public static void stopChargeServer() {
		server.stop(0);
	}

	@Before
	public void pointAtChargeServer() throws Exception {
		Plugin.start();
		System.setProperty(ChargeManager.URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
	}

	@Test
	public void priceListReachesUnityAsItemMall() throws Exception {
		// The price list reaches Unity rewritten under RefItemMall, with priceID as itemMallRefID
		// and price as itemPrice, in the file's order.
		call("UnityController.getPriceList", "Fentario");

		assertEquals(Constants.RESPONSE_PRICELIST_SUCCESS, last()[1]);
		JSONArray items = new JSONObject(last()[2]).getJSONArray("RefItemMall");
		assertEquals(2, items.length());
		assertEquals("gems_60", items.getJSONObject(1).getString("itemMallRefID"));
		assertEquals("9.99", items.getJSONObject(1).getString("itemPrice"));
	}

	@Test
	public void priceListFailsWithNoServerAddress() throws Exception {
		// With no address set, the request fails and Unity gets the fail answer.
		System.clearProperty(ChargeManager.URL_PROPERTY);
		call("UnityController.getPriceList", "Fentario");

		assertEquals(Constants.RESPONSE_PRICELIST_FAIL, last()[1]);
	}

	/**
	 * The timeout fails the test instead of letting a blocked read hang the run.
	 */
	@Test(timeout = 20000)
	public void priceListFailsWhenTheServerSendsLessThanItSaid() throws Exception {
		server.createContext("/short/pricelist", exchange -> {
			// Promises 100 bytes but sends 13 and closes; the context sits under /short so the
			// price-list path used below reaches it.
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write("{\"RetCode\":0,".getBytes("UTF-8"));
			exchange.close();
		});
		System.setProperty(ChargeManager.URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/short");
		call("UnityController.getPriceList", "Fentario");

		assertEquals(Constants.RESPONSE_PRICELIST_FAIL, last()[1]);
	}

	@Test
	public void unpaidTopupFails() throws Exception {
		call("UnityController.buyItem", "gems_10", "1", "Fentario");

		assertEquals(Constants.RESPONSE_PAYMENT_FAIL, last()[1]);
		// The server's refusal comes back as JSON with RetMsg unpaid.
		assertEquals("unpaid", new JSONObject(last()[2]).getString("RetMsg"));
	}

	@Test
	public void paidTopupSucceeds() throws Exception {
		// Plugin.start turns this off again before the next test.
		ChargeServer.setPaying(true);
		call("UnityController.buyItem", "gems_10", "1", "Fentario");

		assertEquals(Constants.RESPONSE_PAYMENT_SUCCESS, last()[1]);
		assertEquals(0, new JSONObject(last()[2]).getInt("RetCode"));
	}
}
