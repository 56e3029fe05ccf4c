/*
 * Runs account registration. The form opens filled with a random numeric username and a six-digit
 * password, and all other entry points share one login callback. The one-key, mobile and
 * existing-account options, and a successful WeChat login, dismiss this dialog and open the
 * matching login flow, handing it that callback. The register button needs the agreement box
 * checked and then asks EmulatorDetector whether registration is limited. If it is not, the button
 * shows the captcha chosen by type, or none, and each captcha's result is stored in captcha_data
 * before the private register() sends the request. On success the new account is saved, reported
 * to the trackers and screenshotted, and the user is then logged in through a fresh LoginDialog.
 * On failure new random credentials are generated.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.RegisterRequest;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.verificationcode.widget.BlockPuzzleDialog;
import com.cs.verificationcode.widget.MathDialog;
import com.cs.verificationcode.widget.WordCaptchaDialog;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 注册弹窗
 */
@Content("cs_dialog_register")
public class RegisterDialog extends AbsDialog {

    @ViewField("et_register_username")
    private EditText mEtUsername;

    @ViewField("et_register_pwd")
    private EditText mEtPassword;

    @ViewField("cbx_register_jq_procotol")
    private CheckBox mCheckBox;

    /**
     * Passed on to every follow-on login flow. It is also told onFailure on the back key and when
     * the WeChat login is cancelled or fails.
     */
    private CSCallback<LoginResponse> mLoginCallback;//登录回调
    private final Context mContext;

    // 自动生成的用户名
    private String mAutoUser = "";

    @ViewField("ll_wechat_login")
    private LinearLayout ll_wechat_login;

    /**
     * Holds the text from the most recent captcha dialog and is sent with the register request. It
     * stays null until a captcha reports a result.
     */
    private String captcha_data = null;
    @ViewField("ll_register_oneKey")
    private LinearLayout ll_register_oneKey;
    @ViewField("ll_register_mobile")
    private LinearLayout ll_register_mobile;
    private WordCaptchaDialog wordCaptchaDialog;
    private BlockPuzzleDialog blockPuzzleDialog;
    private MathDialog mathDialog;

    /**
     * One static instance serves every password generated by any instance of this dialog.
     */
    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();

    public RegisterDialog(Context context) {
        super(context, 0.8240741F);
        mContext = context;
    }

    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        mLoginCallback = loginCallback;
    }

    @Override
    protected void initViews() {
        // Fills both fields and sets mAutoUser before the rest of the view setup.
        generateRandomInfo();
        // Restores the agreement box from stored state, and protocolChecked writes each later
        // change back.
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
        // The one-key option is hidden when the feature flag is off or the stored "cs_has_sim"
        // value is false, which is also the default when that value is absent. The mobile option
        // is then re-laid out with wrap-content size and vertically centered.
        if (!OnekeyLoginSDKUtil.OPEN||!(boolean) SharedPreferenceUtil.getPreference(getContext(), "cs_has_sim", false)){
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity= Gravity.CENTER_VERTICAL;
            ll_register_oneKey.setVisibility(View.GONE);
            ll_register_mobile.setLayoutParams(lp);
        }
        if(CSGameSDK.hasWechatLogin) {
            ll_wechat_login.setVisibility(View.VISIBLE);
        }else {
            ll_wechat_login.setVisibility(View.GONE);
        }
    }

    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    @Click("tv_register_oneKey")
    private void oneKeyLogin(View v) {
        // This dialog closes first, and the one-key flow receives the same login callback.
        dismiss();
        AppUtil.appBehavior("2","点一键登录","");
        OnekeyLoginSDKUtil.openLoginActivity(getContext(),mLoginCallback);
    }
    @Click("tv_register_mobile")
    private void mobileLogin(View v){
        dismiss();
        AppUtil.appBehavior("2","点手机登录","");
        MobileLoginDialog mobileLoginDialog = new MobileLoginDialog(getContext());
        mobileLoginDialog.setLoginCallback(mLoginCallback);
        mobileLoginDialog.show();
    }

    @Click("tv_account_login")
    private void userLogin(View v) {
        dismiss();
        AppUtil.appBehavior("6", "点已有账号", "");
        LoginDialog d = new LoginDialog(mContext);
        d.setLoginCallback(mLoginCallback);
        d.show();
    }
    @Click("iv_login_kefu")
    private void service(View v) {
        //客服
        Intent intent = new Intent(mContext,CSServerActivity.class);
        mContext.startActivity(intent);
    }

    @Click("img_register_refresh_account")
    private void refreshUsername(View v) {
        int usernameRandom = (int) (Math.random() * 1000000000);
        mAutoUser = String.valueOf(usernameRandom);
        mEtUsername.setText(mAutoUser);
    }

    @Click("img_register_refresh_pwd")
    private void refreshPwd(View v) {
        // nextInt(900000) returns 0 to 899,999, and adding 100000 gives 100000 to 999999, which is
        // always six digits. For example, 0 gives "100000".
        int passwordRandom = 100000 + PASSWORD_RANDOM.nextInt(900000);
        mEtPassword.setText(String.valueOf(passwordRandom));
    }

    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View v) {
        // Both agreement links share this handler. The clicked label's text decides the type: if
        // it contains 隐私 the privacy type "ysxy" is used, and otherwise "yhxy".
        String type = "yhxy";
        String content = ((TextView) v).getText().toString();
        if (content.contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }
    @Click("btn_register")
    private void register(View v) {

        // Without agreement nothing else runs, not even emulator detection.
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        // The answer arrives through the callback, so everything after the agreement check happens
        // inside hasLimited.
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback(){
            @Override
            public void hasLimited(boolean limited) {

                if (limited) {
                    Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                }else{
                    // 获取captcha_type的值
                    int captcha_type = EmulatorDetector.getCaptcha_type();
                    Log.e("TAG", "captcha_type:" + captcha_type );

                    // 根据captcha_type的值显示不同的验证码界面
                    if (captcha_type == 0) {
                        // 跳过验证，直接提交注册
                        register();
                    }else if(captcha_type == 2){
                        // 显示字符验证码界面
                        wordCaptchaDialog = new WordCaptchaDialog(mContext);
                        wordCaptchaDialog.setOnResultsListener(new WordCaptchaDialog.OnResultsListener() {
                            @Override
                            public void onResultsClick(String text) {
                                // Each captcha listener stores its text first, because register()
                                // reads captcha_data when it builds the request.
                                captcha_data = text;
                                register();
                            }
                        });
                        wordCaptchaDialog.show();
                    }else if (captcha_type == 3) {
                        // 显示计算验证码界面
                        mathDialog = new MathDialog(mContext);
                        mathDialog.setOnResultsListener(new MathDialog.OnResultsListener() {
                            @Override
                            public void onResultsClick(String text) {
                                captcha_data = text;
                                register();
                            }
                        });
                        mathDialog.show();
                    } else {
                        // 默认显示滑动拼图验证码界面
                        blockPuzzleDialog = new BlockPuzzleDialog(mContext);
                        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                            @Override
                            public void onResultsClick(String text) {
                                captcha_data = text;
                                register();
                            }
                        });
                        blockPuzzleDialog.show();
                    }
                }
            }
        });
    }
    //微信登录
    @Click("ll_wechat_login")
    private void wechatLogin(View v){
        // Same agreement check as the register button.
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        // This dialog closes before the WeChat flow starts, so the success path builds a new
        // LoginDialog on CSGameSDK.mContext.
        dismiss();
        //微信登录方法
        WechatLoginUtil.doWechatLogin(mContext, new WechatLoginCallback() {
            @Override
            public void onLoginWechatSuccess(HashMap<String, String> openIdData) {
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                // The same callback is given to both setters of the new LoginDialog.
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.wechatLogin(CSGameSDK.mContext,openIdData);
            }

            @Override
            public void onLoginWechatCancel() {
                if (mLoginCallback != null) {
                    //没完成微信登录的回调处理
                    mLoginCallback.onFailure();
                }
            }
            @Override
            public void onLoginWechatFailed() {
                if (mLoginCallback != null) {
                    //没完成微信登录的回调处理
                    mLoginCallback.onFailure();
                }
            }
        });


    }

    private void register() {
        String username = mEtUsername.getText().toString().trim();
        // The name is rejected whenever checkUserName returns anything other than the name it was
        // given.
        if (!username.equals(RegisterRequest.checkUserName(username))) {
            CommonUtil.showMessage(mContext, "用户名包含屏蔽字符，请重新输入");
            return;
        }

        AppUtil.appBehavior("5","点确认注册","");
        // Both fields are trimmed, so leading and trailing spaces are never sent or saved.
        final String password = mEtPassword.getText().toString().trim();
        // True only while the name still equals the last generated one; any edit makes it false.
        boolean isAutoReg = username.equals(mAutoUser);
        // The captcha type is read again here and sent together with captcha_data.
        RegisterRequest.register(mContext, username, password, isAutoReg,EmulatorDetector.getCaptcha_type(),captcha_data, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String responseInfo) {
                Response loginResponse = JSON.parseObject(responseInfo, Response.class);
                if (loginResponse.getCode().equals("1")) {
                    ToutiaoSDKUtil.collectToutiaoRegister("password",username);
                    GDTSDKUtil.logRegister(getContext(),username);
                    BaiduDataUtils.onBaiduSdkRegister();
                    KuaishouSDKUtil.logRegister();
                    GismSDKUtil.logRegister("mobile");
                    // The account is saved locally before the screenshot is taken and before the
                    // automatic login.
                    CommonUtil.saveAccount(new Account(username, password), "csregister");
                    //保存图片到相册
                    ScreenUtils.screenShot(mContext,RegisterDialog.this);
                    CommonUtil.showMessage(mContext, "账号密码已保存至个人相册，请妥善保管");
                    RegisterDialog.this.dismiss();
                    // Logs in right away with the credentials that were just registered.
                    toLogin(username, password);

                } else {
                    if(!TextUtils.isEmpty(loginResponse.getMsg())) {
                        CommonUtil.showMessage(mContext, loginResponse.getMsg());
                    }
                    // On failure both fields are overwritten with new random values and mAutoUser
                    // is reset, so any text the user typed is discarded.
                    generateRandomInfo();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Uses the same ranges as the two refresh handlers, so a name has up to nine digits and a
     * password exactly six.
     */
    private void generateRandomInfo() {
        int usernameRandom = (int) (Math.random() * 1000000000);
        int passwordRandom = 100000 + PASSWORD_RANDOM.nextInt(900000);
        mAutoUser = String.valueOf(usernameRandom);
        mEtUsername.setText(mAutoUser);
        mEtPassword.setText(String.valueOf(passwordRandom));
    }

    /**
     * 显示协议
     */
    private void showNoticeDialog(String agreementType) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        // The "type" extra carries "yhxy" or "ysxy" as chosen in protocol().
        intent.putExtra("type", agreementType);
        getContext().startActivity(intent);
    }


    private void toLogin(String username, String password) {
        // Builds the LoginDialog on the SDK-wide context and game parameters, and gives it this
        // dialog's callback through both setters.
        LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
        loginDialog.setmGameParams(CSGameSDK.mGameParams);
        loginDialog.setCallback(mLoginCallback);
        loginDialog.setLoginCallback(mLoginCallback);
        loginDialog.login(CSGameSDK.mContext,username,password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports a login failure on the back key, then lets the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginCallback != null) {
                //没完成的登录事件回调
                mLoginCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
