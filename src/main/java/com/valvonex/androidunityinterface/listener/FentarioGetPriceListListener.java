/*
 * Receives the price-list result from IGetPriceListListener and only logs it; nothing is forwarded
 * to Unity.
 */
package com.valvonex.androidunityinterface.listener;

import com.valvonex.androidunityinterface.helper.DebugHelper;

import fentario.sdk.charge.IGetPriceListListener;

public class FentarioGetPriceListListener implements IGetPriceListListener {

	@Override
	public void OnGetPriceList(String result) {
		DebugHelper.debugFentario("fentario get price list: " + result);
	}
}
