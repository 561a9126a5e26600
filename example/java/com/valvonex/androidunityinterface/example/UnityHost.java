// The start: plays Unity's part for the plug-in under Robolectric, and the Android host's part.
// It starts UnityController as the game's activity, then calls each line of a calls file by name,
// as Unity's AndroidJavaClass does. See README.md for the command.
package com.valvonex.androidunityinterface.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayer;
import com.valvonex.androidunityinterface.controller.UnityController;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs under Robolectric; run is the entry JUnit starts, and the static start, call and
 * waitSeconds let tests drive the same host without a calls file.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/**
	 * Prefixes that find tries in order. The empty one comes first so a fully qualified name loads
	 * as written, while UnityController loads from the controller package.
	 */
	private static final String[] PACKAGES = { "", "com.valvonex.androidunityinterface.controller.", "net.cyvenor.sdk." };
	/**
	 * A word is either a double-quoted run, with quotes dropped and spaces kept, or a run of
	 * non-space characters: x.y "Please wait" 5 gives three words.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/**
	 * Holds AsyncTask work until settle runs it; replaced on every start.
	 */
	private static PausedExecutorService background;
	/**
	 * Milliseconds added by waitSeconds since start; an alarm is due once its trigger time is at
	 * most the wall clock plus this total.
	 */
	private static long waited;
	/**
	 * Last notification printed for each id, so only new or replaced notifications are printed.
	 */
	private static final Map<Integer, Notification> printed = new HashMap<Integer, Notification>();

	@Test
	public void run() throws Exception {
		start();
		// Path from the calls system property, else example/calls.txt.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			List<String> words = new ArrayList<String>();
			Matcher word = WORD.matcher(line);
			while (word.find()) {
				words.add(word.group(1) != null ? word.group(1) : word.group(2));
			}
			// Blank lines and lines whose first word starts with # are skipped.
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			// wait needs a second word that parses as a long, else the run stops with an
			// exception.
			if (words.get(0).equals("wait")) {
				waitSeconds(Long.parseLong(words.get(1)));
			} else {
				Object result = call(words.get(0), words.subList(1, words.size()).toArray(new String[0]));
				if (result != null) {
					System.out.println("returned " + result);
				}
			}
		}
	}

	/** Starts UnityController as the game's activity. */
	public static UnityController start() throws Exception {
		// AsyncTask work queues on this paused executor, so settle decides when it runs.
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Reset so each start, one per test, begins with no added time and nothing printed.
		waited = 0;
		printed.clear();
		UnityController game = Robolectric.buildActivity(UnityController.class).setup().get();
		settle();
		return game;
	}

	/** Calls Class.method by name with the arguments, static or on the game's activity, then does the host's part. */
	public static Object call(String target, String... args) throws Exception {
		// Splits at the last dot: UnityController.isRooted gives class UnityController and method
		// isRooted. A target with no dot makes substring(0, -1) throw.
		int dot = target.lastIndexOf('.');
		String name = target.substring(dot + 1);
		// Only methods declared on the class itself are searched, in no fixed order, so among
		// overloads with the same name and argument count any one may be picked.
		for (Method method : find(target.substring(0, dot)).getDeclaredMethods()) {
			Class<?>[] params = method.getParameterTypes();
			// Activity parameters are filled with the current activity, not from the line, so a
			// method taking (Activity, String) matches one argument.
			int activities = 0;
			for (Class<?> param : params) {
				activities += Activity.class.isAssignableFrom(param) ? 1 : 0;
			}
			if (!method.getName().equals(name) || params.length - activities != args.length) {
				continue;
			}
			Object[] values = new Object[params.length];
			for (int i = 0, a = 0; i < params.length; i++) {
				values[i] = Activity.class.isAssignableFrom(params[i]) ? UnityPlayer.currentActivity : convert(params[i], args[a++]);
			}
			method.setAccessible(true);
			// Instance methods run on the current activity, which must be an instance of the found
			// class; exceptions the method itself throws arrive wrapped in
			// InvocationTargetException.
			Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : UnityPlayer.currentActivity, values);
			// Settling first lets background answers and launched activities deliver their
			// messages before the result is returned.
			settle();
			return result;
		}
		throw new NoSuchMethodException(target + " with " + args.length + " arguments");
	}

	/** Lets that much time pass on Android's clock, then does the host's part. */
	public static void waitSeconds(long seconds) throws Exception {
		waited += seconds * 1000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		settle();
	}

	/** The host's part: runs the main looper and background requests, launches started activities, sends due alarms. */
	public static void settle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		boolean busy = true;
		// Repeats until a pass runs no background task, finds the looper idle, launches nothing
		// and fires nothing, since each of these can cause the others.
		while (busy) {
			busy = background.runAll() > 0 | !looper.isIdle();
			looper.idle();
			Intent intent;
			// Robolectric only records started activities, so each one is built and set up here
			// with its intent, which must name its component class.
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				Class<?> activity = Class.forName(intent.getComponent().getClassName());
				Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
				busy = true;
			}
			for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
				// Example: an alarm 60000 ms ahead is not due after waitSeconds(30), with waited
				// at 30000, but is due after a further waitSeconds(31), with waited at 61000.
				if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + waited) {
					alarms.fireAlarm(alarm);
					busy = true;
				}
			}
		}
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : notifications.getActiveNotifications()) {
			Notification notification = posted.getNotification();
			// put returns the id's previous object, so reposting under the same id with a new
			// Notification prints it again.
			if (printed.put(posted.getId(), notification) != notification) {
				System.out.println("notification " + posted.getId() + " \"" + notification.extras.get(Notification.EXTRA_TITLE)
						+ "\" \"" + notification.extras.get(Notification.EXTRA_TEXT) + "\" ticker " + notification.tickerText);
			}
		}
	}

	private static Class<?> find(String name) throws ClassNotFoundException {
		for (String prefix : PACKAGES) {
			try {
				return Class.forName(prefix + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	/**
	 * Only int, long and boolean are parsed; any other parameter type gets the raw string.
	 * parseBoolean gives false for anything but true in any letter case.
	 */
	private static Object convert(Class<?> type, String value) {
		if (type == int.class) {
			return Integer.parseInt(value);
		} else if (type == long.class) {
			return Long.parseLong(value);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(value);
		}
		return value;
	}
}
