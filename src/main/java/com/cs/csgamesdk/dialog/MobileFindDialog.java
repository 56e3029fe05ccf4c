/*
 * Lets a user reset the password of an account with a bound mobile number by SMS code. The
 * constructor keeps the full number and the user name. initViews shows the number masked and
 * prepares a resend timer. The send-code button posts the user name to the SMS endpoint and starts
 * the timer once the server confirms sending. Submit validates the code and the new password,
 * posts them, and on success updates the saved login and broadcasts the new credentials.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证、找回密码页面
 * 
 */
@Content("cs_dialog_mobile_find")
public class MobileFindDialog extends AbsDialog {

	private Context mContext;
	private CSCallback<LoginResponse> mLoginCallback;
	
	public MobileFindDialog(Context context,String mobile,String userName) {
		super(context, 0.8240741F);
		mContext = context;
		this.mUserName=userName;
		// Holds the unmasked number: the view only ever shows the masked form, and goAuthCode
		// checks this field rather than the view text.
		this.mobile = mobile;
	}
	@ViewField("et_find_code")
	private EditText mEtCode;

	@ViewField(value = "et_find_phone")
	private TextView mEtMobile;

	@ViewField(value = "btn_auth_code")
	private Button mBtnCode;
	private AuthCodeTimer mTimer;
	 
	@ViewField("et_new_pwd")
	private EditText et_new_pwd;
	
	private String mobile;
	private String  mUserName;

	 
	@ViewField("iv_back")
	private ImageView iv_back;
	
	@Override
	protected void initViews() {
		// Created once and reused, with a 60 000 ms total and a 1000 ms step, driving the
		// send-code button.
		if (mTimer == null) {
			mTimer = new AuthCodeTimer(60 * 1000, 1000, mBtnCode);
		}
		iv_back.setVisibility(View.VISIBLE);
		// Keeps the first three and last four digits of an eleven-digit run and masks the middle
		// four, so 13812345678 shows as 138****5678; text without such a run is shown unchanged.
		mEtMobile.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
	}
	
	@Click("iv_back")
	private void back(View v){
		dismiss();
	}
	
	@Click("btn_auth_code")
	private void sendCode(View v) {
		goAuthCode();
	}
	@Click("iv_login_kefu")
	private void service(View v){
		Intent intent = new Intent(mContext, CSServerActivity.class);
		mContext.startActivity(intent);
	}
	
	@Click("btn_submit")
	private void submitView(View v){
		submit();
	}

	@CheckedChange("cbx_pwd")
	private void pwdChecked(CompoundButton buttonView, boolean isChecked){
		// Checked shows the new password as plain text; unchecked masks it again.
		if (isChecked) {
			et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	
	private void submit(){
		// Checks run in the order code, phone, new password, then the password rule; the first
		// failure shows its message and stops before any request.
		String code = mEtCode.getText().toString().trim();
		String phone = mEtMobile.getText().toString().trim();
		String pwd_new = et_new_pwd.getText().toString().trim();
		
		if (TextUtils.isEmpty(code) || code.equals("")) {
			CommonUtil.showMessage(mContext, "请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(phone)) {

			CommonUtil.showMessage(mContext, "请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(pwd_new)) {

			CommonUtil.showMessage(mContext, "请输入新密码");
			return;
		}
		boolean psdCorrect = CommonUtil.isPasswordCorrect(pwd_new);
		if (!psdCorrect) {

			CommonUtil.showMessage(mContext, "密码6-20位字母 数字 下划线，不支持下划线");
			return;
		}
		
		// The account is identified by user name, not by phone, and find_type is sent as the
		// string 1.
		Map<String, Object> params = new HashMap<>();
		params.put("username", mUserName);
		params.put("find_type", "1");
		params.put("password_new", pwd_new);
		params.put("captcha_code", code);
		CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.FindPassword, params, "正在提交...",new CSMasterHttpCallBack() {

			@Override
			public void onResponse(String results) {
				// fastjson maps the body onto Response; only a code equal to the string 1 counts
				// as success, and any other code shows the server's message.
				Response response = JSON.parseObject(results, Response.class);
				if ("1".equals(response.getCode())) {
						CommonUtil.updateLoginAccount(mUserName, pwd_new,"cslogin");
					//发送密码修改广播
					Intent modifyIntent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
					// setPackage limits the broadcast to receivers in this app's own package,
					// which get the user name and the new password as extras.
					modifyIntent.setPackage(mContext.getPackageName());
					modifyIntent.putExtra("userName", mUserName);
					modifyIntent.putExtra("password", pwd_new);
					mContext.sendBroadcast(modifyIntent);
					
					MobileFindDialog.this.dismiss();
					CommonUtil.showMessage(mContext, "密码设置成功");
				}else{

					CommonUtil.showMessage(mContext, response.getMsg());
				}
			
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	private void goAuthCode() {
			AppUtil.appBehavior("3", "点发送短信", mEtMobile.getText().toString());
			// Only the user name is posted, so the phone number is not part of the request.
			if (CommonUtil.checkPhone(mContext, mobile)) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("username", mUserName);
				CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.SEND_FIND_PASSWORD_SMS,params,	"", new CSMasterHttpCallBack() {
							@Override
							public void onResponse(String results) {
								Log.e("tag", "返回值：" + results);
								try {
									JSONObject jsonRsp = new JSONObject(results);
									JSONObject data = jsonRsp.optJSONObject("data");
									// A missing data object counts as not sent; a data object
									// without is_send throws JSONException, which is only printed,
									// so no toast appears and the timer is not started.
									int isSend = data == null ? 0 : data.getInt("is_send");
									if (isSend == 1) {
										AppUtil.appBehavior("10", "短信发送成功", mEtMobile.getText().toString());
										Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
										mTimer.start();// 开始计时
									} else {
										Toast.makeText(mContext, "发送短信失败", Toast.LENGTH_LONG).show();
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
