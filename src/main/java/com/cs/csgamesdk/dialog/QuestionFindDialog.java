/*
 * Shows a password-reset form in which the user picks one of the security questions given at
 * construction, types the answer and a new password, and submits them for the account name also
 * given at construction. more() opens a dropdown of the questions whose choice fills the question
 * field. submit() checks the inputs locally and then posts them. When the server replies with code
 * "1", it updates the stored login for this user, broadcasts the new credentials inside the app's
 * own package and closes the dialog. The back key reports a failure to the login callback when one
 * is set.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.popupwindow.MultiQuestionPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 密保找回
 * @Package : com.cs.csgamesdk.dialog
 */
@Content("cs_dialog_question_find")
public class QuestionFindDialog extends AbsDialog {
    @ViewField("iv_back")
    private ImageView iv_back;
    /**
     * Only read in onKeyDown, where a back-key press reports onFailure to it if it is non-null.
     */
    private CSCallback<LoginResponse> mLoginCallback;
    @ViewField("et_mobile")
    private EditText mEtMobile;
    @ViewField("ll_question")
    private LinearLayout ll_question;
    @ViewField("et_find_question")
    private EditText et_find_question;
    @ViewField("et_new_pwd")
    private EditText et_new_pwd;
    @ViewField("et_find_answer")
    private EditText et_find_answer;
    private Context mContext;
    /**
     * Question list handed unchanged to MultiQuestionPopupWindow each time the dropdown opens.
     */
    JSONArray data;
    /**
     * Account name sent as "username" with the reset request, passed to the stored-login update
     * and put in the broadcast.
     */
    private String mUserName;

    public QuestionFindDialog(Context context,JSONArray securityQuestion,String userName) {
        super(context, 0.8240741F);
        mContext = context;
        data=securityQuestion;
        mUserName =userName;
    }

    @Override
    protected void initViews() {
        iv_back.setVisibility(View.VISIBLE);
    }
    @Click("iv_back")
    private void back(View v){
        dismiss();
    }
    @Click("iv_login_kefu")
    private void service(View v) {
        //客服
        Intent intent = new Intent(mContext,CSServerActivity.class);
        mContext.startActivity(intent);
    }
    @CheckedChange("cbx_pwd")
    private void pwdChecked(CompoundButton buttonView, boolean isChecked) {

        // Checked shows the new password as plain text; unchecked masks it again.
        if (isChecked) {
            et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    @Click("img_login_more")
    private void more(View v) {
        //弹出问题
        ll_question.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_gray_bg1")));
        LogUtil.d("data11:"+data);
        // The popup width is taken from the question row so that the dropdown lines up under it.
        MultiQuestionPopupWindow pop=new MultiQuestionPopupWindow(getContext(),ll_question.getWidth(),data);
        pop.setOnItemClickListener(new MultiQuestionPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String question) {
                // A null pick leaves whatever is already in the question field.
                if(!(question==null)){
                    et_find_question.setText(question);
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_question.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_et_input")));
            }
        });
        pop.showAsDropDown(ll_question);
    }
    @Click("btn_submit")
    private void submit(View v){
        String question=et_find_question.getText().toString();
        String newPassword=et_new_pwd.getText().toString();
        String answer=et_find_answer.getText().toString();
        // Checks run in order: question empty, new password empty, then password format. The first
        // failure shows a message and returns before any request is sent.
        if(TextUtils.isEmpty(question)){
            Toast.makeText(mContext,"请输入密保问题",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(newPassword)){
            Toast.makeText(mContext,"请输入新密码",Toast.LENGTH_SHORT).show();
            return;
        }
        boolean newPasswordCorrect = CommonUtil.isPasswordCorrect(newPassword);
        if(!newPasswordCorrect){
            // The message text states the accepted format; the check itself is
            // CommonUtil.isPasswordCorrect.
            CommonUtil.showMessage(mContext,"密码6-20位字母 数字 下划线");
            return;
        }
        //提交
        Map<String,Object> params=new HashMap<>();
        // newPassword is used inside the anonymous callback below, so it must stay effectively
        // final.
        params.put("username",mUserName);
        params.put("find_type","2");
        params.put("question",question);
        params.put("answer",answer);
        params.put("password_new",newPassword);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.FindPassword, params,"正在提交...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // This local name hides the field of the same name inside the callback.
                Response data=JSON.parseObject(response,Response.class);
                // Writing the literal first keeps a null code on the else branch instead of
                // throwing.
                if("1".equals(data.getCode())){
                    CommonUtil.updateLoginAccount(mUserName, newPassword, "cslogin");
                    Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("userName",mUserName);
                    intent.putExtra("password",newPassword);
                    mContext.sendBroadcast(intent);
                    dismiss();
                    CommonUtil.showMessage(mContext,"密码设置成功");
                }else{
                    // Any code other than "1" shows the server's message, and the dialog stays
                    // open so the user can retry.
                    CommonUtil.showMessage(mContext,data.getMsg());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and super is still called so the default back
        // handling goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginCallback != null) {
                //没完成的密保回调处理
                mLoginCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
