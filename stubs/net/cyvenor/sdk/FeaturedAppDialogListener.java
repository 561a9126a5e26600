// Stand-in for Cyvenor's offer wall SDK: the listener of the featured application dialog.
package net.cyvenor.sdk;

import android.app.Activity;

public interface FeaturedAppDialogListener {

	void onStartWaiting(Activity activity);

	void onShowDialog(Activity activity);

	void onNoFeaturedApplication(Activity activity);

	void onCancelDialog(Activity activity);

	void onDownloadApplication(Activity activity);

	void onShowDialogNotPossible(Activity activity);
}
