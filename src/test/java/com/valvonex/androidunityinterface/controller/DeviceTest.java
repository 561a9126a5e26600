/*
 * Robolectric tests that drive device features the way Unity would, through UnityHost.call. They
 * cover the root check, local notifications that become alarms and are posted once advanced time
 * makes them due, cancelling them, and the loading dialog. Each test begins from Plugin.start, and
 * the helpers read the shadowed alarm and notification services.
 */
package com.valvonex.androidunityinterface.controller;

import static com.valvonex.androidunityinterface.Plugin.last;
import static com.valvonex.androidunityinterface.example.UnityHost.call;
import static com.valvonex.androidunityinterface.example.UnityHost.waitSeconds;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valvonex.androidunityinterface.Plugin;
import com.valvonex.androidunityinterface.utils.Constants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Before
	public void start() throws Exception {
		Plugin.start();
	}

	/**
	 * Live list of the alarms still scheduled in the shadow AlarmManager.
	 */
	private static List<ScheduledAlarm> alarms() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * Null when no notification with that id has been posted.
	 */
	private static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void deviceWithNoSuIsNotRooted() throws Exception {
		call("UnityController.isRooted");

		assertArrayEquals(new String[] { Constants.UNITY_PLAYEROBJECT, Constants.RESPONSE_ROOTED_NOT, "NOT_ROOTED" }, last());
	}

	@Test
	public void localNotificationIsPostedWhenItsAlarmIsDue() throws Exception {
		// As asserted below, the second argument becomes the ticker text and the first makes
		// getProduction return true.
		call("UnityController.init", "true", "MyGame", "Fentario");
		// Taken before scheduling, so the trigger must fall between before + 60000 and now +
		// 60000; the last argument is a delay in milliseconds.
		long before = System.currentTimeMillis();
		call("UnityController.setLocalNotification", "7", "Energy full", "Come back", "60000");

		assertEquals(1, alarms().size());
		long trigger = alarms().get(0).getTriggerAtMs();
		assertTrue(trigger >= before + 60000 && trigger <= System.currentTimeMillis() + 60000);
		// After 30 seconds the 60000 ms alarm is not yet due; another 31 seconds takes the total
		// past it.
		waitSeconds(30);
		assertNull(notification(7));

		waitSeconds(31);
		Notification notification = notification(7);
		assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("MyGame", notification.tickerText);
		// Posted with sound, vibration and lights defaults, and neither ongoing nor insistent.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
		assertEquals(0, notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT));
		// The fired alarm is no longer scheduled.
		assertTrue(alarms().isEmpty());
		assertTrue(UnityController.getProduction());
	}

	@Test
	public void localNotificationFromAGivenActivity() throws Exception {
		call("UnityController.setLocalNotificationTest", "9", "Daily bonus", "Waiting", "1000");
		// One second is enough: waited reaches 1000, matching the 1000 ms delay.
		waitSeconds(1);

		assertEquals("Daily bonus", notification(9).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void cancelledNotificationLeavesNoAlarm() throws Exception {
		call("UnityController.setLocalNotification", "8", "Daily bonus", "Waiting", "3600000");
		// Cancelling removes the alarm at once, and waiting the full hour still posts nothing.
		call("UnityController.cancelLocalNotification", "8");

		assertTrue(alarms().isEmpty());
		waitSeconds(3600);
		assertNull(notification(8));
	}

	@Test
	public void loadingViewIsGoneAfterAMessageToUnity() throws Exception {
		call("UnityController.addLoadingView", "Loading", "Please wait");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		// The root check's answer is a message to Unity, and it dismisses the dialog.
		call("UnityController.isRooted");
		assertFalse(loading.isShowing());
	}
}
