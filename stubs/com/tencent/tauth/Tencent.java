// Stand-in for Tencent's QQ SDK (com.tencent.tauth.Tencent), a sign-in service that can't be had here.
// It signs in the QQ test account that the settings name (system properties qq.openid, qq.nickname,
// qq.gender) and answers for it; with no account set, sign-in fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.HttpStatusException;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static final String SIMPLE_USER_INFO = "user/get_simple_userinfo";
	private static final long EXPIRES_IN_SECONDS = 7776000;

	private String openId;
	private String accessToken;
	private long expiresAt;
	private String nickname;
	private String gender;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Opens no QQ screen: the listener is answered at once, on the caller's thread, with a new
	 * random access token each time, where the real SDK has the user sign in through QQ.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		String account = System.getProperty("qq.openid");
		if (account == null || account.isEmpty()) {
			listener.onError(new UiError("no QQ account signed in on this device"));
			return;
		}
		nickname = System.getProperty("qq.nickname", "");
		gender = System.getProperty("qq.gender", "");
		try {
			JSONObject values = new JSONObject();
			values.put("openid", account);
			values.put("access_token", UUID.randomUUID().toString());
			values.put("expires_in", EXPIRES_IN_SECONDS);
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(e.toString()));
		}
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String token, String expiresInSeconds) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	/**
	 * Sends nothing over the network: the listener is answered at once, and only for
	 * user/get_simple_userinfo with a valid session; any other path gets an HttpStatusException.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		if (!isSessionValid() || !SIMPLE_USER_INFO.equals(graphPath)) {
			listener.onHttpStatusException(new HttpStatusException("no answer for " + graphPath), state);
			return;
		}
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("nickname", nickname);
			values.put("gender", gender);
			listener.onComplete(values, state);
		} catch (JSONException e) {
			listener.onJSONException(e, state);
		}
	}

	public void brag(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	private void answer(IUiListener listener) {
		if (!isSessionValid()) {
			listener.onError(new UiError("session not valid"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(e.toString()));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the stand-in opens no QQ screen, so no result comes back to hand on
	}
}
