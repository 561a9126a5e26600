// Stand-in for PlayPhone's SDK: the activity that a PlayPhone game's activities extend.
package com.playphone.psgn;

import android.app.Activity;

public class PSGNTrackingActivity extends Activity {
}
