/*
 * Activity that carries out one payment command from its intent and then closes. For the Google
 * Play payment command it buys the product named in message, with the quantity in message2,
 * through GooglePlayBilling. It reports the order to Unity as success, or the exception's message
 * as failure. The static handler works apart from any intent: a message with what 1 and arg1 1
 * sends each owned product to Unity as restored.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.vending.billing.GooglePlayBilling;
import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.utils.Constants;

import org.json.JSONObject;

public class PaymentController extends Activity {

	// what = 1, arg1 = 1: the player is signing in, so restore the items already owned
	public static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.arg1 == 1) {
				restoreItems();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String command = intent.getStringExtra("command");
		String message = intent.getStringExtra("message");
		String message2 = intent.getStringExtra("message2");
		DebugHelper.debugPayment("command: " + command);

		// Compared ignoring case; a null or other command buys nothing.
		if (Constants.GOOGLE_PLAY_REQUEST_PAYMENT.equalsIgnoreCase(command)) {
			buyItem(message, message2);
		}
		// Finishes on every path, so the activity never stays over the game.
		finish();
	}

	private static void buyItem(String productId, String quantity) {
		try {
			// A null or non-numeric quantity throws here and is reported through sendPaymentFail.
			String orderId = GooglePlayBilling.purchase(productId, Integer.parseInt(quantity));
			JSONObject purchase = new JSONObject();
			purchase.put("productId", productId);
			purchase.put("quantity", quantity);
			purchase.put("orderId", orderId);
			DebugHelper.debugPayment("google play purchase: " + purchase);
			UnityHelper.sendPaymentSuccess(purchase.toString());
		} catch (Exception e) {
			DebugHelper.debugPayment("google play purchase fail: " + e.getMessage());
			UnityHelper.sendPaymentFail(e.getMessage());
		}
	}

	private static void restoreItems() {
		for (String productId : GooglePlayBilling.getOwnedItems()) {
			DebugHelper.debugPayment("google play restore: " + productId);
			UnityHelper.sendPaymentRestoreSuccess(productId);
		}
	}
}
