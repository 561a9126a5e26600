// Stand-in for PlayPhone's SDK: the answer to its init.
package com.playphone.psgn;

import java.util.HashMap;

public interface PSGNHandler {

	void onComplete(HashMap<String, Object> data);

	void onFail(HashMap<String, Object> data);
}
