/*
 * Handles signing in with a mobile number and SMS code, and acts as a hub that passes one login
 * callback on to account login, registration, one-key login and WeChat login. initViews prefills
 * the last phone used and hides entry points according to SDK flags, a stored SIM flag and a build
 * config value. Sending a code posts the phone with a timestamp in seconds. Logging in saves the
 * phone, then delegates the request to a new LoginDialog in mobile mode. The back key and a
 * cancelled or failed WeChat login report onFailure on the callback.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.Agreement;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录和注册页面
 *
 */
@Content("cs_dialog_mobile_login")
public class MobileLoginDialog extends AbsDialog {

    private Context mContext;
    private CSCallback<LoginResponse> mLoginCallback;

    @ViewField("ll_register_oneKey")
    private LinearLayout ll_register_oneKey;

    @ViewField("ll_account_login")
    private LinearLayout ll_account_login;

    @ViewField("ll_wechat_login")
    private LinearLayout ll_wechat_login;

    @ViewField("ll_login_register")
    private LinearLayout ll_login_register;

    public MobileLoginDialog(Context context) {
        super(context, 0.8240741F);
        mContext = context;
    }

    /**
     * The same callback, possibly null, is passed unchanged to every dialog or flow opened from
     * here, so it needs to be set before the user acts.
     */
    public void setLoginCallback(CSCallback<LoginResponse> callback) {
        this.mLoginCallback = callback;
    }

    @ViewField("et_code")
    private EditText mEtCode;

    @ViewField(value = "et_mobile")
    private EditText mEtMobile;

    @ViewField(value = "tv_mobile_auth_code")
    private Button mBtnCode;

    private AuthCodeTimer mTimer;

    @ViewField("cbx_register_jq_procotol")
    private CheckBox mCheckBox;

    @Override
    protected void initViews() {
        if (mTimer == null) {
            // Created once and reused, with a 60 000 ms total and a 1000 ms step, driving the
            // send-code button.
            mTimer = new AuthCodeTimer(60 * 1000, 1000, mBtnCode);
        }
        // Prefills the phone saved by mobileLogin on the previous attempt; the default is an empty
        // string.
        String mobile = (String) SharedPreferenceUtil.getPreference(mContext,
                "phone_login_account", "");// 读取SharedPreferences中需要的数据
        if (null != mobile) {
            mEtMobile.setText(mobile);
        }

        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
        //一键登录按钮
        if (!OnekeyLoginSDKUtil.OPEN || !(Boolean) SharedPreferenceUtil.getPreference(getContext(), "cs_has_sim", false)) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            ll_register_oneKey.setVisibility(View.GONE);
            ll_account_login.setLayoutParams(params);
        }

        //微信登录按钮
        if (CSGameSDK.hasWechatLogin) {
            ll_wechat_login.setVisibility(View.VISIBLE);
        } else {
            ll_wechat_login.setVisibility(View.GONE);
        }

        //注册
        String status = DevicesUtil.loadGradleConfig(mContext, "capr");
        int isRegister = 0;
        if ("1".equals(status)) {
            isRegister = 1;
        }
        if (isRegister == 1) {
            ll_login_register.setVisibility(View.GONE);
        } else {
            ll_login_register.setVisibility(View.VISIBLE);
        }
    }

    @Click("tv_mobile_auth_code")
    private void sendCode(View v) {
        goAuthCode();
    }

    //账号注册
    @Click("tv_login_register")
    private void register(View v) {
        // Each navigation dismisses this dialog first and hands the same callback to the next
        // dialog.
        MobileLoginDialog.this.dismiss();
        RegisterDialog mRegisterDailog = new RegisterDialog(getContext());
        mRegisterDailog.setLoginCallback(mLoginCallback);
        mRegisterDailog.show();
    }

    //账号登录
    @Click("tv_account_login")
    private void account(View v) {
        MobileLoginDialog.this.dismiss();
        LoginDialog loginDailog = new LoginDialog(getContext());
        loginDailog.setLoginCallback(mLoginCallback);
        loginDailog.show();
    }

    //微信登录
    @Click("ll_wechat_login")
    private void wechatLogin(View v) {
        // The agreement checkbox gates both WeChat and phone login; protocolChecked persists its
        // state and initViews restores it.
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        //执行微信登录
        MobileLoginDialog.this.dismiss();
        // On success, a new LoginDialog built on the SDK's stored context and game params finishes
        // the login with the WeChat params; cancel and failure both report onFailure.
        WechatLoginUtil.doWechatLogin(mContext, new WechatLoginCallback() {
            @Override
            public void onLoginWechatSuccess(HashMap<String, String> params) {
                LoginDialog dialog = new LoginDialog(CSGameSDK.mContext);
                dialog.setmGameParams(CSGameSDK.mGameParams);
                dialog.setCallback(mLoginCallback);
                dialog.setLoginCallback(mLoginCallback);
                dialog.wechatLogin(CSGameSDK.mContext, params);
            }

            @Override
            public void onLoginWechatCancel() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure();
                }

            }

            @Override
            public void onLoginWechatFailed() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure();
                }
            }
        });
    }

    //一键登录
    @Click("tv_register_oneKey")
    private void oneKey(View v) {
        dismiss();
        AppUtil.appBehavior("2", "点一键登录", "");
        // The one-key login activity receives the callback directly after this dialog is
        // dismissed.
        OnekeyLoginSDKUtil.openLoginActivity(getContext(), mLoginCallback);
    }

    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View v) {
        TextView view = (TextView) v;
        String title = view.getText().toString();
        // Defaults to the user agreement; a tapped label whose text contains 隐私 selects the
        // privacy policy instead, passed to the Agreement activity as the type extra.
        String type = "yhxy";
        if (title.contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }

    //客服
    @Click("iv_login_kefu")
    private void service(View v) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        // Stored on every toggle, so the next dialog opens with the same checkbox state.
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    @Click("btn_login")
    private void mobileLogin(View v) {
        if (!mCheckBox.isChecked()) {

            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }

        AppUtil.appBehavior("11", "点手机登录", mEtMobile.getText().toString());
        String authCode = mEtCode.getText().toString();
        // checkAuthCode shows its own message on failure; the phone number is not validated on
        // this path.
        if (!CommonUtil.checkAuthCode(mContext, authCode)) {
            return;
        }

        // Saved before the request, so the next initViews prefills it whether or not the login
        // succeeds.
        SharedPreferenceUtil.savePreference(mContext, "phone_login_account", mEtMobile
                .getText().toString());
        LoginDialog loginDailog = new LoginDialog(mContext);
        loginDailog.setmGameParams(CSGameSDK.mGameParams);
        loginDailog.setLoginCallback(mLoginCallback);
        // The LoginDialog is switched to mobile mode and given the phone and code; this dialog is
        // handed to it afterwards instead of being dismissed here.
        loginDailog.setIsMobileLogin(true);
		loginDailog.login(mContext, mEtMobile.getText().toString(), authCode);

        loginDailog.disMissMobileDailog(MobileLoginDialog.this);
    }

    //用户协议
    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    /**
     * 手机验证码
     */
    private void goAuthCode() {
        AppUtil.appBehavior("3", "点发送短信", mEtMobile.getText().toString());
        String phone = mEtMobile.getText().toString();

        if (CommonUtil.checkPhone(mContext, phone)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            // Keeps the first ten digits of the millisecond clock, which equals the whole seconds
            // while that count has thirteen digits.
            params.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.SEND_PHONE_MESSAGE, params,
                    "", new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("tag", "返回值：" + response);
                            try {
                                JSONObject jsonRsp = new JSONObject(response);
                                JSONObject data = jsonRsp.optJSONObject("data");
                                // The top-level code must be 1 before is_send is read; otherwise
                                // the server's msg is shown. A missing code or msg throws
                                // JSONException, which is only printed.
                                int code = jsonRsp.getInt("code");
                                if (code == 1) {
                                    // A missing data object counts as not sent, so the countdown
                                    // does not start.
                                    int isSend = data == null ? 0 : data.getInt("is_send");
                                    if (isSend == 1) {
                                        AppUtil.appBehavior("10", "短信发送成功", mEtMobile.getText().toString());
                                        Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
                                        mTimer.start();// 开始计时
                                    } else {
                                        Toast.makeText(mContext, "发送短信失败", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    String msg = jsonRsp.getString("msg");
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports a failure to the login callback when one is set, then defers to the
        // base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginCallback != null) {
                mLoginCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
