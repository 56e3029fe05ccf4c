/*
 * Dialog where a logged-in user submits an invite code. On submit the trimmed code is checked for
 * blank, then posted together with the stored access token. The reply's message is shown, and the
 * dialog closes only when the reply's code is "1".
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.dialog.AbsDialog;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写邀请码
 */
@Content("cs_dialog_invite_code")
public class CSInviteCodeDialog extends AbsDialog {

    @ViewField("et_invite_code")
    private EditText mEtCode;

    private final Context mContext;

    public CSInviteCodeDialog(Context context) {
        super(context, 0.8240741F);
        mContext = context;
    }

    @Override
    protected void initViews() {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Click("btn_invite_submit")
    private void submit(View v) {
        String code = mEtCode.getText().toString().trim();
        // A blank or all-space entry stops here, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            CommonUtil.showMessage(mContext, "请输入邀请码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The token saved under accessToken is sent; if none is saved, an empty string is sent.
        map.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        map.put("invite_code", code);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.INVITE_CODE, map, "正在提交...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Response r = JSON.parseObject(response, Response.class);
                boolean ok = "1".equals(r.getCode());
                // An empty msg on success shows "提交成功"; otherwise the server's msg is shown as it
                // is. For example, code "0" with msg "invalid" shows "invalid" and the dialog
                // stays open.
                CommonUtil.showMessage(mContext, TextUtils.isEmpty(r.getMsg()) && ok ? "提交成功" : r.getMsg());
                if (ok) {
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                CommonUtil.showMessage(mContext, "网络异常，请稍后重试");
            }
        });
    }
}
