/*
 * Shows a prompt about changing real-name verification details, with a server-supplied HTML
 * message rendered in a WebView. The keep button reports false and the change button reports true
 * to the optional listener, and both then clear the WebView. Neither button dismisses the dialog
 * itself.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

/**
 * 修改实名认证信息提示弹窗
 */
@Content("cs_dialog_rename_switchbind")
public class SwitchBindRealNameDialog extends AbsDialog {

    private final Context mContext;
    String msg;
    private CSCallback<LoginResponse> mLoginCallback;
    @ViewField("bt_determine")
    private Button mButton;

    @ViewField("web_content")
    WebView webContent;

    @ViewField("tv_title")
    TextView tvTitle;

    /**
     * Optional. When it is null the buttons report nothing but still clear the WebView.
     */
    private OnDismissListener listener;

    public interface  OnDismissListener{
        void onDismiss(boolean isChangeName);
    }

    public SwitchBindRealNameDialog(Context context,String msg) {
        super(context,1.4276316f,1.2055556f);
        mContext = context;
        this.msg = msg;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("修改实名认证信息");
        // msg is rendered as UTF-8 HTML with no base URL, so any relative links in it have no base
        // to resolve against.
        webContent.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    //保持原实名认证信息
    @Click("bt_keep_idcard")
    private void keepIdCard(View v) {
        // false means the user keeps the existing verification details.
        if (listener!=null){
            listener.onDismiss(false);
        }
        if(webContent!=null){
            webContent.removeAllViews();
            webContent.clearView();
        }
    }

    //修改实名认证信息
    @Click("bt_change_idcard")
    private void changeIdCard(View v) {
        // true means the user chose to change the verification details.
        if (listener!=null){
            listener.onDismiss(true);
        }
        if(webContent!=null){
            webContent.removeAllViews();
            webContent.clearView();
        }

    }


}
