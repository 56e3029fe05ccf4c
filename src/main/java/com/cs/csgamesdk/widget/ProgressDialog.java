/*
 * A plain waiting dialog whose layout and title view are looked up by resource name; the text line
 * can be changed while it shows.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class ProgressDialog extends Dialog {

    private final TextView mTvTitle;

    public ProgressDialog(Context context) {
        super(context);
        // The title bar must be switched off before setContentView, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "cs_dialog_progress"));
        // Outside taps no longer close it, but the back key still cancels it because a Dialog
        // stays cancelable by default.
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(context, "tv_progress_title"));
    }

    public void setProgressDialogTitle(String title) {
        mTvTitle.setText(title);
    }
}
