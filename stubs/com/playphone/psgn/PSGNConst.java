// Stand-in for PlayPhone's SDK: its property, action and value names.
package com.playphone.psgn;

public class PSGNConst {

	public static final String PROPERTY_SECRET_KEY = "secret_key";
	public static final String PROPERTY_ICON_GRAVITY = "icon_gravity";
	public static final String PSGN_SHOW_ICON = "show_icon";
	public static final String PSGN_PURCHASE = "purchase";
	public static final String HASH_VALUES_PURCHASE_PSGN_ITEM_ID = "psgn_item_id";
}
