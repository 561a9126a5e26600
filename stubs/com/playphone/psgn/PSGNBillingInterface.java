// Stand-in for PlayPhone's SDK: the answer to a purchase.
package com.playphone.psgn;

import java.util.HashMap;

public interface PSGNBillingInterface {

	void onRestore(HashMap<String, Object> params);

	void onFail(HashMap<String, Object> params);

	void onSuccess(HashMap<String, Object> params);

	void onCancel(HashMap<String, Object> params);
}
