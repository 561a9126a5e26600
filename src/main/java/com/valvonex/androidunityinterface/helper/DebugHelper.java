/*
 * Writes debug text to the Android log, and each method uses its own tag constant from Constants
 * so output can be filtered per subsystem. Every method skips logging unless Constants.DEBUG_MODE
 * is true, and drops a null message instead of passing it to Log.d.
 */
package com.valvonex.androidunityinterface.helper;

import android.util.Log;

import com.valvonex.androidunityinterface.utils.Constants;

public class DebugHelper {

	public static void debugUnity(String message) {
		// Only the Log.d call is gated, so callers that build the message by string concatenation
		// still do that work when DEBUG_MODE is false.
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.UNITY_TAG, message);
		}
	}

	public static void debugActivity(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.ACTIVITY_TAG, message);
		}
	}

	public static void debugPayment(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.PAYMENT_TAG, message);
		}
	}

	public static void debugTencent(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.TENCENT_TAG, message);
		}
	}

	public static void debugFacebook(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.FACEBOOK_TAG, message);
		}
	}

	public static void debugFentario(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.FENTARIO_TAG, message);
		}
	}

	public static void debugMOL(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.MOL_TAG, message);
		}
	}

	public static void debugSingtel(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.SINGTEL_TAG, message);
		}
	}

	public static void debugFusebox(String message) {
		if (Constants.DEBUG_MODE) {
			if (message != null)
				Log.d(Constants.FUSEBOX_TAG, message);
		}
	}

}
