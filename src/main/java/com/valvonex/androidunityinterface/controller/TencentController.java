/*
 * Runs one Tencent SDK operation per launch, chosen by the intent's "command" extra, and reports
 * the outcome to Unity through UnityHelper. A single static Tencent instance is created on the
 * first launch and reused by later launches, so the open id and access token stored during login
 * stay available to the brag, share, player-detail and session-check commands. Login either opens
 * the SDK login UI and then requests the simple user info, or requests that info at once when the
 * session is already valid. Whenever a result has been sent to Unity the activity calls finish(),
 * so it lives only as long as its one request.
 */
package com.valvonex.androidunityinterface.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvonex.androidunityinterface.helper.DebugHelper;
import com.valvonex.androidunityinterface.helper.UnityHelper;
import com.valvonex.androidunityinterface.listener.TencentRequestListener;
import com.valvonex.androidunityinterface.listener.TencentUIListener;
import com.valvonex.androidunityinterface.utils.Constants;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentController extends Activity {
    /**
     * Created lazily in onCreate and shared by every later instance of this activity in the same
     * process; the session set on it by login is what the other commands check with
     * isSessionValid().
     */
    private static Tencent tencent; 
    
    /** Called when the activity is first created. */ 
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        
        // Only the first launch builds the instance. The application context is passed rather than
        // this activity, which finishes after a single request.
        if (tencent == null) {
            tencent = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext());
        }
        
        Intent i = getIntent();
        // Which extras are present depends on the command: the login, player-detail and session
        // commands carry none besides "command", so id and message are null for them.
        String cmd = i.getStringExtra("command");
        String id = i.getStringExtra("openid");
        String message = i.getStringExtra("message");
        
        DebugHelper.debugTencent("command: " + cmd);
        
        // Commands are matched case-insensitively against the Constants values; a command matching
        // none of them starts no request and sends nothing to Unity.
        if (cmd.equalsIgnoreCase(Constants.REQUEST_LOGIN)) {
            login();
        } else if (cmd.equalsIgnoreCase(Constants.REQUEST_BRAG)){
            brag(id, message);
        } else if (cmd.equalsIgnoreCase(Constants.REQUEST_SHARE)) {
            shareToQQ(message);
        } else if (cmd.equalsIgnoreCase(Constants.REQUEST_GET_PLAYER_DETAIL)) {
            getPlayerDetail();
        } else if (cmd.equalsIgnoreCase(Constants.REQUEST_VALID_SESSION)) {
            validSession();
        }
    } 
    
    /**
     * The SDK's login, brag and share screens return through this activity; forwarding the result
     * to the shared instance lets it deliver the outcome to the listener passed to that call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        tencent.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Login success is sent to Unity only from getUserInfo, after the user-info request completes,
     * not as soon as authorisation succeeds. With a session already valid the login UI is skipped
     * entirely.
     */
    private void login() {
        if (!tencent.isSessionValid()) {
            IUiListener listener = new TencentUIListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    DebugHelper.debugTencent("tencent login success");
                    try {
                        // All three values are read before either setter runs, so a response
                        // missing any key throws here and leaves the shared session untouched.
                        String openId = values.getString("openid");
                        String token = values.getString("access_token");
                        String expire = values.getString("expires_in");
                        tencent.setOpenId(openId);
                        tencent.setAccessToken(token, expire);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UnityHelper.sendLoginFail(e.toString());
                        finish();
                        // Without this return, getUserInfo would still run after a failure had
                        // already been reported and the activity finished.
                        return;
                    }
                    
                    // The open id and token must be stored first, because getUserInfo does nothing
                    // unless isSessionValid() is true.
                    getUserInfo();
                }
    
                @Override
                public void onError(UiError e) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.errorMessage);
                    finish();
                }
            };
            
            // The requested scope is the two permission constants joined by a comma.
            tencent.login(this, Constants.QQ_PERMISSION_GET_USER_INFO + "," + Constants.QQ_PERMISSION_GET_SIMPLE_USER_INFO, listener);
        } else {
            getUserInfo();
        }
    }
    
    /**
     * Fetches the simple user info and reports it as the login result. If the session is not valid
     * it sends nothing and does not finish.
     */
    private void getUserInfo() {
        if (tencent.isSessionValid()) {
            IRequestListener listener = new TencentRequestListener(Constants.QQ_PERMISSION_GET_SIMPLE_USER_INFO, false) {
                @Override
                protected void doComplete(JSONObject values, Object state) {
                    DebugHelper.debugTencent("tencent get user info success");
                    // Defaults stay in place for any field not read below; the three avatar fields
                    // are never filled, so Unity always receives empty strings for them.
                    String nickname = "";
                    String avatar = "";
                    String gender = "";
                    String smallAvatar = "";
                    String largeAvatar = "";
                    
                    // A missing "nickname" throws before "gender" is read, so a response holding
                    // only "gender" still reports success with both fields as "". A missing
                    // "gender" alone keeps the nickname.
                    try {
                        nickname = values.getString("nickname");
                        gender = values.getString("gender");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    // The open id comes from the shared instance, where login stored it.
                    UnityHelper.sendLoginSuccess(tencent.getOpenId(), nickname, avatar, smallAvatar, largeAvatar, gender, "", "", "");
                    finish();
                }
                
                // This and the following failure callbacks all handle errors the same way: they
                // report a login failure carrying the exception's toString() text, then finish.
                @Override
                public void onIOException(IOException e, Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onMalformedURLException(MalformedURLException e, Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onJSONException(JSONException e, Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onConnectTimeoutException(ConnectTimeoutException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onSocketTimeoutException(SocketTimeoutException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onUnknowException(Exception e, Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onHttpStatusException(HttpStatusException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
                
                @Override
                public void onNetworkUnavailableException(
                        NetworkUnavailableException e, Object state) {
                    DebugHelper.debugTencent("tencent login fail");
                    UnityHelper.sendLoginFail(e.toString());
                    finish();
                }
            };
            // A GET with no extra parameters; results arrive asynchronously through the listener
            // above.
            tencent.requestAsync("user/get_simple_userinfo", null, "GET", listener, null);
        }
    }
    
    /**
     * Sends the same user-info request as getUserInfo, but reports through the player-detail
     * messages. Unlike getUserInfo, it reports a failure when there is no valid session instead of
     * doing nothing.
     */
    private void getPlayerDetail() {
        if (tencent.isSessionValid()) {
            IRequestListener listener = new TencentRequestListener(Constants.QQ_PERMISSION_GET_SIMPLE_USER_INFO, false) {
                @Override
                protected void doComplete(JSONObject values, Object state) {
                    DebugHelper.debugTencent("tencent get player detail success");
                    String nickname = "";
                    String avatar = "";
                    String gender = "";
                    String smallAvatar = "";
                    String largeAvatar = "";
                    
                    try {
                        nickname = values.getString("nickname");
                        gender = values.getString("gender");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    UnityHelper.sendGetPlayerDetailSuccess(tencent.getOpenId(), nickname, avatar, smallAvatar, largeAvatar, gender, "", "", "");
                    finish();
                }
                
                // This and the following failure callbacks each send a player-detail failure with
                // the exception text, then finish.
                @Override
                public void onIOException(IOException e, Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onMalformedURLException(MalformedURLException e, Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onJSONException(JSONException e, Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onConnectTimeoutException(ConnectTimeoutException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onSocketTimeoutException(SocketTimeoutException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onUnknowException(Exception e, Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onHttpStatusException(HttpStatusException e,
                        Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
                
                @Override
                public void onNetworkUnavailableException(
                        NetworkUnavailableException e, Object state) {
                    DebugHelper.debugTencent("tencent get player detail fail");
                    UnityHelper.sendGetPlayerDetailFail(e.toString());
                    finish();
                }
            };
            tencent.requestAsync("user/get_simple_userinfo", null, "GET", listener, null);
        } else {
            // Reached when no login has stored a session in this process or the stored one is no
            // longer valid; nothing is sent to the network.
            UnityHelper.sendGetPlayerDetailFail("session not valid");
            finish();
        }
    }
    
    /**
     * Needs a valid session; it builds the request bundle and opens the SDK brag screen, whose
     * outcome arrives through the listener.
     */
    private void brag(String id, String message) {
        if (tencent.isSessionValid()) {
            IUiListener listener = new TencentUIListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    DebugHelper.debugTencent("tencent brag success");
                    UnityHelper.sendBragSuccess();
                    finish();
                }
    
                @Override
                public void onError(UiError e) {
                    DebugHelper.debugTencent("tencent brag fail");
                    UnityHelper.sendBragFail(e.errorMessage);
                    finish();
                }
            };
            
            Bundle bundle = new Bundle();
            bundle.putString("img", "http://pic29.nipic.com/20130529/12891171_202431336149_2.jpg");
            bundle.putString("msg", message);
            bundle.putString("source", URLEncoder.encode(""));
            // The receiver is the "openid" extra from the launching intent, so it is null when
            // that extra is absent.
            bundle.putString("receiver", id);
            
            tencent.brag(this, bundle, listener);
        } else {
            UnityHelper.sendBragFail("session not valid");
            finish();
        }
    }
    
    /**
     * Needs a valid session; opens the SDK share screen with a bundle built from constants plus
     * the given message as the summary.
     */
    private void shareToQQ(String message) {
        if (tencent.isSessionValid()) {
            IUiListener listener = new TencentUIListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    DebugHelper.debugTencent("tencent share to qq success");
                    UnityHelper.sendShareToQQSuccess();
                    finish();
                }
    
                @Override
                public void onError(UiError e) {
                    DebugHelper.debugTencent("tencent share to qq fail");
                    UnityHelper.sendShareToQQFail(e.errorMessage);
                    finish();
                }
            };
            
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", "http://pic29.nipic.com/20130529/12891171_202431336149_2.jpg");
            bundle.putString("targetUrl", "http://www.baidu.com");
            // Title and appName both use the app name; "site" uses the app id.
            bundle.putString("title", Constants.APP_NAME);
            bundle.putString("appName", Constants.APP_NAME);
            bundle.putString("site", Constants.QQ_APP_ID);
            bundle.putString("summary", message);
            
            tencent.shareToQQ(this, bundle, listener);
        } else {
            UnityHelper.sendShareToQQFail("session not valid");
            finish();
        }
    }
    
    /**
     * Answers from the stored session alone, without a network request, and finishes in both
     * cases.
     */
    private void validSession() {
        if (tencent.isSessionValid()) {
            UnityHelper.sendValidSessionSuccess();
        } else {
            UnityHelper.sendValidSessionFail();
        }
        finish();
    }
}
