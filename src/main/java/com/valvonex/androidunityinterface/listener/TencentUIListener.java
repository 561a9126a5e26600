/*
 * Logs each IUiListener outcome under the debug tag. onComplete logs the response and then calls
 * doComplete, a protected hook a subclass can override, whose default logs the response again.
 */
package com.valvonex.androidunityinterface.listener;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentUIListener implements IUiListener {

	@Override
	public void onComplete(JSONObject response) {
		DebugHelper.debugTencent("tencent on complete: " + response.toString());
		doComplete(response);
	}

	protected void doComplete(JSONObject values) {
		DebugHelper
				.debugTencent("tencent do complete: " + values.toString());
	}

	@Override
	public void onError(UiError e) {
		DebugHelper.debugTencent("tencent error: " + e.toString());
	}

	@Override
	public void onCancel() {

		DebugHelper.debugTencent("tencent cancel");
	}
}
