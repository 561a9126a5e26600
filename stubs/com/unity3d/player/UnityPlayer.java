// Stand-in for Unity's player (com.unity3d.player), which the game engine hands to the plug-in and
// which can't be had here: it prints each message that the plug-in sends to the game and keeps it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/** Every message sent to the game, as { gameObject, method, message }. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * This keeps the message at once on the calling thread, while Unity delivers it to the game
	 * later, on its own thread.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
		messages.add(new String[] { gameObject, method, message });
	}
}
