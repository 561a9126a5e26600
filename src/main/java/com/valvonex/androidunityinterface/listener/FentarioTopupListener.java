/*
 * Logs the top-up result from ITopupListener through debugFentario; nothing is forwarded to Unity.
 */
package com.valvonex.androidunityinterface.listener;

import com.valvonex.androidunityinterface.helper.DebugHelper;

import fentario.sdk.charge.ITopupListener;

public class FentarioTopupListener implements ITopupListener {

	@Override
	public void OnTopup(String result) {
		DebugHelper.debugFentario("fentario top up: " + result);
	}
}
