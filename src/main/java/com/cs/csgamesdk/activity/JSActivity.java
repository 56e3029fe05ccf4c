package com.cs.csgamesdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.lib.jsmaster.sdk.JSGuideDialog;

/**
 * The splash base: the consent dialog until the user has agreed once, then onRequestPermission().
 */
public abstract class JSActivity extends Activity {

    private static final String KEY_AGREE = "has_agree_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((Boolean) SharedPreferenceUtil.getPreference(this, KEY_AGREE, false)) {
            onRequestPermission();
            return;
        }
        JSGuideDialog dialog = new JSGuideDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The dismiss message arrives after the agree button has saved its answer.
                if ((Boolean) SharedPreferenceUtil.getPreference(JSActivity.this, KEY_AGREE, false)) {
                    onRequestPermission();
                }
            }
        });
        dialog.show();
    }

    protected abstract void onRequestPermission();

    protected abstract void onSplashFinish();
}
