/*
 * Hooks the game into the splash base: when the splash finishes, it first sets up the SDK with
 * game id "1001" and its parameters, then asks for a log-in, and it only logs the outcome.
 */
package com.example.game;

import android.util.Log;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.lib.jsmaster.sdk.JSMasterSplashActivity;

/**
 * A game's splash: once the user has agreed and the permissions are asked, start the SDK and log in.
 */
public class SampleSplashActivity extends JSMasterSplashActivity {

    @Override
    protected void onSplashFinish() {
        // Set up in the same method ahead of login, so the SDK already has the game parameters
        // when the log-in starts.
        CSGameSDK.defaultSDK().initSDK(this, new CSGameParams("1001", "sample"), new CSGameSDK.SDKListener() {
            @Override
            public void onLogout() {
                Log.d("SampleGame", "logged out");
            }
        });
        // Success and failure are only logged; nothing else in the splash reacts to them.
        CSGameSDK.defaultSDK().login(this, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse response) {
                Log.d("SampleGame", "logged in as " + response.getData().getUsername());
            }

            @Override
            public void onFailure() {
                Log.d("SampleGame", "log-in failed");
            }
        });
    }
}
