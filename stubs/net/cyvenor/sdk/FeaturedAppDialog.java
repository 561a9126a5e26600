// Stand-in for Cyvenor's offer wall SDK: the featured application dialog. Nothing is featured
// without the ad network, so show() answers the listener with onNoFeaturedApplication.
package net.cyvenor.sdk;

import android.app.Activity;

public class FeaturedAppDialog {

	static String endUserId;
	static String scenario;

	public static void prepare(String aEndUserId, String aScenario) {
		endUserId = aEndUserId;
		scenario = aScenario;
	}

	public static void show(Activity activity, FeaturedAppDialogListener listener) {
		if (listener != null) {
			listener.onNoFeaturedApplication(activity);
		}
	}
}
