/*
 * Shows a password-recovery dialog with two tabs: a recovery form and a list of saved accounts for
 * the current game. Pressing next sends the typed username down one of two paths, chosen by the
 * type picked from a drop-down popup. The mobile path chains three requests: a bound-mobile check,
 * then a signed user-info fetch, then a MobileFindDialog opened with the returned number. The
 * security-question path fetches the account's questions and opens a QuestionFindDialog with them.
 * The click handlers and the network callbacks share mUserName and type.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.Find;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.CheckBindMobileResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.SendFindPasswordSmsResponse;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.popupwindow.MultiFindPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Name: 找回密码dialog
 */
@Content("cs_dialog_find_password")
public class FindPasswordDialog extends AbsDialog {
    @ViewField("iv_back")
    ImageView ivBack;
    @ViewField("et_find_username")
    EditText et_find_username;
    @ViewField("et_find_method")
    TextView et_find_method;
    @ViewField("cs_tv_find_pass_mobile")
    TextView cs_tv_find_pass_mobile;
    @ViewField("cs_tv_find_pass_history")
    TextView cs_tv_find_pass_history;
    /**
     * Shown only while the mobile tab is active; view3 is shown only while the history tab is
     * active.
     */
    @ViewField("view2")
    View view2;
    @ViewField("view3")
    View view3;
    @ViewField("layout_find_pass_mobile")
    LinearLayout layout_find_pass_mobile;
    @ViewField("ll_find_method")
    LinearLayout ll_find_method;
    @ViewField("ll_find_account")
    LinearLayout ll_find_account;
    @ViewField("lv_account")
    ListView lv_account;

    private Context mContext;
    private CSCallback<LoginResponse> mCallback;

    private LoginAccountAdapter mAdapter;
    /**
     * Seeded by the constructor, then replaced with the input text by next() and checkBindMobile()
     * before any request. The anonymous network callbacks read it later.
     */
    private String mUserName;
    /**
     * Stays 1 until the user picks an item in the popup from multiAccountShow, which copies that
     * item's type here.
     */
    private int type = 1;//找回方式，1代表手机找回，其他为密保找回

    private AuthCodeTimer timer;

    /**
     * The userName argument only seeds mUserName. next() overwrites it with the input field before
     * it is used.
     */
    public FindPasswordDialog(Context context, String userName) {
        super(context, 0.8240741f);
        mContext = context;
        mUserName = userName;
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    @Override
    protected void initViews() {
        ivBack.setVisibility(View.VISIBLE);
        //拿到所有的游戏的账号密码
        List<Account> data = CommonUtil.getAllAccount("csloginhistory");
        //得到所有账号密码的游戏id,和当前的游戏id进行比较。只展示相同的
        List<Account> accountData = new ArrayList<>();
        // With no saved history, the method returns before any adapter is set, so lv_account stays
        // without an adapter.
        if(data==null){
            return;
        }
        // Reversing the list means the last-stored entries are checked first, so the 10-entry cap
        // keeps entries from the end of the stored list.
        Collections.reverse(data);
        int index = 0;
        for (Account a : data) {
            String id = a.getGameid();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // Without game params no id can match, so every entry is skipped and the adapter gets
            // an empty list.
            if (CSGameSDK.mGameParams == null) {
                continue;
            }
            if (id.equals(CSGameSDK.mGameParams.getGameId())) {
                // Keeps at most 10 matching accounts, and only those with a non-empty password.
                // Example: 15 matching entries, 3 with blank passwords, gives the first 10
                // password-bearing ones in reversed order.
                if (index < 10 && !TextUtils.isEmpty(a.getPassword())) {
                    accountData.add(a);
                    index++;
                }
            }
        }
        mAdapter = new LoginAccountAdapter(mContext, accountData);
        lv_account.setAdapter(mAdapter);
    }

    @Click("iv_back")
    private void back(View v) {
        dismiss();
    }

    @Click("iv_login_kefu")
    private void service(View v) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    @Click("cs_tv_find_pass_mobile")
    private void findPwd(View v) {
        // Switches to the mobile tab: shows the form, hides the account list, and swaps the red
        // and black text colours and the indicator views against findHistory().
        layout_find_pass_mobile.setVisibility(View.VISIBLE);
        lv_account.setVisibility(View.GONE);
        cs_tv_find_pass_mobile.setTextColor(mContext.getResources()
                .getColor(ResourceUtil.getColorId(mContext, "cs_text_red")));
        view2.setVisibility(View.VISIBLE);

        cs_tv_find_pass_history.setTextColor(mContext.getResources()
                .getColor(ResourceUtil.getColorId(mContext, "cs_text_black0")));
        view3.setVisibility(View.GONE);
    }

    @Click("cs_tv_find_pass_history")
    private void findHistory(View v) {
        // The mirror of findPwd(): shows the account list, hides the form, and marks the history
        // tab as active.
        lv_account.setVisibility(View.VISIBLE);
        layout_find_pass_mobile.setVisibility(View.GONE);

        cs_tv_find_pass_history.setTextColor(mContext.getResources()
                .getColor(ResourceUtil.getColorId(mContext, "cs_text_red")));
        view3.setVisibility(View.VISIBLE);

        cs_tv_find_pass_mobile.setTextColor(mContext.getResources()
                .getColor(ResourceUtil.getColorId(mContext, "cs_text_black0")));
        view2.setVisibility(View.GONE);
    }

    @Click("img_find_method")
    private void moreMethod(View v) {
        multiAccountShow();
    }

    @Click("btn_next")
    private void next(View v) {
        // This empty check works on the untrimmed text. checkBindMobile() re-reads and trims it,
        // while checkMibao() uses it as is.
        mUserName = et_find_username.getText().toString();
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the value 1 takes the mobile path; any other value from the popup takes the
        // security-question path.
        if(type==1) {
            checkBindMobile();
        }else{
            checkMibao();
        }
    }
    private void checkMibao(){
        // An invalid name returns here with no message, unlike checkBindMobile(), which shows one.
        if(!CommonUtil.isUserNameCorrect(mUserName)){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("username", mUserName);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.MIBAO_QUESTION, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
               //发起请求确认是否设置密保问题
                JSONObject object = JSON.parseObject(response);
                // The dialog opens only when code is 1 and the data array has at least one
                // element. Otherwise a toast says no questions are set.
                int code = object.getInteger("code");
                JSONArray array = object.getJSONArray("data");
                LogUtil.d("jsonArray:"+array);
                if(code==1&&array.size()>0){
                    QuestionFindDialog questionFindDialog = new QuestionFindDialog(mContext, array, mUserName);
                    questionFindDialog.show();
                }else{
                    Toast.makeText(mContext,"该账号没有设置密保问题",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Matches the clicked view by resolving each id name at run time. A click on img_back
     * dismisses the dialog.
     */
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "img_back")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext,
                "btn_mobilefindpwd_validatecode")) {
        } else if (v.getId() == ResourceUtil.getId(mContext,
                "btn_register_register")) {
        } else if (v.getId() == ResourceUtil.getId(getContext(),
                "cs_btn_find_pass_mobile")) {
        }
    }

    protected void processLogic() {

    }

    /**
     * 判断是否绑定手机号
     */
    private void checkBindMobile() {
        // Trims and validates the name again before the request. An invalid name shows the length
        // and character message and sends nothing.
        mUserName = et_find_username.getText().toString().trim();
        if (!CommonUtil.isUserNameCorrect(mUserName)) {
            CommonUtil.showMessage(mContext, "用户名4-20位字母 数字 下划线");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("username", mUserName);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.CHECK_BIND_MOBILE, map, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        CheckBindMobileResponse checkBindMobileResponse = JSON.parseObject(response, CheckBindMobileResponse.class);
                        // Both the response code and is_bind_mobile must be the string "1". Only
                        // then does getUserInfo() run, and it reuses the mUserName set above.
                        if ("1".equals(checkBindMobileResponse.getCode()) && "1".equals(checkBindMobileResponse.getData().getIs_bind_mobile())) {
                            getUserInfo();
                        } else {
                            CommonUtil.showMessage(mContext, "没有绑定手机号");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 手机找回的获取手机号的方法
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", mUserName);
        // The same millisecond time goes into the request and into the signed string. Example:
        // username abc at time 1000 signs the MD5 of abc1000 followed by the fixed suffix.
        long time = System.currentTimeMillis();
        map.put("time", time);
        String sign = mUserName + time + "#CLIENT_SECRET_PLACEHOLDER";
        map.put("sign", MD5.getMD5(sign));
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        UserInfoResponse userInfoResponse = JSON.parseObject(response, UserInfoResponse.class);
                        // On any code other than "1", the server's message is shown and no dialog
                        // opens.
                        if (!"1".equals(userInfoResponse.getCode())) {
                            CommonUtil.showMessage(mContext, userInfoResponse.getMsg());
                            return;
                        }
                        // The raw bound number and the username go to MobileFindDialog, which
                        // continues the recovery.
                        String mobile_raw = userInfoResponse.getData().getMobile_raw();
                        MobileFindDialog mobileConfirmDialog = new MobileFindDialog(mContext, mobile_raw,mUserName);
                        mobileConfirmDialog.show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Requests a recovery SMS for mUserName. The timer starts only when both code and is_send are
     * "1"; otherwise the server message is shown.
     */
    private void sendValidateCodeToPhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", mUserName);
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.SEND_FIND_PASSWORD_SMS, map, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        SendFindPasswordSmsResponse sendFindPasswordSmsResponse = JSON.parseObject(response, SendFindPasswordSmsResponse.class);
                        if ("1".equals(sendFindPasswordSmsResponse.getCode()) && "1".equals(sendFindPasswordSmsResponse.getData().getIs_send())) {
                            CommonUtil.showMessage(mContext, "发送成功");
                            timer.start();
                        } else {
                            CommonUtil.showMessage(mContext, sendFindPasswordSmsResponse.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void multiAccountShow() {
        // The row gets a gray background while the popup is open. onDismiss restores the input
        // background.
        ll_find_method.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_gray_bg1")));

        // The popup is given the row's current width so the drop-down lines up under
        // ll_find_method.
        MultiFindPopupWindow popupWindow = new MultiFindPopupWindow(getContext(), ll_find_method.getWidth());
        popupWindow.setOnItemClickListener(new MultiFindPopupWindow.OnItemClickListener() {
            // A pick updates the visible label and type; next() reads that type on its next press.
            @Override
            public void onItemClick(Find account) {
                // 向输入框传值
                et_find_method.setText(account.getName());
                //向type进行传值
                type = account.getType();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_find_method.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_et_input")));
            }
        });

        popupWindow.showAsDropDown(ll_find_method);
    }

}
