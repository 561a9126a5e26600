// Stand-in for PlayPhone's SDK (com.playphone.psgn), a billing service that can't be had here.
// Purchases answer unpaid unless a test's own call has set them to go through.
package com.playphone.psgn;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class PSGN {

	private static final String TAG = "PSGN";

	private static final HashMap<String, String> properties = new HashMap<String, String>();
	private static PSGNBillingInterface billing;
	private static boolean purchasesGoThrough = false;
	private static int activitiesInFront = 0;

	public static void setProperty(String key, String value, Activity activity) {
		properties.put(key, value);
	}

	public static void setBilling(PSGNBillingInterface listener) {
		billing = listener;
	}

	public static void init(Activity activity, PSGNHandler handler) {
		HashMap<String, Object> data = new HashMap<String, Object>(properties);
		if (properties.get(PSGNConst.PROPERTY_SECRET_KEY) != null) {
			handler.onComplete(data);
		} else {
			handler.onFail(data);
		}
	}

	public static void doAction(String action) {
		if (PSGNConst.PSGN_SHOW_ICON.equals(action)) {
			Log.d(TAG, "icon shown at gravity " + properties.get(PSGNConst.PROPERTY_ICON_GRAVITY));
		}
	}

	public static void doAction(String action, HashMap<String, Object> values) {
		if (PSGNConst.PSGN_PURCHASE.equals(action)) {
			if (purchasesGoThrough) {
				billing.onSuccess(values);
			} else {
				values.put("reason", "unpaid");
				billing.onFail(values);
			}
		}
	}

	public static void incrementActivity(Activity activity) {
		activitiesInFront++;
		Log.d(TAG, "activities in front: " + activitiesInFront);
	}

	public static void decrementActivity(Activity activity) {
		activitiesInFront--;
		Log.d(TAG, "activities in front: " + activitiesInFront);
	}

	/** For tests only: lets purchases go through. */
	public static void setPurchasesGoThrough(boolean value) {
		purchasesGoThrough = value;
	}
}
