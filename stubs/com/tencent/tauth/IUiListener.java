// Stand-in for Tencent's QQ SDK: the listener of a QQ screen (sign-in, brag, share).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
