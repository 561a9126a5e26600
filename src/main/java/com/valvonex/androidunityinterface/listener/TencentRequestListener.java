/*
 * Receives IRequestListener results. A completed response is logged and handed to doComplete,
 * which reads the integer ret field, and each exception callback only logs its message through
 * debugTencent. doComplete is protected, so a subclass can override it to act on the response; the
 * re-auth flag passed to the constructor is the state doComplete reads.
 */
package com.valvonex.androidunityinterface.listener;

import android.util.Log;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentRequestListener implements IRequestListener {

	/**
	 * The constructor always replaces this default, so a null scope argument leaves the field
	 * null.
	 */
	private String mScope = "all";

	private Boolean mNeedReAuth = false;

	public TencentRequestListener(String scope, boolean needReAuth) {
		mScope = scope;
		mNeedReAuth = needReAuth;
	}

	@Override
	public void onComplete(JSONObject response, Object state) {

		// response.toString() runs before doComplete, so a null response throws here and never
		// reaches doComplete.
		DebugHelper.debugTencent("IRequestListener.onComplete:"
				+ response.toString());

		doComplete(response, state);
	}

	protected void doComplete(JSONObject response, Object state) {
		try {
			// getInt throws JSONException when ret is missing or not numeric. The catch then logs
			// the full response with Log.e, which, unlike DebugHelper, is not gated by DEBUG_MODE.
			int ret = response.getInt("ret");
			if (ret == 100030) {
				if (mNeedReAuth) {
					// re-authorization is not handled here
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("devtest", response.toString());
		}
	}

	@Override
	public void onIOException(IOException e, Object state) {
		DebugHelper.debugTencent("IRequestListener.onIOException:"
				+ e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		// Uses toString rather than getMessage, so the log line includes the exception class.
		DebugHelper.debugTencent("IRequestListener.onMalformedURLException"
				+ e.toString());
	}

	@Override
	public void onJSONException(JSONException e, Object state) {
		DebugHelper.debugTencent("IRequestListener.onJSONException:"
				+ e.getMessage());
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e,
			Object state) {
		DebugHelper.debugTencent("IRequestListener.onConnectTimeoutException:"
				+ e.getMessage());
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
		DebugHelper.debugTencent("IRequestListener.SocketTimeoutException:"
				+ e.getMessage());
	}

	@Override
	public void onUnknowException(Exception e, Object state) {
		DebugHelper.debugTencent("IRequestListener.onUnknowException:"
				+ e.getMessage());
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object state) {
		DebugHelper.debugTencent("IRequestListener.HttpStatusException:"
				+ e.getMessage());

	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e,
			Object state) {
		DebugHelper.debugTencent("IRequestListener.onNetworkUnavailableException:"
				+ e.getMessage());
	}

}
