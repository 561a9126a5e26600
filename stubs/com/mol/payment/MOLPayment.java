// Stand-in for MOL's payment SDK (com.mol.payment), a billing service that can't be had here.
// Payments answer unpaid unless a test's own call has set them to pay.
package com.mol.payment;

import android.app.Activity;
import android.os.Bundle;

public class MOLPayment {

	private static boolean testMode = false;
	private static boolean paying = false;

	public MOLPayment(Activity activity, String secretKey, String applicationCode) {
	}

	public static void setTestMode(boolean value) {
		testMode = value;
	}

	public void pinPay(Activity activity, Bundle request, PaymentListener listener) {
		pay(request, listener);
	}

	public void walletPay(Activity activity, Bundle request, PaymentListener listener) {
		pay(request, listener);
	}

	private void pay(Bundle request, PaymentListener listener) {
		Bundle result = new Bundle();
		result.putString("referenceId", request.getString("referenceId"));
		if (request.containsKey("amount")) {
			result.putInt("amount", request.getInt("amount"));
		}
		if (request.containsKey("currencyCode")) {
			result.putString("currencyCode", request.getString("currencyCode"));
		}
		result.putBoolean("testMode", testMode);
		result.putString("status", paying ? "paid" : "unpaid");
		listener.onBack(0, result);
	}

	/** For tests only: lets payments go through. */
	public static void setPaying(boolean value) {
		paying = value;
	}
}
