/*
 * Turns results from the login, sharing, player-detail, session, payment and root-check flows into
 * strings and posts them to named methods on a Unity GameObject. Most senders put values under
 * fixed keys in a JSONObject and pass its toString() to sendMessageToUnity, while success events
 * with no data send an empty string. Every send goes through sendMessageToUnity, which clears the
 * loading view before posting, so any outcome removes it. Root-check results target
 * Constants.UNITY_PLAYEROBJECT, and all others target Constants.UNITY_GAMEOBJECT.
 */
package com.valvonex.androidunityinterface.helper;

import com.valvonex.androidunityinterface.controller.UnityController;
import com.valvonex.androidunityinterface.utils.Constants;
import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityHelper extends UnityPlayerActivity {

	// ----------------------------
	// Tencent QQ

	public static void sendLoginSuccess(String userId, String name,
			String firstname, String lastname, String birthday, String gender,
			String email, String currency, String location) {
		// In org.json, put with a null value removes the key, so a null argument is left out of
		// the payload rather than sent as JSON null.
		JSONObject json = new JSONObject();
		try {

			json.put("userID", userId);
			json.put("name", name);
			json.put("first_name", firstname);
			json.put("last_name", lastname);
			json.put("birthday", birthday);
			json.put("gender", gender);
			json.put("email", email);
			json.put("currency", currency);
			json.put("location", location);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT, Constants.RESPONSE_LOGIN_SUCCESS,
				json.toString());
	}

	public static void sendLoginFail(String error) {

		JSONObject json = new JSONObject();

		try {
			json.put("errorMessage", error);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessageToUnity(Constants.UNITY_GAMEOBJECT, Constants.RESPONSE_LOGIN_FAIL,
				json.toString());
	}

	public static void sendShareToQQSuccess() {
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT, Constants.RESPONSE_SHARE_SUCCESS,
				"");
	}

	public static void sendShareToQQFail(String error) {

		JSONObject json = new JSONObject();

		try {
			json.put("errorMessage", error);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessageToUnity(Constants.UNITY_GAMEOBJECT, Constants.RESPONSE_SHARE_FAIL,
				json.toString());
	}

	public static void sendBragSuccess() {
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_BRAG_SUCCESS, "");
	}

	public static void sendBragFail(String error) {

		JSONObject json = new JSONObject();

		try {
			json.put("errorMessage", error);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_BRAG_FAIL, json.toString());
	}

	/**
	 * Builds the same nine keys as sendLoginSuccess, so Unity can tell the two apart only by the
	 * method name it is called on.
	 */
	public static void sendGetPlayerDetailSuccess(String userId, String name,
			String firstname, String lastname, String birthday, String gender,
			String email, String currency, String location) {
		JSONObject json = new JSONObject();
		try {

			json.put("userID", userId);
			json.put("name", name);
			json.put("first_name", firstname);
			json.put("last_name", lastname);
			json.put("birthday", birthday);
			json.put("gender", gender);
			json.put("email", email);
			json.put("currency", currency);
			json.put("location", location);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_GET_PLAYER_DETAIL_SUCCESS, json.toString());
	}

	public static void sendGetPlayerDetailFail(String error) {

		JSONObject json = new JSONObject();

		try {
			json.put("errorMessage", error);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_GET_PLAYER_DETAIL_FAIL, json.toString());
	}

	public static void sendValidSessionSuccess() {
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_VALID_SESSION_SUCCESS, "");
	}

	/**
	 * Unlike sendValidSessionSuccess, this sends {"errorMessage":""} rather than an empty string,
	 * so the Unity handler receives JSON.
	 */
	public static void sendValidSessionFail() {

		JSONObject json = new JSONObject();

		try {
			json.put("errorMessage", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_VALID_SESSION_FAIL, json.toString());
	}

	// ---------------------------------------------------------
	// Payment

	public static void sendGetPriceListSuccess(JSONArray paymentInfo) {

		DebugHelper.debugUnity("sendGetPriceListSuccess");
		JSONObject json = new JSONObject();

		try {
			// The array is nested as JSON, not as a string, giving {"RefItemMall":[...]}.
			json.put("RefItemMall", paymentInfo);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// String concatenation calls json.toString(), so the whole price list is logged when
		// DEBUG_MODE is on.
		DebugHelper.debugUnity("json: " + json);
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_PRICELIST_SUCCESS, json.toString());
	}

	public static void sendGetPriceListFail(String errorMsg) {

		DebugHelper.debugUnity("sendGetPriceListFail :" + errorMsg);
		JSONObject json = new JSONObject();
		try {
			json.put("errorMessage", errorMsg);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_PRICELIST_FAIL, json.toString());
	}

	/**
	 * paymentInfo is forwarded as is, without being wrapped in an object; PlayPhoneBillingListener
	 * passes the billing params already rendered as JSON.
	 */
	public static void sendPaymentSuccess(String paymentInfo) {

		DebugHelper.debugUnity("sendPaymentSuccess");
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_PAYMENT_SUCCESS, paymentInfo);
	}

	public static void sendPaymentFail(String errorMsg) {
		// Unlike the other failure senders, errorMsg goes to Unity raw, with no errorMessage
		// wrapper, so the handler receives whatever text the caller built.
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_PAYMENT_FAIL, errorMsg);
	}

	public static void sendPaymentRestoreSuccess(String paymentInfo) {

		JSONObject json = new JSONObject();

		try {
			// paymentInfo is stored as a string value, so any JSON it contains arrives escaped
			// inside this object instead of nested.
			json.put("paymentInfo", paymentInfo);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessageToUnity(Constants.UNITY_GAMEOBJECT,
				Constants.RESPONSE_PAYMENT_RESTORE_SUCCESS, json.toString());
	}

	public static void sendRooted() {
		sendMessageToUnity(Constants.UNITY_PLAYEROBJECT,
				Constants.RESPONSE_ROOTED, "ROOTED");
	}

	public static void sendRootedNot() {
		sendMessageToUnity(Constants.UNITY_PLAYEROBJECT,
				Constants.RESPONSE_ROOTED_NOT, "NOT_ROOTED");
	}

	public static void sendMessageToUnity(String gameobject, String func,
			String message) {
		// Clearing the loading view here, before the message is posted, means no caller has to do
		// it, and every success or failure path ends the wait.
		UnityController.removeLoadingView();
		UnityPlayer.UnitySendMessage(gameobject, func, message);
	}

	public static void gc() {
		// System.gc only requests a collection, and the runtime may defer or ignore it.
		System.gc();
	}
}
