/*
 * Asks for confirmation before opening a stored URL outside the app. Accepting appends the saved
 * access token, the current game id and the saved referer as query parameters, starts an
 * ACTION_VIEW intent and dismisses. Cancel only dismisses.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

/**
 * @Name: 跳转页面的提示框
 */
@Content("cs_dialog_jump_tip")
public class JumpTipDialog extends AbsDialog {
    @ViewField("tv_title")
    TextView textView;
    private final Context mContext;
    private String url;

    public JumpTipDialog(Context context, String url) {
        super(context, 0.6697531f, 0.6027778f);
        this.mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        textView.setText("跳转提示");
    }

    @Click("bt_jump_cancel")
    private void cancel(View v) {
        dismiss();
    }

    @Click("bt_go_to_jump")
    private void jump(View v) {
        // Missing preferences fall back to empty strings, so the parameters are still appended,
        // with empty values.
        String accessToken = (String) SharedPreferenceUtil.getPreference(mContext, "accessToken", "");
        String gameId = CSGameSDK.mGameParams.getGameId();
        String referer = (String) SharedPreferenceUtil.getPreference(mContext, "referer", "");
        //添加参数
        if(!TextUtils.isEmpty(url)){
            // Joins with ? when the URL has no query yet, otherwise with &. Example: page becomes
            // page?access_token=T&game_id=G&referer=R, and page?a=1 becomes
            // page?a=1&access_token=T&game_id=G&referer=R.
            if(!url.contains("?")){
                url += "?access_token="+accessToken+"&game_id="+gameId+"&referer="+referer;
            }else{
                url +="&access_token="+accessToken+"&game_id="+gameId+"&referer="+referer;
            }
        }
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //使用非activity的context打开浏览器需要设置FLAG
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Dismissed only after startActivity returns, so the dialog closes once the viewer has
        // been launched.
        dismiss();
    }
}
