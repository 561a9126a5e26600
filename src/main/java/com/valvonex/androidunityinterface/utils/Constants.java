/*
 * Constants shared across the plug-in: the debug switch, log tags, version and platform enums, the
 * command strings put into controller intents, the Unity object and method names that answers are
 * sent to, and provider settings.
 */
package com.valvonex.androidunityinterface.utils;

import com.valvonex.androidunityinterface.BuildConfig;

public class Constants {

	/**
	 * Follows the build's BuildConfig.DEBUG, so it is true only in debug builds.
	 */
	public static final boolean DEBUG_MODE = BuildConfig.DEBUG;

	// ----------------------------
	// Log tags

	public static final String UNITY_TAG = "Unity";
	public static final String ACTIVITY_TAG = "Activity";
	public static final String PAYMENT_TAG = "Payment";
	public static final String TENCENT_TAG = "Tencent";
	public static final String FACEBOOK_TAG = "Facebook";
	public static final String FENTARIO_TAG = "Fentario";
	public static final String MOL_TAG = "MOL";
	public static final String SINGTEL_TAG = "Singtel";
	public static final String FUSEBOX_TAG = "Fusebox";

	public enum VersionType {
		kVersionTypeBlank, kVersionTypeArab, kVersionTypeSEA, kVersionTypePlayPhone, kVersionTypeMOL
	}

	public enum PlatformType {
		kPlatformTypeQQ, kPlatformTypeFacebook
	}

	// ----------------------------
	// Commands put into the controllers' intents

	public static final String REQUEST_LOGIN = "login";
	public static final String REQUEST_GET_PLAYER_DETAIL = "getPlayerDetail";
	public static final String REQUEST_VALID_SESSION = "validSession";
	public static final String REQUEST_BRAG = "brag";
	public static final String REQUEST_SHARE = "share";
	/**
	 * PaymentController matches this against its command extra, ignoring case.
	 */
	public static final String GOOGLE_PLAY_REQUEST_PAYMENT = "googlePlayPayment";
	public static final String FENTARIO_REQUEST_PAYMENT = "fentarioPayment";
	public static final String FENTARIO_REQUEST_PRICELIST = "fentarioPriceList";
	public static final String SINGTEL_START_SESSION = "singtelStartSession";
	public static final String SINGTEL_REQUEST_PAYMENT = "singtelPayment";

	// ----------------------------
	// Unity

	public static final String APP_NAME = "AndroidUnityInterface";
	/**
	 * Tests show login, restore and QQ answers going to this object.
	 */
	public static final String UNITY_GAMEOBJECT = "AndroidUnityInterface";
	/**
	 * Tests show the root check's answer going to this object instead.
	 */
	public static final String UNITY_PLAYEROBJECT = "Player";

	/**
	 * Method names invoked on the Unity object. Each answer pairs one of these with its message,
	 * and the tests compare the second field of the last message against them.
	 */
	public static final String RESPONSE_LOGIN_SUCCESS = "OnLoginSuccess";
	public static final String RESPONSE_LOGIN_FAIL = "OnLoginFail";
	public static final String RESPONSE_SHARE_SUCCESS = "OnShareSuccess";
	public static final String RESPONSE_SHARE_FAIL = "OnShareFail";
	public static final String RESPONSE_BRAG_SUCCESS = "OnBragSuccess";
	public static final String RESPONSE_BRAG_FAIL = "OnBragFail";
	public static final String RESPONSE_GET_PLAYER_DETAIL_SUCCESS = "OnGetPlayerDetailSuccess";
	public static final String RESPONSE_GET_PLAYER_DETAIL_FAIL = "OnGetPlayerDetailFail";
	public static final String RESPONSE_VALID_SESSION_SUCCESS = "OnValidSessionSuccess";
	public static final String RESPONSE_VALID_SESSION_FAIL = "OnValidSessionFail";
	public static final String RESPONSE_PRICELIST_SUCCESS = "OnGetPriceListSuccess";
	public static final String RESPONSE_PRICELIST_FAIL = "OnGetPriceListFail";
	public static final String RESPONSE_PAYMENT_SUCCESS = "OnPaymentSuccess";
	public static final String RESPONSE_PAYMENT_FAIL = "OnPaymentFail";
	public static final String RESPONSE_PAYMENT_RESTORE_SUCCESS = "OnPaymentRestoreSuccess";
	/**
	 * The root check answers with one of these two; a device without su gets RESPONSE_ROOTED_NOT
	 * with NOT_ROOTED as its message.
	 */
	public static final String RESPONSE_ROOTED = "OnRooted";
	public static final String RESPONSE_ROOTED_NOT = "OnRootedNot";

	// ----------------------------
	// Tencent QQ

	public static final String QQ_APP_ID = "QQ_APP_ID";
	public static final String QQ_PERMISSION_GET_USER_INFO = "get_user_info";
	public static final String QQ_PERMISSION_GET_SIMPLE_USER_INFO = "get_simple_userinfo";

	// ----------------------------
	// Payment providers (placeholders, set for each release)

	public static final String FENTARIO_CLIENT_ID = "FENTARIO_CLIENT_ID";
	public static final String FENTARIO_CLIENT_KEY = "FENTARIO_CLIENT_KEY";
	public static final String MOL_SECRET_KEY = "MOL_SECRET_KEY";
	public static final String MOL_APPLICATION_CODE = "MOL_APPLICATION_CODE";
	public static final String SINGTEL_CLIENT_KEY = "SINGTEL_CLIENT_KEY";
}
