/*
 * Base of the register captcha dialogs. Each time the dialog starts, it posts its captcha_type to
 * the captcha endpoint. On code "1" it keeps the returned token and shows the question. A confirm
 * tap then closes the dialog and hands the token and the answer as JSON to the listener.
 * Subclasses change the layout, how the question is shown and how the answer is read by overriding
 * layoutName, showChallenge and answer; this base reads typed text.
 */
package com.cs.verificationcode.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A register captcha: on show it fetches a challenge of its type, and on confirm hands
 * {"token":...,"answer":...} to the listener. This base asks a typed answer to a shown question.
 */
public abstract class CaptchaDialog extends Dialog {

    public interface OnResultsListener {
        void onResultsClick(String text);
    }

    /**
     * Sent as captcha_type; each subclass fixes it in its constructor.
     */
    private final int mType;
    private OnResultsListener mListener;
    /**
     * Null until a challenge has loaded; confirm uses this to decide between submitting and
     * reloading.
     */
    private String mToken;

    protected CaptchaDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    public void setOnResultsListener(OnResultsListener l) {
        mListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layoutName is resolved here, so a subclass's override picks the whole layout, which must
        // contain btn_captcha_confirm.
        setContentView(ResourceUtil.getLayoutId(getContext(), layoutName()));
        view("btn_captcha_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so reopening fetches a new challenge and replaces the token.
        load();
    }

    private void load() {
        Map<String, Object> map = new HashMap<>();
        map.put("captcha_type", mType);
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.CAPTCHA, map, "", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject data = object.getJSONObject("data");
                // Success needs both code "1" and a data object; otherwise the server's msg is
                // shown and the token stays as it was.
                if ("1".equals(object.getString("code")) && data != null) {
                    mToken = data.getString("token");
                    showChallenge(data.getString("question"));
                } else {
                    CommonUtil.showMessage(getContext(), object.getString("msg"));
                }
            }

            @Override
            public void onCancel() {
                // A network failure leaves the dialog open with no challenge.
                CommonUtil.showMessage(getContext(), "网络异常，请稍后重试");
            }
        });
    }

    private void confirm() {
        // Without a token, a tap retries the fetch instead of sending a result.
        if (mToken == null) {
            load();
            return;
        }
        // fastjson's ordered constructor keeps insertion order, so the text reads
        // {"token":"t","answer":"a"} with the token first.
        JSONObject result = new JSONObject(true);
        result.put("token", mToken);
        result.put("answer", answer());
        // The dialog closes before the listener runs; with no listener set, the result is dropped.
        dismiss();
        if (mListener != null) {
            mListener.onResultsClick(result.toJSONString());
        }
    }

    protected View view(String idName) {
        // Looks up a view by its resource name rather than by a generated id.
        return findViewById(ResourceUtil.getId(getContext(), idName));
    }

    protected String layoutName() {
        return "cs_dialog_captcha_text";
    }

    protected void showChallenge(String question) {
        ((TextView) view("tv_captcha_question")).setText(question);
    }

    protected String answer() {
        // Surrounding spaces are trimmed, so " 12 " answers "12".
        return ((EditText) view("et_captcha_answer")).getText().toString().trim();
    }
}
