/*
 * Shows a consent dialog that cannot be cancelled. It explains the agreement terms and lists what
 * the requested permissions are for. Two bracketed titles in the text are blue, non-underlined
 * links, and each one opens the Agreement activity with its own type code. Agreeing closes the
 * dialog and saves a "has_agree_guide" flag through SharedPreferenceUtil. Denying opens a
 * confirmation alert, and confirming there ends the process.
 */
package com.lib.jsmaster.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.dialog.AbsDialog;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.Agreement;

@Content("cs_guide")
public class JSGuideDialog extends AbsDialog {

    @ViewField("tv_guide_content")
    private TextView mTvContent;
    @ViewField("tv_guide_permission")
    private TextView mTvPermission;

    public JSGuideDialog(Context context){
        super(context);
    }

    @Override
    protected void initViews() {
        // Neither the back key nor a touch outside can close the dialog, so it can only be left
        // through the agree or deny button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        showContent();
        String tipPM = "存储权限：实现账号、图片的缓存和使用，图片的保存和分享；\n" +
                "设备信息：读取设备唯一标识用于保护账号安全和福利发放；";
        mTvPermission.setText(tipPM);
    }

    private void showContent() {
        String user = "《用户协议》";
        String privacy = "《隐私政策》";
        String content = "在您使用我们服务前，请您务必审慎阅读、充分理解游戏用户" + user + "和" + privacy + "的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。为了提供完整的游戏体验，我们会向您申请必要的权限和信息，如您已详细阅读并同意游戏用户注册服务协议和隐私政策，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。权限和信息包括：";

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // Both link spans keep the default link drawing from super but turn off the underline, so
        // colour comes only from the blue foreground spans.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWebActivity("yhxy");
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWebActivity("ysxy");
            }
        };
        // Each span runs from the title's first index to that index plus its length. For example,
        // a title starting at 20 with 6 characters covers 20 to 26. Each bracketed title appears
        // once in content, so the first match is the one the user sees.
        builder.setSpan(clickableSpan1,content.indexOf(user),getIndexInString(content,user), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2,content.indexOf(privacy),getIndexInString(content,privacy), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Separate span objects are needed for the two ranges, because setting the same span
        // instance a second time moves it instead of copying it.
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLUE);
        builder.setSpan(span1,content.indexOf(user),getIndexInString(content,user), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2,content.indexOf(privacy),getIndexInString(content,privacy), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight stops the tapped link from flashing a background colour.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mTvContent.setText(builder);
    }

    // End index (exclusive) of data's first occurrence in content
    private int getIndexInString(String content,String data){
        return content.indexOf(data) + data.length();
    }

    @Click("btn_guide_deny")
    private void deny(View view){
        // The negative button has a null listener, so it only closes the alert and leaves the
        // guide dialog open.
        new AlertDialog.Builder(getContext())
                .setTitle("温馨提示")
                .setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏！是否确认取消授权并退出游戏？")
                .setNegativeButton("我再看看", null)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The process is killed first, and System.exit follows in case the call
                        // returns.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .show();
    }

    @Click("btn_guide_agree")
    private void agree(View view){
        dismiss();
        // The flag is saved only on agree, so denying or ending the process leaves it unset.
        SharedPreferenceUtil.savePreference(getContext(),"has_agree_guide",true);
    }

    private void showWebActivity(String type){
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        // The type is "yhxy" for the user agreement link and "ysxy" for the privacy policy link.
        intent.putExtra("type",type);
        getContext().startActivity(intent);
    }
}
