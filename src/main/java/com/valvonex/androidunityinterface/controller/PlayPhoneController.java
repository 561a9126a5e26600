/*
 * Connects Unity to the PSGN SDK. startSession applies PSGN properties and a billing listener on
 * the given Activity, then calls PSGN.init. Its asynchronous handler sets the shared static
 * isLogin flag to true and shows the PSGN icon on completion, or sets it to false on failure.
 * buyItem checks that flag, so startSession must have completed successfully first; otherwise
 * Unity immediately receives a "not login in" payment failure. As an Activity, the class keeps
 * PSGN's activity count in step with resume and pause, and it reads a "command" extra in onCreate.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.listener.PlayPhoneBillingListener;
import com.valvonex.androidunityinterface.utils.Constants;
import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.playphone.psgn.PSGNHandler;
import com.playphone.psgn.PSGNTrackingActivity;

import java.util.HashMap;

public class PlayPhoneController extends PSGNTrackingActivity {
	
	/**
	 * Stays false until init completes and is reset to false if init fails; static so the static
	 * methods share it.
	 */
	private static boolean isLogin = false;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String command = intent.getStringExtra("command");
        DebugHelper.debugSingtel("command: "+command);
 
        if (command.equalsIgnoreCase(Constants.SINGTEL_START_SESSION)) {
        } else if (command.equalsIgnoreCase(Constants.SINGTEL_REQUEST_PAYMENT)) {
        }
	}
	
	 protected void onResume() {
		    super.onResume();
		    // Paired with decrementActivity in onPause so the count PSGN sees stays balanced.
		    PSGN.incrementActivity(this);
		}
	 
	 protected void onPause() {
		    super.onPause();
		    PSGN.decrementActivity(this);
		}
	 
	 public static void startSession(Activity aActivity) {
			PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY, Constants.SINGTEL_CLIENT_KEY, aActivity );
			PSGN.setBilling(new PlayPhoneBillingListener());
			// The icon position is passed as the decimal string of the combined Gravity LEFT and
			// BOTTOM flags.
			PSGN.setProperty(PSGNConst.PROPERTY_ICON_GRAVITY, String.valueOf(Gravity.LEFT | Gravity.BOTTOM), aActivity );
			PSGN.setProperty("GXDEBUG", "1", aActivity );
			PSGN.setProperty("platform_id", "6", aActivity );
			PSGN.init( aActivity, new PSGNHandler() {
			@Override
			    public void onComplete( HashMap<String, Object> data )
			{
		            	DebugHelper.debugSingtel("playphone init on complete");
					isLogin = true;
				// The icon is shown only after a successful init.
				PSGN.doAction( PSGNConst.PSGN_SHOW_ICON );
			}
			    @Override
			public void onFail( HashMap<String, Object> data )
			{
			            DebugHelper.debugSingtel("playphone init on fail: "+data.toString());
				isLogin = false;
			}
		} );
	 }
	 
	 public static void buyItem(Activity aActivity , final String productId, final String quantity) {
		 // On the logged-in path nothing is sent to Unity from this method; only the not-logged-in
		 // case reports a failure directly.
		 if (isLogin) {

	        	HashMap<String, Object> values = new HashMap<String, Object>();
	            // add ID of product to purchase into collection
			values.put( PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, productId);
	            // and perform action by Pushing Purchase Screen
	            PSGN.doAction( PSGNConst.PSGN_PURCHASE, values );
	          
		 } else {
			 UnityHelper.sendPaymentFail("not login in");
		 }
	 }
	
	
}
