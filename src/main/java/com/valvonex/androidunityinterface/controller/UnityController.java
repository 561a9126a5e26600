/*
 * Turns requests, passed in as plain strings and numbers, into Android actions and replies sent
 * through UnityHelper. Platform requests (login, player detail, session check, brag, share) become
 * "command" intents for TencentController, but apart from login they only do so once login has set
 * the platformType field to QQ. Purchase and price-list requests are dispatched by a type string
 * to other controllers. The class also reports root status by looking for su binaries, schedules
 * and cancels local notifications through AlarmManager broadcasts to LocalNotificationReceiver,
 * and keeps at most one progress dialog open at a time.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.valvonex.androidunityinterface.R;
import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.listener.LocalNotificationReceiver;
import com.valvonex.androidunityinterface.utils.Constants;
import com.valvonex.androidunityinterface.utils.ExecShell;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class UnityController extends UnityPlayerActivity {
    /**
     * Set by init; showLocalNotification uses it as the notification ticker text, so it is null
     * until init has run in this process.
     */
    private static String appName;
    /**
     * The dialog currently shown, or null; addLoadingView and removeLoadingView keep at most one
     * referenced here.
     */
    private static ProgressDialog pd;
    private static String loadingTitle;
    private static String loadingMessage;
    /**
     * Written only through setProduction and read through getProduction.
     */
    private static boolean PRODUCTION = false;
    
    /**
     * Instance state set only by login; until then it is null, so getPlayerDetail,
     * getValidSession, brag and shareMessage do nothing.
     */
    private Constants.PlatformType platformType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Each call returns a newly constructed object, not the running activity.
     */
    public static Object instance() {
        return new UnityController();
    }
    
    /**
     * Stores the name and production flag, then maps the version string case-insensitively onto a
     * VersionType; an unmatched string keeps kVersionTypeBlank. Only the "Playphone" branch has a
     * side effect, starting a PlayPhoneController session on the current Unity activity.
     */
    public static void init(boolean aProduction, final String aName, final String aVersion) {
        appName = aName;
        setProduction(aProduction);
        
        DebugHelper.debugUnity("initializing fusebox");
        Constants.VersionType versionForSKU = Constants.VersionType.kVersionTypeBlank;

        if (aVersion.equalsIgnoreCase("Fentario")) {
            // the 'Fentario' version
            versionForSKU = Constants.VersionType.kVersionTypeArab;
        } else if (aVersion.equalsIgnoreCase("IAH")) {
            // the IAH (SEA) version
            versionForSKU = Constants.VersionType.kVersionTypeSEA;
        } else if (aVersion.equalsIgnoreCase("Playphone")) {
            // the PlayPhone version
            versionForSKU = Constants.VersionType.kVersionTypePlayPhone;

            PlayPhoneController.startSession(UnityPlayer.currentActivity);
        } else if (aVersion.equalsIgnoreCase("MOL")) {
            // the MOL  version
            versionForSKU = Constants.VersionType.kVersionTypeMOL;

        }
        DebugHelper.debugUnity("fusebox");
    }
    
    public static void init(Activity aActivity) {
    }
    
    public static void setProduction(boolean aValue) {
        DebugHelper.debugActivity("set production: " + aValue);
        PRODUCTION = aValue;
    }
    
    protected static boolean getProduction() {
        return PRODUCTION;
    }
    
    protected static void setLoadingText(String aTitle, String aMessage) {
        DebugHelper.debugActivity("set loading text: " + aTitle + " , " + aMessage);
        loadingTitle = aTitle;
        loadingMessage = aMessage;
    }
    
    /**
     * "QQ" in any case selects the QQ platform and launches TencentController to log in; any other
     * type selects kPlatformTypeFacebook and launches nothing.
     */
    protected void login(String username, String password, String pType) {
        DebugHelper.debugUnity("process unity login request");
        if (pType.equalsIgnoreCase("QQ")) {
            platformType = Constants.PlatformType.kPlatformTypeQQ;
            Intent aIntent = new Intent(this, TencentController.class);
            aIntent.putExtra("command", Constants.REQUEST_LOGIN);
            startActivity(aIntent);
        } else {
            platformType = Constants.PlatformType.kPlatformTypeFacebook;
        }
        // Posted for both platform types: Message.obtain sets PaymentController.handler as the
        // target, and sendToTarget queues the message with what = 1 and arg1 = 1 on it.
        Message msg = Message.obtain(PaymentController.handler);
        msg.what = 1;
        msg.arg1 = 1;
        msg.sendToTarget();
    }
    
    /**
     * The result reaches Unity from TencentController, not from this method.
     */
    protected void getPlayerDetail() {
        DebugHelper.debugUnity("process unity get player detail");
        if (platformType == Constants.PlatformType.kPlatformTypeQQ) {
            Intent aIntent = new Intent(this, TencentController.class);
            aIntent.putExtra("command", Constants.REQUEST_GET_PLAYER_DETAIL);
            startActivity(aIntent);
        }
    }
    
    protected void getValidSession() {
        DebugHelper.debugUnity("process unity get valid session");
        if (platformType == Constants.PlatformType.kPlatformTypeQQ) {
            Intent aIntent = new Intent(this, TencentController.class);
            aIntent.putExtra("command", Constants.REQUEST_VALID_SESSION);
            startActivity(aIntent);
        }
    }
    
    /**
     * Only the message is forwarded; the title is not put on the intent.
     */
    protected void brag(String title, String message) {
        DebugHelper.debugUnity("process unity brag request");
        if (platformType == Constants.PlatformType.kPlatformTypeQQ) {
            Intent aIntent = new Intent(this, TencentController.class);
            aIntent.putExtra("command", Constants.REQUEST_BRAG);
            aIntent.putExtra("message", message);
            startActivity(aIntent);
        }
    }
    
    protected void shareMessage(String title, String message) {
        DebugHelper.debugUnity("process unity share to qq request");
        if (platformType == Constants.PlatformType.kPlatformTypeQQ) {
            Intent aIntent = new Intent(this, TencentController.class);
            aIntent.putExtra("command", Constants.REQUEST_SHARE);
            aIntent.putExtra("message", message);
            startActivity(aIntent);
        }
    }
    
    /**
     * Only the "Fentario" type is handled. runOnUiThread makes the controller call happen on the
     * UI thread whichever thread this is called from.
     */
    protected static void getPriceList(String pType) {
        DebugHelper.debugUnity("process unity get price list request");
        if (pType.equalsIgnoreCase("Fentario")) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FentarioController.getPriceList(UnityPlayer.currentActivity);
                }
            });
        }
    }

    /**
     * "Google" launches PaymentController with the product id in "message" and the quantity in
     * "message2". The other recognised types call their controller on the UI thread, and an
     * unrecognised type does nothing. Types are compared case-insensitively.
     */
    protected static void buyItem(final String productId, final String quantity,  final String pType) {
        DebugHelper.debugUnity("process unity buy item request");
        if (pType.equalsIgnoreCase("Google")) {
            Intent aIntent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), PaymentController.class);
            aIntent.putExtra("command", Constants.GOOGLE_PLAY_REQUEST_PAYMENT);
            aIntent.putExtra("message", productId);
            aIntent.putExtra("message2", quantity);
            UnityPlayer.currentActivity.startActivity(aIntent);
        } else if (pType.equalsIgnoreCase("Fentario")) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FentarioController.buyItem(UnityPlayer.currentActivity, productId, quantity);
                }
            });
        }
        else if(pType.equalsIgnoreCase("PlayPhone")){
            DebugHelper.debugUnity("PlayPhone buy item request:" + productId);

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayPhoneController.buyItem(UnityPlayer.currentActivity, productId, quantity);
                }
            });
        }else if(pType.equalsIgnoreCase("MOL")){
            DebugHelper.debugUnity("MOL buy item request:" + productId);

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MOLController.buyItemWallet(UnityPlayer.currentActivity);
                }
            });
        }
    }
    
    /**
     * Uses only the su-file check, then sends exactly one of the two root replies to Unity.
     */
    protected static void isRooted() {
        if (checkRootMethod4()) {
            DebugHelper.debugUnity("device rooted");
            
            UnityHelper.sendRooted();
        } else {
            DebugHelper.debugUnity("device not rooted");
            
            UnityHelper.sendRootedNot();
        }
    }
    
    //this is a method that checks for "test-keys" that comes with non-stock ROM
    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // Null tags count as not rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }
    
    //this is a method that checks for superuser.apk that indicates that the phone is rooted, as long as users didn't hide it
    private static boolean checkRootMethod2() {
        try {
            File file = new File("/system/app/Superuser.apk");
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
    
    //this is a method that runs the su binary check through the shell
    private static boolean checkRootMethod3() {
        ExecShell esh = new ExecShell();
        esh.executeCommand(ExecShell.SHELL_CMD.check_su_binary);
        return esh != null;
    }
    
    //this is a method that checks for files that commonly comes with rooted phones
    public static boolean checkRootMethod4() {
        boolean retval = false;
        String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for (String path : paths) {
            // Each directory is joined with "su", for example "/system/xbin/" becomes
            // "/system/xbin/su". The first existing file ends the scan with true; if none exists
            // the result is false.
            if (new File(path + "su").exists()) {
                retval = true;
                break;
            }
        }
        
        return retval;
    }
    
    protected static void registerEvent(String eventName, String paraName, String paraValue, HashMap<String, Number> aValue) {
    }
    
    protected static void registerLevel(int currentLevel) {
    }
    
    protected static void registerCurrency(String currencyType, int aValue) {
    }
    
    protected static void registerIAP() {
    }
    
    /**
     * Reads the string extras written by setLocalNotification. A missing or non-numeric "notifID"
     * or "time" makes the parse throw NumberFormatException before anything is shown.
     */
    public static void showLocalNotification(Context aContext, Intent content) {
        DebugHelper.debugUnity("show local notification");
        
        int aId = Integer.parseInt(content.getStringExtra("notifID"));
        String aTitle = content.getStringExtra("title");
        String aText = content.getStringExtra("text");
        long time = Long.parseLong(content.getStringExtra("time"));
        
        NotificationManager notificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(aContext, UnityController.class);
        // Tapping the notification opens UnityController. Request code 0 with FLAG_UPDATE_CURRENT
        // means every notification shares one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(aContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = new Notification(R.drawable.ic_launcher, appName, time);
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(aContext, aTitle, aText, contentIntent);
        
        // Posting under the caller's id replaces any notification already shown with that id, and
        // cancelLocalNotification removes it by the same id.
        notificationManager.notify(aId, notification);
    }
    
    public static void setLocalNotification(int aId, String aTitle, String aText, long howMuchLonger) {
        DebugHelper.debugUnity("set local notification");
        
        Calendar cal = Calendar.getInstance();
        // The delay is given in milliseconds but whole seconds are added, so 90500 ms becomes 90
        // seconds from now.
        cal.add(Calendar.SECOND, (int) (howMuchLonger / 1000));
        
        Intent intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), LocalNotificationReceiver.class);
        // Stored as strings because showLocalNotification parses them back with Integer.parseInt
        // and Long.parseLong.
        intent.putExtra("notifID", "" + aId);
        intent.putExtra("title", aTitle);
        intent.putExtra("text", aText);
        intent.putExtra("time", "" + cal.getTimeInMillis());
        
        // The id serves as the request code, so scheduling again with the same id updates that
        // PendingIntent's extras, and AlarmManager replaces the earlier alarm: each id has at most
        // one pending alarm.
        PendingIntent contentIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), aId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), contentIntent);
    }
    
    /**
     * Same scheduling as setLocalNotification, but it uses the supplied activity instead of
     * UnityPlayer.currentActivity.
     */
    public static void setLocalNotificationTest(Activity aActivity, int aId, String aTitle, String aText, long howMuchLonger) {
        DebugHelper.debugUnity("set local notification test");
        
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, (int) (howMuchLonger / 1000));
        
        Intent intent = new Intent(aActivity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notifID", "" + aId);
        intent.putExtra("title", aTitle);
        intent.putExtra("text", aText);
        intent.putExtra("time", "" + cal.getTimeInMillis());
        
        PendingIntent contentIntent = PendingIntent.getBroadcast(aActivity.getApplicationContext(), aId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) aActivity.getSystemService(Context.ALARM_SERVICE);
        
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), contentIntent);
    }
    
    public static void cancelLocalNotification(int aId) {
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(aId);
        
        // must match the broadcast PendingIntent scheduled in setLocalNotification
        Intent intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), LocalNotificationReceiver.class);
        // PendingIntent matching ignores extras, so this bare intent with the same receiver class
        // and request code finds the alarm scheduled with extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), aId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        
        am.cancel(contentIntent);
    }
    
    /**
     * Closing any existing dialog first keeps a single dialog on screen and in pd.
     */
    protected static void addLoadingView(String aTitle, String aMessage) {
        removeLoadingView();
        DebugHelper.debugActivity("add loading view");
        pd = ProgressDialog.show(UnityPlayer.currentActivity, aTitle, aMessage);
    }
    
    /**
     * Does nothing when no dialog is open. Clearing pd makes a repeated call a no-op.
     */
    public static void removeLoadingView() {
        if (pd != null) {
            DebugHelper.debugActivity("remove loading view");
            pd.dismiss();
            pd = null;
        }
    }
}
