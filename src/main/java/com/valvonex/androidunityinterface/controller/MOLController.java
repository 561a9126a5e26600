/*
 * Starts MOLPayment checkout flows for Unity: buyItem launches a PIN payment and buyItemWallet
 * launches a wallet payment. Both switch the SDK to test mode and store a new MOLPayment built
 * from constant keys in the shared static molPayment field. Each passes a Bundle whose referenceId
 * is "TRX" followed by the current time in milliseconds. The listener's onBack sends the returned
 * Bundle, as text, to UnityHelper as a payment success, while exceptions raised when starting a
 * flow are sent as failures.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.utils.Constants;
import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;

public class MOLController extends Activity {
 
    /**
     * Replaced on every buy call, so it holds only the most recently created instance.
     */
    private static MOLPayment molPayment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public static void buyItem(Activity aActivity) {
        DebugHelper.debugMOL("buying item using pin payment");
        MOLPayment.setTestMode(true);
        molPayment = new MOLPayment(aActivity, Constants.MOL_SECRET_KEY, Constants.MOL_APPLICATION_CODE);
        Bundle bundle = new Bundle();
        // For example, "TRX" followed by the millisecond count from System.currentTimeMillis.
        bundle.putString("referenceId", "TRX" + System.currentTimeMillis());
       
        try {
			molPayment.pinPay(aActivity, bundle, new PaymentListener(){

				@Override
				public void onBack(int click, Bundle bundle) {
					DebugHelper.debugMOL("MOL success: "+bundle.toString());
					UnityHelper.sendPaymentSuccess(bundle.toString());
				}});
		} catch (Exception e) {
			DebugHelper.debugMOL("MOL exception"+e.toString());
			UnityHelper.sendPaymentFail(e.toString());
		}
        
    }
    
    public static void buyItemWallet(Activity aActivity) {
    	DebugHelper.debugMOL("buying item using wallet payment");
        MOLPayment.setTestMode(true);
        molPayment = new MOLPayment(aActivity, Constants.MOL_SECRET_KEY, Constants.MOL_APPLICATION_CODE);
        Bundle bundle = new Bundle();
        bundle.putString("referenceId", "TRX" + System.currentTimeMillis());
        // The wallet flow also fixes the amount and currency code in the bundle; pinPay gets only
        // the reference id.
        bundle.putInt("amount", 500);
        bundle.putString("currencyCode", "MYR");
       
        try {
			molPayment.walletPay(aActivity, bundle, new PaymentListener(){

				@Override
				public void onBack(int click, Bundle bundle) {
					DebugHelper.debugMOL("MOL success: "+bundle.toString());
					UnityHelper.sendPaymentSuccess(bundle.toString());
				}});
		} catch (Exception e) {
			DebugHelper.debugMOL("MOL exception"+e.toString());
			UnityHelper.sendPaymentFail(e.toString());
		}
        
    }    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
