/*
 * Sends account-server requests through the CSMasterAsyTask base and lets resolveUrl move any
 * Constant URL to a stored "baseHost". doPost and doGet both reread that preference into a field
 * before handing off, so resolveUrl sees the value from the latest call on this instance. When
 * doPost gets a loading text, it shows a progress dialog and wraps the caller's callback. The
 * wrapper closes the dialog before passing on either onResponse or onCancel. Without a loading
 * text, doPost goes straight to the base's four-argument doPost.
 */
package com.cs.csgamesdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.ProgressDialog;

import java.util.Map;

/**
 * The account server's requests: a progress dialog while a POST with a loading text runs, and the
 * Constant URLs sent to the "baseHost" preference when one is stored.
 */
public class CS93GameSDKMasterAsyTask extends CSMasterAsyTask {

    private String baseHost;

    public static CS93GameSDKMasterAsyTask newInstance() {
        return new CS93GameSDKMasterAsyTask();
    }

    public void doPost(Context context, String url, Map<String, Object> paramMap, String loadingText,
                       final CSMasterHttpCallBack callBack) {
        // The preference is read on every call, not cached, so a baseHost saved later applies to
        // the next request. The default "" means no rewrite.
        baseHost = (String) SharedPreferenceUtil.getPreference(context, "baseHost", "");
        if (TextUtils.isEmpty(loadingText)) {
            doPost(context, url, paramMap, callBack);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setProgressDialogTitle(loadingText);
        // The dialog is dismissed before the caller's method runs, so it is already gone whether
        // that method returns, throws or opens another dialog.
        doPost(context, url, paramMap, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                callBack.onResponse(response);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                callBack.onCancel();
            }
        });
    }

    /**
     * A GET with the map as its query string.
     */
    public void doGet(Context context, String url, Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        baseHost = (String) SharedPreferenceUtil.getPreference(context, "baseHost", "");
        doGET(url, paramMap, callBack);
    }

    @Override
    protected String resolveUrl(String url) {
        if (!TextUtils.isEmpty(baseHost) && url.startsWith(Constant.HOST)) {
            return baseHost + url.substring(Constant.HOST.length());
        }
        return url;
    }
}
