/*
 * Binds a phone number to the logged-in account. The user requests an SMS captcha for the typed
 * number, then submits the number and code together with the stored access token. On success it
 * broadcasts the number's partial form, marks the shared LoginResponse data as bound with the new
 * number, and dismisses. The back button does more than close: it ends the current game session.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Name: 手机绑定dialog
 */
@Content("cs_dialog_mobile_bind")
public class MobileBindDialog extends AbsDialog {
    @ViewField("bt_determine")
    private Button mButton;
    @ViewField("et_mobile")
    private TextView mEtMobile;
    @ViewField("et_code")
    private EditText mEtCode;
    @ViewField("tv_mobile_auth_code")
    private Button mBtnCode;
    @ViewField("btn_commit")
    private ImageView btnCommit;
    @ViewField("cs_tv_title")
    TextView textView;
    @ViewField("iv_back")
    private ImageView iv_back;
    private final Context mContext;
    /**
     * Created once in initViews with a 60-second total, 1-second tick and the code button. It is
     * started only after a captcha send succeeds.
     */
    private AuthCodeTimer mTimer;

    private String mobile;

    public MobileBindDialog(Context context) {
        super(context, 1.2055556f, 1.2055556f);
        this.mContext = context;
    }

    @Override
    protected void initViews() {
        textView.setText("手机绑定");
        // The null check keeps a single timer if initViews runs again.
        if (mTimer == null) {
            mTimer = new AuthCodeTimer(60 * 1000, 1000, mBtnCode);
        }
        iv_back.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving this dialog logs the user out. The listener is told first if one is set, and the
     * float menu is hidden whether or not a listener exists.
     */
    @Click("iv_back")
    private void back(View v) {
        dismiss();
        if(CSGameSDK.listener!=null){
            CSGameSDK.listener.onLogout();
            FloatMenuManager.getInstance().hideFloatMenu();
        }
        CSGameSDK.isAcountType = true;
        FloatMenuManager.getInstance().hideFloatMenu();
        // Saves password as the login type and reports the game offline before the pending
        // runnables are removed.
        SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
        CSGameSDK.defaultSDK().gameOnline(mContext, false);
        // Each handler may be null, so each one is checked before its pending runnable is removed.
        if (CSGameSDK.mainThreadCheckHandler != null) {
            CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
        }
        if (CSGameSDK.mainThreadEnTerHandler != null) {
            CSGameSDK.mainThreadEnTerHandler.removeCallbacks(CSGameSDK.enterGameRunnable);
        }
    }

    @Click("tv_mobile_auth_code")
    private void sendCode(View v) {
        getValidateCode();
    }

    @Click("iv_login_kefu")
    private void service(View v) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    @Click("btn_commit")
    private void submitView(View v) {
        bindPhone();
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // An invalid number shows a message and sends no request, so the timer cannot start.
        String mobile = mEtMobile.getText().toString().trim();
        if (!CommonUtil.isPhoneNumber(mobile)) {
            CommonUtil.showMessage(mContext, "手机号码格式不正确");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "1");
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.SEND_CAPTCHA, map, "正在下发验证码...",
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Response r = JSON.parseObject(response, Response.class);
                        // The countdown starts only when the server returns code "1". A failed
                        // send shows the server message instead.
                        if ("1".equals(r.getCode())) {
                            CommonUtil.showMessage(mContext, "发送成功");
                            mTimer.start();
                        } else {
                            CommonUtil.showMessage(mContext, r.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // The code is checked before the number, so an empty code reports first even when the
        // number is also wrong.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUtil.showMessage(mContext, "请输入验证码");
            return;
        }
        // Declared final because the success callback reads it for the broadcast and the stored
        // login data.
        final String mobile = mEtMobile.getText().toString().trim();
        if (!CommonUtil.isPhoneNumber(mobile)) {
            CommonUtil.showMessage(mContext, "手机号码格式不正确");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        map.put("mobile", mobile);
        map.put("captcha_code", code);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.BIND_MOBILE, map, "正在绑定...",
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Response r = JSON.parseObject(response, Response.class);
                        if ("1".equals(r.getCode())) {

                            // Other components listening for this action receive the number in the
                            // form returned by getNotCompletePhoneNumber, not the full number.
                            Intent intentPhone = new Intent("com.cs.csgamesdk.bindphonereceiver");
                            String phoneNumApt = CommonUtil.getNotCompletePhoneNumber(mobile);
                            intentPhone.putExtra("phoneNumber", phoneNumApt);
                            mContext.sendBroadcast(intentPhone);

                            // is_bind_mobile：0 否，1 是；mobile_raw 为已绑定的手机
                            LoginResponse loginResponse = LoginResponse.getInstance();
                            LoginResponse.LoginResponseData data = loginResponse.getData();
                            data.setIs_bind_mobile("1");
                            data.setMobile_raw(mobile);
                            CommonUtil.showMessage(mContext, "手机绑定成功");
                            MobileBindDialog.this.dismiss();
                        } else {
                            CommonUtil.showMessage(mContext, r.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

}
