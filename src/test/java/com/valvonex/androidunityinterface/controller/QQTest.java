package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QQTest {

	@Before
	public void signInAccount() throws Exception {
		Plugin.start();
		System.setProperty("qq.openid", "4F1C0A3B");
		System.setProperty("qq.nickname", "Mei");
		System.setProperty("qq.gender", "female");
	}

	@After
	public void noAccount() {
		System.clearProperty("qq.openid");
	}

	@Test
	public void loginSendsThePlayersUserInfo() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");

		assertEquals(Constants.RESPONSE_LOGIN_SUCCESS, last()[0]);
		JSONObject user = new JSONObject(last()[2]);
		assertEquals("4F1C0A3B", user.getString("userID"));
		assertEquals("Mei", user.getString("name"));
		assertEquals("female", user.getString("gender"));
	}

	@Test
	public void loginWithNoAccountFails() throws Exception {
		System.clearProperty("qq.openid");
		call("UnityController.login", "player", "secret", "QQ");

		assertEquals(Constants.RESPONSE_LOGIN_FAIL, last()[0]);
	}

	@Test
	public void sessionIsValidOnlyAfterSignIn() throws Exception {
		System.clearProperty("qq.openid");
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getValidSession");
		assertEquals(Constants.RESPONSE_VALID_SESSION_FAIL, last()[0]);

		System.setProperty("qq.openid", "4F1C0A3B");
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getValidSession");
		assertEquals(Constants.RESPONSE_VALID_SESSION_SUCCESS, last()[0]);
	}

	@Test
	public void playerDetailOfTheSignedInPlayer() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.getPlayerDetail");

		assertEquals(Constants.RESPONSE_GET_PLAYER_DETAIL_SUCCESS, last()[0]);
		assertEquals("Mei", new JSONObject(last()[2]).getString("name"));
	}

	@Test
	public void shareToQQ() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.shareMessage", "Shards", "I reached level 5");

		assertEquals(Constants.RESPONSE_SHARE_SUCCESS, last()[0]);
	}

	@Test
	public void bragOnQQ() throws Exception {
		call("UnityController.login", "player", "secret", "QQ");
		call("UnityController.brag", "Shards", "Beat my score");

		assertTrue(ShadowLog.getLogsForTag(Constants.TENCENT_TAG).stream()
				.anyMatch(log -> log.msg.equals("tencent brag success")));
	}

	@Test
	public void anotherLoginTypeAsksNothingOfQQ() throws Exception {
		call("UnityController.login", "player", "secret", "Facebook");
		call("UnityController.getValidSession");
		call("UnityController.getPlayerDetail");

		assertTrue(UnityPlayer.messages.isEmpty());
	}
}
