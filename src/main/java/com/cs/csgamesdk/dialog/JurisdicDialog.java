/*
 * Permission notice dialog titled 权限提示. Its agree and disagree buttons both simply dismiss it.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

/**
 * @Name: 申请权限的提示界面
 */
@Content("cs_dialog_jurisdic")
public class JurisdicDialog extends AbsDialog {
    @ViewField("bt_determine")
    private Button mButton;
    private final Context mContext;
    @ViewField("tv_title")
    TextView textView;
    private CSCallback<LoginResponse> mLoginCallback;

    public JurisdicDialog(Context context) {
        super(context, 0.8240741f);
        this.mContext = context;
    }

    @Override
    protected void initViews() {
        textView.setText("权限提示");
    }

    /**
     * Neither button records the user's choice or requests a permission in this class; both only
     * close the dialog.
     */
    @Click("bt_disagree")
    private void disagree(View v) {
        dismiss();
    }

    @Click("bt_agree")
    private void agree(View v) {
        dismiss();
    }
}
