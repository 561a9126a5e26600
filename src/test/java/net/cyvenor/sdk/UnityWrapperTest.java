/*
 * Robolectric tests that drive UnityWrapper against Factory and FeaturedAppDialog in this package,
 * then check what the wrapper sent toward the game, read back with Plugin.last() as handler name,
 * method name and message. start() runs before every test, so each expected message is addressed
 * to OfferHandler. The fourth argument of initialize decides whether Factory is handed a receiver,
 * which the first two tests check from both sides.
 */
package net.cyvenor.sdk;

import static com.valvonex.androidunityinterface.Plugin.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvonex.androidunityinterface.Plugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityWrapperTest {

	/**
	 * The offer built in the first test, in JSON form; both sides of each comparison are parsed
	 * into a JSONObject and written out again before the strings are compared.
	 */
	private static final String OFFER = "{\"appId\":\"a1\",\"campaignId\":\"c1\",\"packageName\":\"com.example.game\","
			+ "\"scenario\":\"main\",\"appName\":\"Game\",\"rewardForUser\":50,\"rewardForMedia\":5,\"status\":1}";

	@Before
	public void start() throws Exception {
		Plugin.start();
		UnityWrapper.setHandlerName("OfferHandler");
	}

	@Test
	public void offersOfTheReceiverReachUnity() throws Exception {
		UnityWrapper.initialize("client", "app", "key", true, UnityWrapper.getSdkModeTestValue());
		assertTrue(UnityWrapper.isInitializationFinished());

		Offer offer = new Offer("a1", "c1", "com.example.game", "main", "Game", 50, 5, 1);
		// The wrapper's receiver is expected to forward the offer as ReceiverRetrieve, with a
		// message matching OFFER, and to answer true.
		assertTrue(Factory.receiver.retrieve(50, offer));
		assertEquals("OfferHandler", last()[0]);
		assertEquals("ReceiverRetrieve", last()[1]);
		assertEquals(new JSONObject(OFFER).toString(), new JSONObject(last()[2]).toString());

		assertTrue(Factory.receiver.finalizeOnError(offer));
		assertEquals("ReceiverFinalizeOnError", last()[1]);
	}

	@Test
	public void noReceiverUnlessAsked() {
		UnityWrapper.initialize("client", "app", "key", false, UnityWrapper.getSdkModeTestValue());

		assertNull(Factory.receiver);
	}

	@Test
	public void featuredAppListenerEventsReachUnity() {
		UnityWrapper.prepare("player-1", "main");
		UnityWrapper.show(true);

		// FeaturedAppDialog.show calls onNoFeaturedApplication at once, so the wrapper's listener
		// must pass that event on with an empty message.
		assertArrayEquals(new String[] { "OfferHandler", "FeaturedAppDialogOnNoFeaturedApplication", "" }, last());
	}

	@Test
	public void offerFromJson() throws Exception {
		UnityWrapper.WrapperOffer offer = UnityWrapper.buildOfferFromJson(OFFER);
		assertEquals(new JSONObject(OFFER).toString(), offer.toJSONObject().toString());

		// With status renamed to state, buildOfferFromJson must give null instead of an offer.
		assertNull(UnityWrapper.buildOfferFromJson(OFFER.replace("\"status\":1", "\"state\":1")));
	}
}
