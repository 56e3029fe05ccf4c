/*
 * Runs the SDK's log-ins: the form's account log-in, plus mobile-code, one-key and WeChat log-ins
 * that callers drive through login() and wechatLogin() after setting the flags. Each path posts to
 * its endpoint with the game id added. A code "1" reply fills the LoginResponse singleton, saves
 * the token and account, closes this dialog and any linked one, shows the float menu, calls
 * onSuccess and then fetches the game notice. Any other code, a cancelled request or the back key
 * calls onFailure. The form's links open the register, mobile, password and service screens and
 * pass the callback on.
 */
package com.cs.csgamesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.NoticeBean;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.popupwindow.MultiAccountPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录; login() also serves mobile, one-key and WeChat log-ins without the form being shown.
 */
@Content("cs_dialog_login")
public class LoginDialog extends AbsDialog {

    @ViewField("ll_login_username")
    private LinearLayout mLlUsername;
    @ViewField("et_login_username")
    private EditText mEtUsername;
    @ViewField("et_login_pwd")
    private EditText mEtPassword;

    private final Context mContext;
    private CSCallback<LoginResponse> mLoginCallback;
    /**
     * Read from CSGameSDK's static field when the dialog is built, so a later change there is not
     * seen unless setmGameParams is called.
     */
    private CSGameParams mGameParams = CSGameSDK.mGameParams;
    /**
     * The two flags choose the endpoint in login() and decide whether a password is saved with the
     * account; the one-key flag is checked first.
     */
    private boolean isMobileLogin;
    private boolean isLocalMobileLogin;
    /**
     * Kept only so it can be dismissed after a successful log-in; it is never shown from here.
     */
    private Dialog mMobileDialog;

    public LoginDialog(Context context) {
        // Width as a share of the shorter screen side, applied by AbsDialog.
        super(context, 0.8240741F);
        mContext = context;
    }

    public void setLoginCallback(CSCallback<LoginResponse> callback) {
        mLoginCallback = callback;
    }

    /**
     * Sets the same field as setLoginCallback; whichever call comes last wins.
     */
    public void setCallback(CSCallback<LoginResponse> callback) {
        mLoginCallback = callback;
    }

    public void setmGameParams(CSGameParams gameParams) {
        mGameParams = gameParams;
    }

    public void setIsMobileLogin(boolean mobileLogin) {
        isMobileLogin = mobileLogin;
    }

    public void setIsLocalMobileLogin(boolean localMobileLogin) {
        isLocalMobileLogin = localMobileLogin;
    }

    /**
     * This dialog is dismissed when the log-in succeeds.
     */
    public void disMissMobileDailog(Dialog dialog) {
        mMobileDialog = dialog;
    }

    @Override
    protected void initViews() {
        // the form starts empty; saved accounts come from the drop-down
    }

    @Click("img_login_more")
    private void more(View v) {
        // The popup is as wide as the user-name row; picking an account fills both fields but does
        // not log in.
        MultiAccountPopupWindow popupWindow = new MultiAccountPopupWindow(mContext, mLlUsername.getWidth());
        popupWindow.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                mEtUsername.setText(account.getUserName());
                mEtPassword.setText(account.getPassword());
            }
        });
        popupWindow.showAsDropDown(mLlUsername);
    }

    @Click("btn_login")
    private void accountLogin(View v) {
        String username = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // Only input that passes CommonUtil.checkFormat is posted.
        if (CommonUtil.checkFormat(mContext, username, password)) {
            login(mContext, username, password);
        }
    }

    @Click("tv_login_register")
    private void register(View v) {
        // Closed before the register dialog opens, and the callback is handed to the new dialog.
        dismiss();
        RegisterDialog dialog = new RegisterDialog(mContext);
        dialog.setLoginCallback(mLoginCallback);
        dialog.show();
    }

    @Click("tv_mobile_login")
    private void mobileLogin(View v) {
        dismiss();
        MobileLoginDialog dialog = new MobileLoginDialog(mContext);
        dialog.setLoginCallback(mLoginCallback);
        dialog.show();
    }

    @Click("tv_find_password")
    private void findPassword(View v) {
        // Unlike register and mobile log-in, this dialog stays open under the password dialog,
        // which gets the typed user name.
        FindPasswordDialog dialog = new FindPasswordDialog(mContext, mEtUsername.getText().toString().trim());
        dialog.setCallback(mLoginCallback);
        dialog.show();
    }

    @Click("iv_login_kefu")
    private void service(View v) {
        mContext.startActivity(new Intent(mContext, CSServerActivity.class));
    }

    /**
     * Logs in by user name and password; with setIsMobileLogin by mobile and SMS code; with
     * setIsLocalMobileLogin by the one-key token in pwdOrCode.
     */
    public void login(Context context, String user, String pwdOrCode) {
        Map<String, Object> params = new HashMap<>();
        String url;
        // With both flags set, this branch wins, so the mobile endpoint is not used and user is
        // ignored.
        if (isLocalMobileLogin) {
            url = Constant.ONEKEY_LOGIN;
            params.put("token", pwdOrCode);
        } else if (isMobileLogin) {
            url = Constant.MOBILE_LOGIN;
            params.put("mobile", user);
            params.put("captcha_code", pwdOrCode);
        } else {
            url = Constant.LOGIN;
            params.put("username", user);
            params.put("password", pwdOrCode);
        }
        // Only an account log-in saves pwdOrCode as the password; codes and tokens are replaced by
        // an empty string.
        post(context, url, params, isMobileLogin || isLocalMobileLogin ? "" : pwdOrCode);
    }

    /**
     * Logs in with what the WeChat sign-in handed back.
     */
    public void wechatLogin(Context context, HashMap<String, String> data) {
        // Copied into a new map, so the game id added in post() does not change the caller's map.
        post(context, Constant.WECHAT_LOGIN, new HashMap<String, Object>(data), "");
    }

    private void post(final Context context, String url, Map<String, Object> params, final String password) {
        // Added to every log-in request; with no game params an empty id is sent.
        params.put("game_id", mGameParams == null ? "" : mGameParams.getGameId());
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, url, params, "正在登录...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = JSON.parseObject(response, LoginResponse.class);
                // Only code "1" counts as success; any other code shows the server's message and
                // reports failure.
                if ("1".equals(loginResponse.getCode())) {
                    onLoginSuccess(context, loginResponse, password);
                } else {
                    CommonUtil.showMessage(context, loginResponse.getMsg());
                    if (mLoginCallback != null) {
                        mLoginCallback.onFailure();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure();
                }
            }
        });
    }

    private void onLoginSuccess(Context context, LoginResponse response, String password) {
        // The shared singleton is overwritten field by field, so anyone holding it sees the newest
        // log-in.
        LoginResponse instance = LoginResponse.getInstance();
        instance.setCode(response.getCode());
        instance.setMsg(response.getMsg());
        instance.setData(response.getData());
        String username = response.getData().getUsername();
        String token = response.getData().getAccess_token();
        // Saved before any callback, so later requests such as certification read this token from
        // the accessToken preference.
        SharedPreferenceUtil.savePreference(context, "accessToken", token);
        CSGameSDK.userName = username;

        Account account = new Account(username, password);
        account.setAccessToken(token);
        // Each saveAccount call gets its own list name; a third list is written only for mobile
        // and one-key log-ins.
        CommonUtil.saveAccount(account, "cslogin");
        CommonUtil.saveAccount(account, "csloginhistory");
        if (isMobileLogin || isLocalMobileLogin) {
            CommonUtil.saveAccount(account, "mobilelogin");
        }
        // The linked dialog is closed before this one.
        if (mMobileDialog != null) {
            mMobileDialog.dismiss();
        }
        dismiss();
        FloatMenuManager.getInstance().showFloatMenu(context);
        if (mLoginCallback != null) {
            // Success is reported with 200, not the server's code "1".
            mLoginCallback.onSuccess(200, response);
        }
        // Fetched only after the game has been told of the success; a failed fetch does not undo
        // the log-in.
        getNotice(context, token);
    }

    private void getNotice(final Context context, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("game_id", mGameParams == null ? "" : mGameParams.getGameId());
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.GAME_NOTICE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject data = object.getJSONObject("data");
                // A notice needs code "1" and a data object; the data is stored in NoticeBean
                // before NoticeDialog is built and shown.
                if ("1".equals(object.getString("code")) && data != null) {
                    NoticeBean.getInstance().setData(data.toJavaObject(NoticeBean.NoticeData.class));
                    new NoticeDialog(context).show();
                }
            }

            @Override
            public void onCancel() {
                // no answer, no notice
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports a cancelled log-in and then passes the key on to the dialog's normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLoginCallback != null) {
            mLoginCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }
}
