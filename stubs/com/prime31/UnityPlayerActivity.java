// Stand-in for prime31's UnityPlayerActivity, a Unity plug-in's activity on top of Unity's own.
package com.prime31;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
}
