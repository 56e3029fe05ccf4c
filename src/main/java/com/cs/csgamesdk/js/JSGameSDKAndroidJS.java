/*
 * Lets JavaScript finish the activity passed to the constructor; the Context is stored next to it.
 */
package com.cs.csgamesdk.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class JSGameSDKAndroidJS {
    private Context mContext;
    private Activity mActivity;

    public JSGameSDKAndroidJS(Context mContext,Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @JavascriptInterface
    public void close() {
        mActivity.finish();
    }
}
