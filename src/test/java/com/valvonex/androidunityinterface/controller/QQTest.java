/*
 * Tests the QQ path through UnityController: login, player detail, share, brag and session checks.
 * The signed-in account comes from the qq.openid, qq.nickname and qq.gender system properties, and
 * there is no session when qq.openid is cleared. A lifecycle callback records every
 * TencentController activity created, so each test can also check that every QQ screen has
 * finished once its request is answered.
 */
package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQTest {

	/**
	 * A new list for each test, since JUnit makes a new instance for each test method.
	 */
	private final List<Activity> qqScreens = new ArrayList<Activity>();

	@Before
	public void signInAccount() throws Exception {
		// Registered before Plugin.start so screens created from the first call on are recorded;
		// only TencentController activities are kept.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof TencentController) {
					qqScreens.add(activity);
				}
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		Plugin.start();
		// These values come back in the login answer as userID, name and gender.
		System.setProperty("qq.openid", "4F1C0A3B");
		System.setProperty("qq.nickname", "Mei");
		System.setProperty("qq.gender", "female");
	}

	@After
	public void noAccount() {
		// Clearing qq.openid is what removes the session in these tests; the other two properties
		// are set again before each test.
		System.clearProperty("qq.openid");
	}

	/** Whether a QQ screen is still open over the game. */
	private boolean qqScreenOpen() {
		// A screen counts as closed once it is finishing; with none recorded the answer is false.
		return qqScreens.stream().anyMatch(screen -> !screen.isFinishing());
	}

	@Test
	public void loginSendsThePlayersUserInfo() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");

		assertEquals(Constants.UNITY_GAMEOBJECT, last()[0]);
		assertEquals(Constants.RESPONSE_LOGIN_SUCCESS, last()[1]);
		JSONObject user = new JSONObject(last()[2]);
		assertEquals("4F1C0A3B", user.getString("userID"));
		assertEquals("Mei", user.getString("name"));
		assertEquals("female", user.getString("gender"));
		assertFalse(qqScreenOpen());
	}

	@Test
	public void loginWhenSignedInSendsTheUserInfoAgain() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		// Cleared so the asserts read only the second login's answer.
		UnityPlayer.messages.clear();
		call("UnityController.login", "player", "secret", "QQ");

		assertEquals(Constants.RESPONSE_LOGIN_SUCCESS, last()[1]);
		assertEquals("Mei", new JSONObject(last()[2]).getString("name"));
		assertFalse(qqScreenOpen());
	}

	@Test
	public void withNoSessionEachRequestFailsAndClosesItsScreen() throws Exception {
		System.clearProperty("qq.openid");
		// Each request with its arguments, paired by index with the fail answer it must get.
		String[][] requests = { { "UnityController.login", "player", "secret", "QQ" }, { "UnityController.getPlayerDetail" },
				{ "UnityController.shareMessage", "Shards", "I reached level 5" }, { "UnityController.brag", "Shards", "Beat my score" } };
		String[] answers = { Constants.RESPONSE_LOGIN_FAIL, Constants.RESPONSE_GET_PLAYER_DETAIL_FAIL, Constants.RESPONSE_SHARE_FAIL,
				Constants.RESPONSE_BRAG_FAIL };
		for (int i = 0; i < requests.length; i++) {
			UnityPlayer.messages.clear();
			// copyOfRange passes the rest of the row as arguments, none for getPlayerDetail.
			call(requests[i][0], Arrays.copyOfRange(requests[i], 1, requests[i].length));

			// Only the object and method fields are compared; the failure message is not checked.
			assertArrayEquals(new String[] { Constants.UNITY_GAMEOBJECT, answers[i] }, Arrays.copyOf(last(), 2));
			assertFalse(answers[i], qqScreenOpen());
		}
	}

	@Test
	public void sessionIsValidOnlyAfterSignIn() throws Exception {
		System.clearProperty("qq.openid");
		// A failed login leaves no session, so the check fails; after a login with qq.openid set,
		// it succeeds.
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getValidSession");
		assertEquals(Constants.RESPONSE_VALID_SESSION_FAIL, last()[1]);
		assertFalse(qqScreenOpen());

		System.setProperty("qq.openid", "4F1C0A3B");
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getValidSession");
		assertEquals(Constants.RESPONSE_VALID_SESSION_SUCCESS, last()[1]);
		assertFalse(qqScreenOpen());
	}

	@Test
	public void playerDetailOfTheSignedInPlayer() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getPlayerDetail");

		assertEquals(Constants.RESPONSE_GET_PLAYER_DETAIL_SUCCESS, last()[1]);
		assertEquals("Mei", new JSONObject(last()[2]).getString("name"));
		assertFalse(qqScreenOpen());
	}

	@Test
	public void shareToQQ() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.shareMessage", "Shards", "I reached level 5");

		assertEquals(Constants.RESPONSE_SHARE_SUCCESS, last()[1]);
		assertFalse(qqScreenOpen());
	}

	@Test
	public void bragOnQQ() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.brag", "Shards", "Beat my score");

		assertEquals(Constants.RESPONSE_BRAG_SUCCESS, last()[1]);
		assertFalse(qqScreenOpen());
	}

	@Test
	public void anotherLoginTypeAsksNothingOfQQ() throws Exception {
		// With the Facebook type no QQ request is made, and neither the session nor the detail
		// request sends any message to Unity.
		call("UnityController.login", "player", "secret", "Facebook");
		call("UnityController.getValidSession");
		call("UnityController.getPlayerDetail");

		assertTrue(UnityPlayer.messages.isEmpty());
	}
}
