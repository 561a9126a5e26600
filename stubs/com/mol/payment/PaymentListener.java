// Stand-in for MOL's payment SDK: the answer to a payment.
package com.mol.payment;

import android.os.Bundle;

public interface PaymentListener {

	void onBack(int click, Bundle result);
}
