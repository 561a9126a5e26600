// Stand-in for Cyvenor's offer wall SDK (net.cyvenor.sdk), an ad network that can't be had here.
// It keeps what it is initialized with and logs what it is asked; no offers come without the network.
package net.cyvenor.sdk;

import android.app.Activity;
import android.util.Log;

public class Factory {

	private static final String TAG = "CyvenorStandIn";

	static Activity activity;
	static Receiver receiver;
	static String clientId;
	static String applicationId;
	static String applicationKey;
	static int mode;
	private static boolean initializationFinished = false;

	public static void initialize(Activity aActivity, Receiver aReceiver, String aClientId, String aApplicationId,
			String aApplicationKey, int aMode) {
		activity = aActivity;
		receiver = aReceiver;
		clientId = aClientId;
		applicationId = aApplicationId;
		applicationKey = aApplicationKey;
		mode = aMode;
		initializationFinished = true;
	}

	public static boolean isInitializationFinished() {
		return initializationFinished;
	}

	public static void launchOfferWall(Activity aActivity, String endUserId, String scenario) {
		Log.d(TAG, "launchOfferWall for " + endUserId + " in " + scenario + ": no ad network here");
	}

	public static void sendAction(Activity aActivity, String aClientId, String aApplicationId, String aApplicationKey,
			int aMode) {
		Log.d(TAG, "sendAction for " + aClientId + "/" + aApplicationId + " in mode " + aMode + ": no ad network here");
	}

	public static void checkInvitation() {
		Log.d(TAG, "checkInvitation: no ad network here");
	}

	public static void runInstallReport() {
		Log.d(TAG, "runInstallReport: no ad network here");
	}
}
