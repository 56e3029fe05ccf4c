/*
 * Shows the current notice held by the NoticeBean singleton. initViews puts its title in a text
 * view and renders its content as HTML in a WebView. The confirm button opens the notice link in
 * another app, and the close button dismisses the dialog.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.entity.NoticeBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

@Content("cs_dialog_notice")
public class NoticeDialog extends  AbsDialog{

	private Context mContext;
	public NoticeDialog(Context context) {
		super(context, 0.8240741F);
		mContext = context;
	}
	private CSCallback<LoginResponse> mLoginCallback;
	 
	@ViewField("bt_notice")
	private Button mButton;
	
	@ViewField("tv_title")
	TextView textView; 
	
	@ViewField("wv_notice_content")
	WebView mWebView; 
	
	@Override
	protected void initViews() {

		String notice_title= NoticeBean.getInstance().getData().getTitle();
		String notice_content= NoticeBean.getInstance().getData().getContent();
		
		textView.setText(notice_title);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is enabled so scripts in the notice HTML run, while zooming is turned off
		// entirely.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);  //设置是否支持变焦
		webSettings.setBuiltInZoomControls(false);//是否使用内置的缩放机制
		webSettings.setDisplayZoomControls(false); //是否显示缩放按钮

		// The base and history URLs are null, and the content is treated as UTF-8 HTML.
		mWebView.loadDataWithBaseURL(null, notice_content, "text/html", "utf-8", null);
	}
	@Click("bt_notice")
	private void determine(View v){//去跳转
			String link= NoticeBean.getInstance().getData().getLink();
			NoticeBean.getInstance().getData().getForce_open();
			Uri uri =Uri.parse(link);
			// An empty link does nothing. Any other link is handed by ACTION_VIEW to whichever app
			// handles it, and this dialog stays open.
			if(!link.equals("")){
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(intent);
			}
	}
	@Click("bt_close")
	private void close(View v){
			dismiss();
	}
}
