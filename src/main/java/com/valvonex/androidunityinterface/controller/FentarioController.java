/*
 * Bridges Unity to the ChargeManager billing SDK through two static entry points: buyItem starts a
 * top-up for a product id, and getPriceList fetches the SDK price list. Each call first
 * initialises ChargeManager with the application context, then passes a listener whose callback
 * parses the JSON result string and reports back through UnityHelper. A RetCode of 0 counts as
 * success; any other code, a JSON parse error, or an exception thrown while starting the request
 * is reported as a failure. The Activity's own onCreate also initialises ChargeManager and reads a
 * "command" extra from its launching Intent.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.listener.FentarioGetPriceListListener;
import com.valvonex.androidunityinterface.listener.FentarioTopupListener;
import com.valvonex.androidunityinterface.utils.Constants;

import fentario.sdk.charge.ChargeManager;
import fentario.sdk.charge.IGetPriceListListener;
import fentario.sdk.charge.ITopupListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FentarioController extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // ChargeManager is initialised before the launching Intent is read.
        ChargeManager.OnAppCreate(getApplicationContext());
        
        Intent intent = getIntent();
        String command = intent.getStringExtra("command");
        DebugHelper.debugFentario("command: "+command);
 
        // The command is matched case-insensitively against the Constants values.
        if (command.equalsIgnoreCase(Constants.FENTARIO_REQUEST_PAYMENT)) {
        } else if (command.equalsIgnoreCase(Constants.FENTARIO_REQUEST_PRICELIST)) {
        }
	}


	
	public static void buyItem(Activity aActivity, final String productId, final String quantity) {
		try {
			DebugHelper.debugUnity("fentario buy item");
			// Repeated here because buyItem is static and can be called without this Activity's
			// onCreate having run.
			ChargeManager.OnAppCreate( aActivity.getApplicationContext());
			ITopupListener listener = new FentarioTopupListener() {
				// Runs asynchronously after topup returns, so buyItem itself never knows the
				// outcome; the whole response JSON is forwarded to Unity on both success and
				// non-zero RetCode.
				public void OnTopup(String result)
				{
					try {
						JSONObject response = new JSONObject(result);
						if (response.getInt("RetCode") == 0)
						{
							DebugHelper.debugUnity("sendPaymentSuccess"+response.getString("RetMsg"));
							UnityHelper.sendPaymentSuccess(response.toString());
						} else {
							DebugHelper.debugUnity("sendPaymentFail1"+response.getString("RetMsg"));
							UnityHelper.sendPaymentFail(response.toString());
						}
					} catch (JSONException e) {
						// On a parse error only the exception message, not a JSON payload, reaches
						// Unity.
						DebugHelper.debugUnity("sendPaymentFail2"+e.getMessage());
						UnityHelper.sendPaymentFail(e.getMessage());
					}
				}

			};
			// The result arrives later in OnTopup above.
			ChargeManager.topup(productId, Constants.FENTARIO_CLIENT_ID, Constants.FENTARIO_CLIENT_KEY, "test", listener);
		} catch (Exception e){
			// Catches exceptions thrown synchronously while initialising or starting the top-up,
			// separate from failures reported by the callback.
			DebugHelper.debugUnity("sendPaymentFail3"+e.getMessage());
			UnityHelper.sendPaymentFail(e.getMessage());
		}
	}
	
	public static void getPriceList(Activity aActivity) {
		try {
			DebugHelper.debugUnity("fentario getting price list");
			//call on app create
			ChargeManager.OnAppCreate( aActivity.getApplicationContext() );
					        	 
		    IGetPriceListListener listener = new FentarioGetPriceListListener(){
				public void OnGetPriceList(String result)
				{
					DebugHelper.debugFentario("fentario get price list fail");
					try {
						JSONObject response = new JSONObject(result);
						// getJSONArray and getString throw JSONException when a key is missing,
						// which lands in the catch below as a price-list failure.
						if (response.getInt("RetCode") == 0) {
							JSONArray arrayOld = response.getJSONArray("PriceList");
							JSONArray arrayNew = new JSONArray();
							
							DebugHelper.debugUnity("entering for loop");
							// Only priceID and price come from the SDK; every other field is a
							// fixed default, e.g. {"priceID":"p1","price":"1.99"} becomes
							// {"itemMallRefID":"p1","itemPrice":"1.99","itemType":"SHARD",...}. An
							// empty PriceList produces an empty array that is still sent as
							// success.
							for (int i = 0; i < arrayOld.length(); i++) {
								JSONObject objectOld = arrayOld.getJSONObject(i);
								
								JSONObject objectNew = new JSONObject();
								
								String itemMallRefId = objectOld.getString("priceID");
								String itemType = "SHARD";
								String itemName = "Bag of Shards";
								String itemQuantity = "0";
								String itemBonusQuantity = "0";
								String itemPriceShard = "-1";
								String itemPrice = objectOld.getString("price");
								String itemDiscountPrice = "0";
								String itemImage = "Bag_of_Shards";
								
								objectNew.put("itemMallRefID", itemMallRefId);
								objectNew.put("itemType", itemType);
								objectNew.put("itemName", itemName);
								objectNew.put("itemQuantity", itemQuantity);
								objectNew.put("itemBonusQuantity", itemBonusQuantity);
								objectNew.put("itemPriceShard", itemPriceShard);
								objectNew.put("itemPrice", itemPrice);
								objectNew.put("itemDiscountPrice", itemDiscountPrice);
								objectNew.put("itemImage", itemImage);
								arrayNew.put(objectNew);
							}
							
							UnityHelper.sendGetPriceListSuccess(arrayNew);
						} else {
							DebugHelper.debugUnity("failed getting price list");
							// Unlike the payment path, only RetMsg is passed on, not the full
							// response.
							UnityHelper.sendGetPriceListFail(response.getString("RetMsg"));
						}
					} catch (JSONException e) {
						DebugHelper.debugUnity("exception getting price list top");
						UnityHelper.sendGetPriceListFail(e.getMessage());
					}
				}

			};
			ChargeManager.getPriceList(Constants.FENTARIO_CLIENT_ID, Constants.FENTARIO_CLIENT_KEY, listener);
		} catch (Exception e){
			DebugHelper.debugUnity("exception getting price list bottom");
			// Uses toString, so Unity receives the exception class name as well as its message.
			UnityHelper.sendGetPriceListFail(e.toString());
		}
       
	}
}
