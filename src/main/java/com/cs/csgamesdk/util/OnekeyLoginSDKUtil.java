/*
 * Drives the one-key phone login through OneKeyUtil and hands the user over to the SDK's other
 * login dialogs. init decides OPEN from the quick_mobile_close setting in PrivacyBean, so it
 * depends on that data already being loaded, for example by ProtocolRequest.getPrivacy.
 * getPhoneInfo pre-fetches the number and records the outcome in preferences. openLoginActivity
 * shows a progress dialog held in a static field and opens the authorization page. Its callback
 * dismisses the dialog and, by result code or button, opens MobileLoginDialog, LoginDialog,
 * RegisterDialog, the support activity or WeChat login, each given the caller's callback so the
 * final result reaches it.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 一键登录
 */
public class OnekeyLoginSDKUtil {

    /**
     * Set by init. Of the methods here, only getPhoneInfo checks it; openLoginActivity runs
     * regardless.
     */
    public static boolean OPEN = false;

    /**
     * Replaced by each openLoginActivity call and dismissed in getOpenLoginAuthStatus, so
     * overlapping calls lose the reference to the earlier dialog.
     */
    private static ProgressDialog progressDialog; // 进度弹窗

    /**
     * 根据配置 quick_mobile_close 决定是否关闭一键登录
     *
     * @param mContext
     */
    public static void init(Context mContext) {
        // close stays null when PrivacyBean has no data yet, which is treated as enabled. Only the
        // exact string "1" disables one-key login.
        String close = null;
        if (PrivacyBean.getInstance().getData() != null) {
            close = PrivacyBean.getInstance().getData().getQuick_mobile_close();
        }
        if (close != null && close.equals("1")) {
            Log.e("stat", "Shanyan close ");
            OPEN = false;
            return;
        }
        Log.e("stat", "Shanyan init open");
        OPEN = true;
        String sdk_AppID = "YOUR_SHANYAN_APP_ID";
        // 初始化闪验 SDK
        OneKeyUtil.init(mContext, sdk_AppID, true);
    }

    public static void getPhoneInfo(final Context context) {
        if (OPEN) {
            OneKeyUtil.getPhoneInfo(new GetPhoneCallBack() {
                @Override
                public void GetPhoneCallBack(int code, String result) {
                    //预取号:1022 成功
                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                    // Any code other than 1022 stores false, overwriting an earlier true.
                    SharedPreferenceUtil.savePreference(context, "cs_has_sim", (1022 == code));
                }
            });

        }
    }

    /**
     * PrivacyBean data must already be set, because getData() is dereferenced below without a null
     * check.
     */
    public static void openLoginActivity(final Context context, final CSCallback<LoginResponse> mCallback) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setProgressDialogTitle("加载中...");
        // True only when the gradle config capr is exactly "1". The same flag is re-read at the
        // 1011 branch to pick the fallback dialog.
        boolean lrs = "1".equals(DevicesUtil.loadGradleConfig(context, "capr"));
        OneKeyUtil.openLoginActivity(context,
                PrivacyBean.getInstance().getData().getPrivateProtocol(),
                PrivacyBean.getInstance().getData().getUserProtocol(),
                SpConfig.getProtocolState(context),
                lrs, CSGameSDK.hasWechatLogin,
                new OneKeyLoginCallBack() {
                    @Override
                    public void onCheck(boolean isOpen) {
                        // Persists the agreement checkbox so the next call passes the same state
                        // through SpConfig.getProtocolState.
                        SpConfig.storeProtocolState(context, isOpen);
                    }

                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        // Code 1000 means the page opened, and only the progress dialog is closed.
                        // Any other code also closes it, then falls back to MobileLoginDialog
                        // built on CSGameSDK.mContext rather than the passed context.
                        if (1000 == code) {
                            Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }

                        } else {
                            Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);

                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }
                            MobileLoginDialog dialog = new MobileLoginDialog(CSGameSDK.mContext);
                            dialog.setLoginCallback(mCallback);
                            dialog.show();
                        }
                    }

                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        // On 1011 the fallback depends on capr: "1" opens MobileLoginDialog and
                        // anything else opens RegisterDialog.
                        if (1011 == code) {
                            // 用户从授权页返回时，改用其他登录方式
                            boolean capr = "1".equals(DevicesUtil.loadGradleConfig(context, "capr"));
                            if (capr) {
                                MobileLoginDialog dialog = new MobileLoginDialog(CSGameSDK.mContext);
                                dialog.setLoginCallback(mCallback);
                                dialog.show();
                            } else {
                                RegisterDialog dialog = new RegisterDialog(CSGameSDK.mContext);
                                dialog.setLoginCallback(mCallback);
                                dialog.show();
                            }

                            Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                        } else if (1000 == code) {
                            Log.e("VVV", "用户点击登录获取token成功： _code==" + code + "   _result==" + result);
                            // token stays "" when result is not JSON or has no token key, because
                            // optString returns "" for a missing key. The login below still runs
                            // with that empty token.
                            String token = "";
                            try {
                                JSONObject obj = new JSONObject(result);
                                token = obj.optString("token");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LoginDialog dialog = new LoginDialog(CSGameSDK.mContext);
                            dialog.setmGameParams(CSGameSDK.mGameParams);
                            dialog.setCallback(mCallback);
                            dialog.setLoginCallback(mCallback);
                            // Marks this as a one-key login before login is called with an empty
                            // first argument and the token.
                            dialog.setIsLocalMobileLogin(true);
                            dialog.login(CSGameSDK.mContext, "", token);

                        } else {
                            // Other codes are only logged, and mCallback is not called on this
                            // path.
                            Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                        }
                    }

                    @Override
                    public void onOtherClick() {
                        // Each button handler records the click through AppUtil.appBehavior before
                        // opening its dialog.
                        AppUtil.appBehavior("2", "点手机登录", "");
                        MobileLoginDialog mobileLogin = new MobileLoginDialog(CSGameSDK.mContext);
                        mobileLogin.setLoginCallback(mCallback);
                        mobileLogin.show();
                    }

                    @Override
                    public void onLoginClick() {
                        AppUtil.appBehavior("6", "点已有账号", "");
                        LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                        loginDialog.setLoginCallback(mCallback);
                        loginDialog.show();
                    }

                    @Override
                    public void onRegistClick() {
                        AppUtil.appBehavior("6", "点账号注册", "");
                        RegisterDialog registerDialog = new RegisterDialog(CSGameSDK.mContext);
                        registerDialog.setLoginCallback(mCallback);
                        registerDialog.show();
                    }

                    @Override
                    public void onKefuClick() {
                        // Starts CSServerActivity with the context given to openLoginActivity.
                        Intent intent = new Intent(context, CSServerActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onWechatClick() {
                        // On success the returned map goes to LoginDialog.wechatLogin. Cancel and
                        // failure both report mCallback.onFailure when a callback was given.
                        WechatLoginUtil.doWechatLogin(context, new WechatLoginCallback() {
                            @Override
                            public void onLoginWechatSuccess(HashMap<String, String> hash) {
                                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                                loginDialog.setCallback(mCallback);
                                loginDialog.setLoginCallback(mCallback);
                                loginDialog.wechatLogin(CSGameSDK.mContext, hash);

                            }

                            @Override
                            public void onLoginWechatCancel() {
                                if (mCallback != null)
                                    mCallback.onFailure();
                            }

                            @Override
                            public void onLoginWechatFailed() {
                                if (mCallback != null)
                                    mCallback.onFailure();
                            }
                        });
                    }
                });
    }

    /**
     * Reloads the asset on every call. It returns null for a missing asset, a missing key or a
     * blank value, and otherwise returns the decrypted trimmed value.
     */
    public static String getProperties(Context mContext, String key) {
        Properties pro = new Properties();
        try {
            InputStream is = mContext.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        }
        return DecryptUtil.decrypt(pro.getProperty(key, "").trim());
    }

}
