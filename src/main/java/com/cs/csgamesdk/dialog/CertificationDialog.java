/*
 * Collects a real name and an ID number and posts them with the saved access token. A code "1"
 * reply whose data has change_idcard 1 keeps the dialog open and shows SwitchBindRealNameDialog
 * with the server's tips. Accepting there posts the same values again with change=1, and declining
 * closes this dialog. Other replies show the server's message and close the dialog only on code
 * "1".
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.CertificationResponse;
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
 * 实名认证: name and ID number; when the account already has a real name the server offers a
 * change through SwitchBindRealNameDialog.
 */
@Content("cs_dialog_certification")
public class CertificationDialog extends AbsDialog {

    @ViewField("et_real_name")
    private EditText mEtName;
    @ViewField("et_id_card")
    private EditText mEtIdCard;

    private final Context mContext;
    /**
     * Read only in initViews, so setParams must come before the first show() to have any effect.
     */
    private boolean mForce;

    /**
     * @param from where it was opened from; it changes nothing here
     */
    public CertificationDialog(Context context, float width, String from) {
        // The width share goes to AbsDialog; from is not kept.
        super(context, width);
        mContext = context;
    }

    /**
     * Only force counts: when true the dialog cannot be cancelled; the two numbers change nothing.
     */
    public void setParams(int type, boolean force, int extra) {
        mForce = force;
    }

    @Override
    protected void initViews() {
        // With force true, back presses and outside touches no longer close the dialog; only
        // dismiss() does.
        setCancelable(!mForce);
    }

    @Click("btn_certification_submit")
    private void submit(View v) {
        String name = mEtName.getText().toString().trim();
        String idCard = mEtIdCard.getText().toString().trim();
        // Blank-only input counts as empty after trimming; the name is checked first, so with both
        // fields empty only the name message shows.
        if (TextUtils.isEmpty(name)) {
            CommonUtil.showMessage(mContext, "请输入真实姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            CommonUtil.showMessage(mContext, "请输入身份证号码");
        } else {
            certify(name, idCard, false);
        }
    }

    private void certify(final String name, final String idCard, boolean change) {
        Map<String, Object> map = new HashMap<>();
        // The token LoginDialog saved at log-in; if none was saved, the preference default is
        // sent.
        map.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        map.put("real_name", name);
        map.put("id_card", idCard);
        // Only the repost after the user accepts the change carries change=1.
        if (change) {
            map.put("change", "1");
        }
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.CERTIFICATION, map, "正在认证...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                CertificationResponse r = JSON.parseObject(response, CertificationResponse.class);
                // Checked before the message is shown, so the change offer shows no toast and
                // keeps this dialog open.
                if ("1".equals(r.getCode()) && r.getData() != null && r.getData().getChange_idcard() == 1) {
                    askChange(name, idCard, r.getData().getChange_idcard_tips());
                    return;
                }
                CommonUtil.showMessage(mContext, r.getMsg());
                // Any other code keeps the dialog open for another try.
                if ("1".equals(r.getCode())) {
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                // The dialog stays open here too, so the user can submit again.
                CommonUtil.showMessage(mContext, "网络异常，请稍后重试");
            }
        });
    }

    private void askChange(final String name, final String idCard, String tips) {
        final SwitchBindRealNameDialog dialog = new SwitchBindRealNameDialog(mContext, tips);
        dialog.setListener(new SwitchBindRealNameDialog.OnDismissListener() {
            @Override
            public void onDismiss(boolean isChangeName) {
                // The change dialog closes first in both cases; accepting reposts the original
                // name and ID number.
                dialog.dismiss();
                if (isChangeName) {
                    certify(name, idCard, true);
                } else {
                    dismiss();
                }
            }
        });
        dialog.show();
    }
}
