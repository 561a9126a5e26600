/*
 * Receives local notification broadcasts, logs each arrival and passes the context and intent
 * unchanged to UnityController.showLocalNotification, so all handling of the intent happens there.
 */
package com.valvonex.androidunityinterface.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvonex.androidunityinterface.controller.UnityController;
import com.valvonex.androidunityinterface.helper.DebugHelper;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugHelper.debugActivity("Received boardcast message from local notification");
		UnityController.showLocalNotification(context, intent);
	}
}
