/*
 * Keeps one floating text button over the current activity's content view and opens a full-screen
 * WebView dialog on the user-centre page when it is tapped. The singleton holds the shown button
 * in mFloatView. A second showFloatMenu on the same activity does nothing, and one on another
 * activity replaces the old button. hideFloatMenu clears that field at once and removes the view
 * later on the view's own thread. The register flag is read only at tap time, so the value set by
 * then goes into the page address.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.csgamesdk.js.CSDialogJsImpl;
import com.cs.csgamesdk.js.CSFloatWebviewJSImpl;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The floating button over the game's activity; a tap opens the user-centre page in a WebView
 * dialog with the page's bridges registered.
 */
public class FloatMenuManager {

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each creating
     * one.
     */
    private static FloatMenuManager sInstance;

    /**
     * The button now attached, or null; written on the UI thread inside showFloatMenu and cleared
     * by hideFloatMenu.
     */
    private TextView mFloatView;
    private boolean mRegister;

    public static synchronized FloatMenuManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatMenuManager();
        }
        return sInstance;
    }

    /**
     * Whether the user has just registered; the user-centre page gets it as is_register.
     */
    public void setRegister(boolean register) {
        mRegister = register;
    }

    public void showFloatMenu(Context context) {
        // Unwraps wrapper contexts one base at a time until an Activity is found, so a context
        // that wraps the activity still reaches it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Also reached when the chain ends in a context that is neither a wrapper nor an activity;
        // nothing is shown then.
        if (!(context instanceof Activity)) {
            LogUtil.e("FloatMenuManager: no activity to show the float menu in");
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same activity means the button is already there; another activity's button
                // is taken down first, so only one button is tracked.
                if (mFloatView != null) {
                    if (mFloatView.getContext() == activity) {
                        return;
                    }
                    hideFloatMenu();
                }
                TextView view = new TextView(activity);
                view.setText("我的");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.parseColor("#CC1E88E5"));
                view.setPadding(24, 24, 24, 24);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserCenter(activity);
                    }
                });
                // The content frame is the activity's root FrameLayout, so the button floats over
                // the game's own views at the start edge, vertically centred.
                FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
                mFloatView = view;
            }
        });
    }

    public void hideFloatMenu() {
        // The field is cleared before the removal runs, so a show that follows at once builds a
        // new button instead of returning early.
        final View view = mFloatView;
        mFloatView = null;
        if (view != null) {
            // Removal is posted to the view's queue, so it runs on the thread that owns the view
            // even when this method is called from elsewhere.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            });
        }
    }

    private void openUserCenter(Activity activity) {
        // Each tap builds a new dialog and WebView; both bridges get this dialog so the page can
        // act on it.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CSFloatWebviewJSImpl(dialog, webView), "CSFloatWebviewJS");
        webView.addJavascriptInterface(new CSDialogJsImpl(activity, dialog), "CSDialogJS");
        dialog.setContentView(webView);
        String token = (String) SharedPreferenceUtil.getPreference(activity, "accessToken", "");
        // With a saved token "abc" and mRegister true, the address is USER_CENTER +
        // "?access_token=abc&is_register=1".
        webView.loadUrl(Constant.USER_CENTER + "?access_token=" + token + "&is_register=" + (mRegister ? "1" : "0"));
        dialog.show();
    }
}
