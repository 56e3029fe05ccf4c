/*
 * Bridges JavaScript in a floating web view to SDK features. It builds a JSON string of user and
 * role data from preferences, copies and shares text, saves images, opens chat clients, and shows
 * bind-phone, real-name and invite-code dialogs. Context and game parameters come from static
 * fields on CSGameSDK, not from the constructor. The dialog-opening methods cast that context to
 * Activity so they can run on its UI thread. The optional Dialog, set only by the two-argument
 * constructor, is dismissed by closeUI and after WechatUtil.login is started.
 */
package com.cs.csgamesdk.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cs.csgamesdk.dialog.CertificationDialog;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CheckClientUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DonwloadSaveImg;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.PermissionUtil;
import com.cs.csgamesdk.util.ShareUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.CSInviteCodeDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * js调用android的类
 */

public class CSFloatWebviewJSImpl {
    /**
     * Null when built with the WebView-only constructor; each use checks for null first.
     */
    private Dialog mDialog;
    private WebView webView;

    public CSFloatWebviewJSImpl(Dialog dialog, WebView webView) {
        this.mDialog = dialog;
        this.webView = webView;
        LogUtil.d("JS-----csFloatWebviewJS");
    }

    public CSFloatWebviewJSImpl(WebView webView) {
        this.webView = webView;
    }

    /**
     * 关闭
     *
     */
    @JavascriptInterface
    public void closeUI(){

        // Does nothing when no dialog was given.
        if(mDialog!=null){
            mDialog.dismiss();

        }

    }
    //复制文本
    @JavascriptInterface
    public void copyTextToClipboard(final String msg){
        // Uses CSGameSDK.mContext rather than the dialog or web view, so it works with either
        // constructor.
        DevicesUtil.copyTextToClipboard(CSGameSDK.mContext,msg);

    }
    //获取用户信息
    @JavascriptInterface
    public String getParam() {
        System.out.println("fuck getParam()");
        // Values read from preferences default to empty strings when nothing has been stored.
        Map<String, String> data = new HashMap<>();
        data.put("screens", "horizontal");
        data.put("username", CSGameSDK.userName);
        //数据采集数据
        data.put("role_id", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_id", ""));
        data.put("role_name", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_name", ""));
        data.put("role_level", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_level", ""));
        data.put("role_vip", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_vip", ""));
        data.put("role_power", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_power", ""));
        // The preference key has a double underscore. The JSON key _server_id is separate from the
        // server_id entry set below.
        data.put("_server_id", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs__server_id", ""));
        data.put("server_name", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_server_name", ""));
        data.put("game_id", CSGameSDK.mGameParams.getGameId());

        data.put("create_role_time", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_create_role_time", ""));
        data.put("role_first_money", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_first_money", ""));
        data.put("role_total_money", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_total_money", ""));
        //获取登录接口中的accessToken
        data.put("access_token", (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "accessToken", ""));
        // server_id is set to the constant "1", independent of the stored server id above.
        data.put("server_id","1");
        // Produces a flat object such as {"screens":"horizontal","username":...}. Key order
        // follows the HashMap, not the order of the put calls.
        JSONObject jsonObject = new JSONObject(data    );

        return jsonObject.toString();
    }
//绑定手机号
    @JavascriptInterface
    public void bindMobile(){
        ((Activity)CSGameSDK.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires CSGameSDK.mContext to be an Activity, as the cast shows; the dialog is
                // built on that activity's UI thread.
                BindPhoneDialog bindphone=new BindPhoneDialog(CSGameSDK.mContext,false,"","","","from_red_bag");
                bindphone.show();
            }
        });

    }
    //实名认证
    @JavascriptInterface
    public void realNameAuth(){
        ((Activity)CSGameSDK.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationDialog certf=new CertificationDialog(CSGameSDK.mContext,1.0f, "from_red_bag");
                certf.setParams(-1,false,0);
                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                certf.show();
            }
        });
    }
 //绑定手机号码实名验证
    @JavascriptInterface
    public void bindMobileAndRealName(){
        ((Activity)CSGameSDK.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chains the two flows: real-name auth opens only after this bind-phone dialog is
                // dismissed, however it was closed.
                BindPhoneDialog bindphone=new BindPhoneDialog(CSGameSDK.mContext,false,"", "", "", "from_red_bag");
                bindphone.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Calls the bridge method directly, which posts its own runOnUiThread even
                        // though this listener already runs there.
                        realNameAuth();
                    }
                });

                bindphone.show();    //弹出绑定手机的弹框
            }
        });
    }
    //填写邀请码
    @JavascriptInterface
    public void fillInvitationCode(){
        ((Activity)CSGameSDK.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CSInviteCodeDialog csInviteCodeDialog=new CSInviteCodeDialog(CSGameSDK.mContext);
                csInviteCodeDialog.show();
            }
        });
    }
    /**
     * 分享文字
     * @param title
     * @param text
     */
    @JavascriptInterface
    public void shareText(String title, String text){
        ShareUtils.shareText(CSGameSDK.mContext,title,text);
    }

    /**
     * 绑定微信
     */
    @JavascriptInterface
    public void bindWechat(){
        // Login starts only when the client is installed. Any dialog is dismissed right after
        // WechatUtil.login returns.
        if (CheckClientUtil.isWxInstall(CSGameSDK.mContext)) {
            WechatUtil.login();
            if (mDialog != null)
                mDialog.dismiss();
        } else {
            Toast.makeText(CSGameSDK.mContext, "请安装微信客户端", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * 判断用户是否开通微信绑定方式
     * @return
     */
    @JavascriptInterface
    public String getBindWechatMethod(){
        // Maps WechatUtil.OPEN to "0" when true and "1" when false, for the page to compare.
        if(WechatUtil.OPEN) return "0";
        else return "1";
    }

    /**
     * 跳转微信
     */
    @JavascriptInterface
    public void goWechat(){
        if (CheckClientUtil.isWxInstall(CSGameSDK.mContext)) {
            // Looks up the package's launch intent and reuses only its component in a fresh
            // MAIN/LAUNCHER intent.
            Intent lan = CSGameSDK.mContext.getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets startActivity be called from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(lan.getComponent());
            CSGameSDK.mContext.startActivity(intent);
        } else {
            Toast.makeText(CSGameSDK.mContext, "请安装微信客户端", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * qq客服聊天
     * @param qq
     */
    @JavascriptInterface
    public void contactQQ(String qq){
        if(CheckClientUtil.isQQInstall(CSGameSDK.mContext)){
            // The qq argument is inserted as the uin query value without any encoding.
            CSGameSDK.mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1")));
        }else{
            Toast.makeText(CSGameSDK.mContext, "请安装QQ客户端", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 保存图片
     * @param url
     */
    @JavascriptInterface
    public void saveImg(String url){
        // The download runs only with storage permission; otherwise a toast asks the user to grant
        // it, and no permission is requested here.
        boolean isPerm = PermissionUtil.hasExternalStoragePermission(CSGameSDK.mContext);
        LogUtil.d("是否有存储权限：" + isPerm);
        if (isPerm) {
            DonwloadSaveImg.donwloadImg(CSGameSDK.mContext, url);
        } else {
            Toast.makeText(CSGameSDK.mContext,"请授权存储权限！",Toast.LENGTH_LONG).show();

        }
    }
}
