/*
 * Entry point the game calls. initSDK stores the activity, game params and listener in static
 * fields, saves the referer and starts tracking. When the privacy config answers, it sets up
 * one-key log-in and fetches a unique id. login waits for the same config and then opens the first
 * log-in screen. gameOnline posts the play state with the saved access token. CommonUtil's account
 * storage reads mContext and mGameParams, so initSDK has to run before it.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.tracking.TrackingEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point for the game: initSDK once, then login.
 */
public class CSGameSDK {

    /**
     * Created eagerly; defaultSDK always returns this same object.
     */
    private static final CSGameSDK INSTANCE = new CSGameSDK();

    /**
     * Set to the activity given to initSDK. CommonUtil's account methods and AppUtil's tracking
     * read it, so they need initSDK to have run.
     */
    public static Context mContext;
    /**
     * Null until initSDK; gameOnline and CommonUtil.save both check for that.
     */
    public static CSGameParams mGameParams;
    public static String userName;
    public static boolean hasWechatLogin;
    public static boolean isAcountType;
    public static SDKListener listener;
    public static Handler mainThreadCheckHandler;
    public static Runnable checkTimeRunnable;
    public static Handler mainThreadEnTerHandler;
    public static Runnable enterGameRunnable;

    /**
     * What the SDK tells the game outside a log-in.
     */
    public interface SDKListener {
        void onLogout();
    }

    public static CSGameSDK defaultSDK() {
        return INSTANCE;
    }

    public void initSDK(final Activity activity, CSGameParams params, SDKListener sdkListener) {
        mContext = activity;
        mGameParams = params;
        listener = sdkListener;
        // Saved so StatisticsManager.getReferer can attach it to a registration.
        SharedPreferenceUtil.savePreference(activity, "referer", params.getReferer());
        ProtocolRequest.getPrivacy(activity, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean isOpen, String userProtocol, String privacyProtocol) {
                // One-key set-up runs only inside the privacy callback. login's choice of the
                // one-key screen depends on this step.
                OnekeyLoginSDKUtil.init(activity);
                OnekeyLoginSDKUtil.getPhoneInfo(activity);
                // The unique id is only logged here, and a failure is ignored.
                UniqueIDUtil.getUniqueId(activity, new CSCallback<String>() {
                    @Override
                    public void onSuccess(int code, String uniqueId) {
                        LogUtil.d("uniqueid: " + uniqueId);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
        // These run outside the privacy callback, so tracking starts whatever that callback does.
        TrackingEntry.getInstance().start(activity, params.getGameId(), params.getReferer(), "");
        TrackingEntry.getInstance().init(activity);
    }

    /**
     * Once the SDK config is in (initSDK's one-key set-up has run): one-key log-in where it is open
     * and a SIM was found, else mobile log-in when the app's "capr" meta-data is "1", else
     * registration.
     */
    public void login(final Activity activity, final CSCallback<LoginResponse> callback) {
        // The first dialog is opened only from inside this callback, once the config has answered.
        ProtocolRequest.getPrivacy(activity, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean isOpen, String userProtocol, String privacyProtocol) {
                showFirstDialog(activity, callback);
            }
        });
    }

    private void showFirstDialog(Activity activity, CSCallback<LoginResponse> callback) {
        // If one-key is open but "cs_has_sim" was never saved, the default false drops to the capr
        // check. The cast needs the stored value to be a Boolean.
        if (OnekeyLoginSDKUtil.OPEN && (Boolean) SharedPreferenceUtil.getPreference(activity, "cs_has_sim", false)) {
            OnekeyLoginSDKUtil.openLoginActivity(activity, callback);
        } else if ("1".equals(DevicesUtil.loadGradleConfig(activity, "capr"))) {
            MobileLoginDialog dialog = new MobileLoginDialog(activity);
            dialog.setLoginCallback(callback);
            dialog.show();
        } else {
            RegisterDialog dialog = new RegisterDialog(activity);
            dialog.setLoginCallback(callback);
            dialog.show();
        }
    }

    /**
     * Tells the server that the user is playing or has left.
     */
    public void gameOnline(Context context, boolean online) {
        Map<String, Object> params = new HashMap<>();
        // Taken from the "accessToken" preference, or "" when none was saved.
        params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
        params.put("game_id", mGameParams == null ? "" : mGameParams.getGameId());
        // true is sent as "1", false as "0".
        params.put("online", online ? "1" : "0");
        // A null loading text skips the progress dialog and goes straight to the base doPost, with
        // no callback.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.GAME_ONLINE, params, null, null);
    }
}
