/*
 * Boots the sample splash in the Robolectric sandbox against a local AccountServer and prints each
 * dialog while the run taps through it. main lets JUnitCore run the test, prints failure traces
 * and sets the exit status. Before building the splash, run sets up the server, the proxy and the
 * baseHost preference. It then agrees to the consent dialog, grants and answers the permission
 * request, and drains the main looper between steps so posted work can run.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.stubserver.AccountServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Not a test: the game's start under Robolectric against the stand-in servers, printing each screen
 * as a user taps through. JUnit only boots the Robolectric sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleMain.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric leaves a non-daemon thread
    }

    @Test
    public void run() throws Exception {
        // The port the server actually took is read back from server.port() below.
        AccountServer server = AccountServer.start(0);
        // The JDK's HTTP connections read these standard proxy properties, so they must be set
        // before the splash starts any request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the splash is built, so code that reads the baseHost preference gets the
        // local server's URL.
        SharedPreferenceUtil.savePreference(app, "baseHost", server.baseUrl());
        System.out.println("application: " + app.getClass().getName());

        SampleSplashActivity splash = Robolectric.buildActivity(SampleSplashActivity.class).setup().get();
        System.out.println("activity: " + splash.getClass().getName());
        Dialog consent = screen();
        System.out.println("tap: 同意");
        consent.findViewById(ResourceUtil.getId(app, "btn_guide_agree")).performClick();
        // Runs the messages the click posted, such as the dialog's dismissal that leads on to the
        // permission request.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the request instead of showing a prompt; its code and permissions
        // are replayed below as granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        System.out.println("permission request: " + Arrays.toString(asked.requestedPermissions) + " -> granted");
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // all PERMISSION_GRANTED (0)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Fifty rounds of idle plus a 20 ms sleep give about one second (50 × 20 ms) for
        // background replies to reach the main looper before the last screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        screen();
    }

    /** Prints the newest dialog's class and title (its first text). */
    private static Dialog screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = firstText(dialog.getWindow().getDecorView());
        // Titles over 20 characters are cut: a 25-character text prints its first 20 characters
        // and then an ellipsis.
        System.out.println("screen: " + dialog.getClass().getName() + " \""
                + (title.length() > 20 ? title.substring(0, 20) + "…" : title) + "\"");
        return dialog;
    }

    private static String firstText(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A TextView's own text wins even when empty, which ends the search; otherwise children
        // are searched in order, and a view with no TextView below it gives null.
        for (int i = 0; text == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text = firstText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
