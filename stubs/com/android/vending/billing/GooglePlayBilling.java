// Stand-in for Google Play's in-app billing, a billing service that can't be had here. It answers every
// purchase unpaid and owns nothing, unless a test's own call lets purchases go through or sets an item owned.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GooglePlayBilling {

	private static boolean purchasesGoThrough = false;
	private static final List<String> owned = new ArrayList<String>();

	/** Buys the product; answers the order id, or throws with the reason it was not bought. */
	public static String purchase(String productId, int quantity) throws Exception {
		if (!purchasesGoThrough) {
			throw new Exception("unpaid: " + productId);
		}
		return "GPA." + UUID.randomUUID();
	}

	/** The product ids of the items the player owns. */
	public static List<String> getOwnedItems() {
		return new ArrayList<String>(owned);
	}

	/** For tests only: lets purchases go through. */
	public static void setPurchasesGoThrough(boolean value) {
		purchasesGoThrough = value;
	}

	/** For tests only: sets the item as owned, or not. */
	public static void setOwned(String productId, boolean value) {
		owned.remove(productId);
		if (value) {
			owned.add(productId);
		}
	}
}
