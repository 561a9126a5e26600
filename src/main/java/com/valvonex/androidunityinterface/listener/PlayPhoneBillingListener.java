/*
 * Bridges PSGNBillingInterface callbacks to Unity. Success and failure turn the params map into a
 * JSONObject and forward its text through UnityHelper, while restore and cancel are only logged,
 * so Unity gets no message for those two.
 */
package com.valvonex.androidunityinterface.listener;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.playphone.psgn.PSGNBillingInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayPhoneBillingListener implements PSGNBillingInterface {

	@Override
	public void onRestore(HashMap<String, Object> params) {
		DebugHelper.debugSingtel("playphone billing restore");
	}

	@Override
	public void onFail(HashMap<String, Object> params) {
		// Map keys become JSON field names, and this JSON text is the raw failure message Unity
		// receives.
		JSONObject obj = new JSONObject(params);
		DebugHelper.debugSingtel("playphone billing fail");
		UnityHelper.sendPaymentFail(obj.toString());
	}

	@Override
	public void onSuccess(HashMap<String, Object> params) {
		DebugHelper.debugSingtel("playphone billing success");
		JSONObject obj = new JSONObject(params);
		UnityHelper.sendPaymentSuccess(obj.toString());
	}

	@Override
	public void onCancel(HashMap<String, Object> params) {
		DebugHelper.debugSingtel("playphone billing cancel");
	}

}
