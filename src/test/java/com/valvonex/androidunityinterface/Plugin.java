package com.valvonex.androidunityinterface;

import com.android.vending.billing.GooglePlayBilling;
import com.mol.payment.MOLPayment;
import com.playphone.psgn.PSGN;
import com.unity3d.player.UnityPlayer;
import com.valvonex.androidunityinterface.controller.PlayPhoneController;
import com.valvonex.androidunityinterface.controller.TencentController;
import com.valvonex.androidunityinterface.example.UnityHost;

import fentario.server.ChargeServer;

import java.lang.reflect.Field;

/** The tests' start: the game afresh, with no message sent, no session and no purchase let through. */
public class Plugin {

	/**
	 * Static state lasts from one test to the next, so everything is reset before the game starts.
	 * The game then starts with no QQ session, no PlayPhone login and every payment refused.
	 */
	public static void start() throws Exception {
		UnityPlayer.messages.clear();
		// A null tencent field means no QQ session.
		setStatic(TencentController.class, "tencent", null);
		setStatic(PlayPhoneController.class, "isLogin", false);
		GooglePlayBilling.setPurchasesGoThrough(false);
		PSGN.setPurchasesGoThrough(false);
		MOLPayment.setPaying(false);
		ChargeServer.setPaying(false);
		UnityHost.start();
	}

	/** The last message sent to Unity: { gameObject, method, message }. */
	public static String[] last() {
		// Throws IndexOutOfBoundsException when no message has been sent.
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/**
	 * The field must be static, since it is set with no object, and may be private.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
