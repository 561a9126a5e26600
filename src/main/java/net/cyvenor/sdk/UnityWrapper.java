/*
 * Bridges a Unity game to an Android SDK. Static methods called from Unity pass
 * UnityPlayer.currentActivity and their arguments on to Factory and FeaturedAppDialog. Optional
 * callback objects turn SDK events into UnitySendMessage calls aimed at the Unity object named by
 * handlerName. handlerName is read only when a callback runs, so it must be set before any event
 * fires or messages go to the empty name. Offers cross the boundary as JSON text made by
 * WrapperOffer, which buildOfferFromJson can turn back into an object. Apart from setHandlerName
 * and the mode getters, every entry point is static synchronized, so those calls run one at a
 * time.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityWrapper {
	
	/**
	 * UnityWrapper version
	 */
	public static final String WRAPPER_VERSION = "2.2.1";
	
	/**
	 * Log tag for Android LogCat
	 */
	public static final String LOG_TAG = "CyvenorSDK";
	
	// ----------------------------------------------------------------------------------------------------
	// Wrapper control
	// ----------------------------------------------------------------------------------------------------
	/**
	 * Name of Unity handler object. It will be set by the method "setHandlerName".
	 */
	private static String handlerName = "";

	/**
	 * Sets the name of Unity handler object.
	 * 
	 * @param name
	 *            for the handler.
	 */
	public static void setHandlerName(String name) {
		Log.d(LOG_TAG, "call setHandlerName " + name);
		// Callbacks created earlier also use the new name, because they read this field each time
		// they fire rather than keeping a copy.
		handlerName = name;
	}
	
	/** Sdk mode - Production */
	public static final int getSdkModeProductionValue() { return 0; }

	/** Sdk mode - Test */
	public static final int getSdkModeTestValue() {	return 1; }

	// ----------------------------------------------------------------------------------------------------
	// Initialization
	// ----------------------------------------------------------------------------------------------------
	private static final String HANDLER_RECEIVER_RETRIEVE = "ReceiverRetrieve";
	/**
	 * These strings name the methods on the Unity handler object that UnitySendMessage invokes;
	 * the Unity script must define methods with exactly these names.
	 */
	private static final String HANDLER_RECEIVER_FINALIZE_ERROR = "ReceiverFinalizeOnError";

	/**
	 * With useReceiver false, a null receiver is passed to Factory and no offer events reach
	 * Unity.
	 */
	public static synchronized void initialize(String clientId, String applicationId, String applicationKey, boolean useReceiver, int mode) {
		Log.d(LOG_TAG, "call initialize");
		
		Activity activity = UnityPlayer.currentActivity;
		
		Receiver receiver = null;
		if (useReceiver) {
			receiver = new Receiver() {
				@Override
				public boolean retrieve(int points, Offer offer) {
					try {
						Log.d(LOG_TAG, "Receiver retrieve");
						WrapperOffer wrapperOffer = new WrapperOffer(offer);
						UnityPlayer.UnitySendMessage(handlerName, HANDLER_RECEIVER_RETRIEVE, wrapperOffer.toJSONObject().toString());
						return true;
					} catch (JSONException e) {
						// do nothing
					}
					// Reached only when building the JSON throws; nothing is sent and false goes
					// back to the SDK.
					return false;
				}

				@Override
				public boolean finalizeOnError(Offer offer) {
					try {
						Log.d(LOG_TAG, "Receiver finalizeOnError");
						WrapperOffer wrapperOffer = new WrapperOffer(offer);
						UnityPlayer.UnitySendMessage(handlerName, HANDLER_RECEIVER_FINALIZE_ERROR, wrapperOffer.toJSONObject().toString());
						return true;
					} catch (JSONException e) {
						// do nothing
					}
					return false;
				}
			};
		}
		
		// The activity is whatever Unity reports as current at the moment of this call.
		Factory.initialize(activity, receiver, clientId, applicationId, applicationKey, mode);
	}
	
	/**
	 * Because the lock is on the class, this waits for any initialize call in progress to return
	 * before reading Factory's state.
	 */
	public static final synchronized boolean isInitializationFinished() {
		return Factory.isInitializationFinished();
	}
	
	// ----------------------------------------------------------------------------------------------------
	// Offerwall
	// ----------------------------------------------------------------------------------------------------
	public static synchronized void launchOfferWall(String endUserId, String scenario) {
		Log.d(LOG_TAG, "call launchOfferWall");
		
		Activity activity = UnityPlayer.currentActivity;
		// Passes the end-user id and scenario through unchanged, together with the current Unity
		// activity.
		Factory.launchOfferWall(activity, endUserId, scenario);
	}
	
	// ----------------------------------------------------------------------------------------------------
	// sendAction
	// ----------------------------------------------------------------------------------------------------
	public static synchronized void sendAction(String clientId, String applicationId, String applicationKey, int mode) {
		Log.d(LOG_TAG, "call sendAction");
		
		Activity activity = UnityPlayer.currentActivity;
		Factory.sendAction(activity, clientId, applicationId, applicationKey, mode);
	}

	// ----------------------------------------------------------------------------------------------------
	// FA Invitation
	// ---------------------------------------------------------------------------------------------------
	public static synchronized void checkInvitation() {
		Log.d(LOG_TAG, "call checkInvitation");

		Factory.checkInvitation();
	}
	
	// ---------------------------------------------------------------------------------------------------
	// Install report
	// ----------------------------------------------------------------------------------------------------
	public static synchronized void runInstallReport() {
		Log.d(LOG_TAG, "call runInstallReport");

		Factory.runInstallReport();
	}
	
	// ----------------------------------------------------------------------------------------------------
	// Featured Application
	// ----------------------------------------------------------------------------------------------------
	public static synchronized void prepare(String endUserId, String scenario) {
		Log.d(LOG_TAG, "call prepare");
		
		// Unlike show, prepare needs no activity, so preparing can happen before the dialog is
		// shown.
		FeaturedAppDialog.prepare(endUserId, scenario);
	}

	private static final String HANDLER_FA_LISTENER_START_WAITING = "FeaturedAppDialogOnStartWaiting";
	private static final String HANDLER_FA_LISTENER_SHOW_DIALOG = "FeaturedAppDialogOnShowDialog";
	private static final String HANDLER_FA_LISTENER_NO_FEATURED = "FeaturedAppDialogOnNoFeaturedApplication";
	private static final String HANDLER_FA_LISTENER_CANCEL = "FeaturedAppDialogOnCancelDialog";
	private static final String HANDLER_FA_LISTENER_DOWNLOAD = "FeaturedAppDialogOnDownloadApplication";
	private static final String HANDLER_FA_LISTENER_SHOW_NOT_POSSIBLE = "FeaturedAppDialogOnShowDialogNotPossible";
	
	/**
	 * Each listener event sends an empty string as its payload, so the Unity side can tell events
	 * apart only by the method name it receives.
	 */
	public static synchronized void show(boolean useListener) {
		Log.d(LOG_TAG, "call show");
		
		Activity activity = UnityPlayer.currentActivity;
		FeaturedAppDialogListener listener = null;
		if (useListener) {
			listener = new FeaturedAppDialogListener() {
				@Override
				public void onStartWaiting(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onStartWaiting");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_START_WAITING, "");
				}
				
				@Override
				public void onShowDialog(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onShowDialog");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_SHOW_DIALOG, "");
				}
				
				@Override
				public void onNoFeaturedApplication(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onNoFeaturedApplication");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_NO_FEATURED, "");
				}
				
				@Override
				public void onCancelDialog(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onCancelDialog");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_CANCEL, "");
				}
				
				@Override
				public void onDownloadApplication(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onDownloadApplication");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_DOWNLOAD, "");
				}
				
				@Override
				public void onShowDialogNotPossible(Activity activity) {
					Log.d(LOG_TAG, "FeaturedAppDialogListener onShowDialogNotPossible");
					UnityPlayer.UnitySendMessage(handlerName, HANDLER_FA_LISTENER_SHOW_NOT_POSSIBLE, "");
				}
			};
		}
		
		// A null listener is passed when useListener is false, and then no dialog events reach
		// Unity.
		FeaturedAppDialog.show(activity, listener);
	}
	
	// ---------------------------------------------------------------------------------------------------
	// Offer
	// ---------------------------------------------------------------------------------------------------
	public static synchronized WrapperOffer buildOfferFromJson(final String offerJsonString) {
		// Returns null when the text is not valid JSON, or when any of the eight keys is missing
		// or has a type that cannot be coerced; callers must check for null.
		WrapperOffer offer = null;
		try {
			offer = new WrapperOffer(new JSONObject(offerJsonString));
		} catch (JSONException jsone) {
			Log.e(LOG_TAG, "buildOfferFromJson() failed", jsone);
		}
		return offer;
	}

	/**
	 * Flat copy of an Offer's eight fields. Both constructors and toJSONObject use the same key
	 * names, so for non-null fields the output of toJSONObject, such as
	 * {"appId":"a","campaignId":"c","packageName":"p","scenario":"s","appName":"n","rewardForUser":10,"rewardForMedia":5,"status":0},
	 * parses back into an equal object.
	 */
	public static class WrapperOffer {
		private String appId;
		private String campaignId;
		private String packageName;
		private String scenario;
		private String appName;
		private int rewardForUser;
		private int rewardForMedia;
		private int status;
		
		public WrapperOffer(Offer offer) {
			this.appId = offer.getAppId();
			this.campaignId = offer.getCampaignId();
			this.packageName = offer.getPackageName();
			this.scenario = offer.getScenario();
			this.appName = offer.getAppName();
			this.rewardForUser = offer.getRewardForUser();
			this.rewardForMedia = offer.getRewardForMedia();
			this.status = offer.getStatus();
		}
		
		/**
		 * getString and getInt throw JSONException for a missing key, so all eight keys are
		 * required. org.json coerces values, so "10" is read as 10 for an int field.
		 */
		public WrapperOffer(JSONObject offer) throws JSONException {
			this.appId = offer.getString("appId");
			this.campaignId = offer.getString("campaignId");
			this.packageName = offer.getString("packageName");
			this.scenario = offer.getString("scenario");
			this.appName = offer.getString("appName");
			this.rewardForUser = offer.getInt("rewardForUser");
			this.rewardForMedia = offer.getInt("rewardForMedia");
			this.status = offer.getInt("status");
		}
		
		public String getAppId() {
			return appId;
		}
		
		public String getCampaignId() {
			return campaignId;
		}
		
		public String getPackageName() {
			return packageName;
		}
		
		public String getScenario() {
			return scenario;
		}
		
		public String getAppName() {
			return appName;
		}
		
		public int getRewardForUser() {
			return rewardForUser;
		}
		
		public int getRewardForMedia() {
			return rewardForMedia;
		}
		
		public int getStatus() {
			return status;
		}
		
		public JSONObject toJSONObject() throws JSONException {
			// In org.json, put with a null value removes the key. A null field therefore leaves
			// its key out, and the JSON constructor would reject that output.
			JSONObject offer = new JSONObject();
			offer.put("appId", appId);
			offer.put("campaignId", campaignId);
			offer.put("packageName", packageName);
			offer.put("scenario", scenario);
			offer.put("appName", appName);
			offer.put("rewardForUser", rewardForUser);
			offer.put("rewardForMedia", rewardForMedia);
			offer.put("status", status);
			return offer;
		}
	}

}
