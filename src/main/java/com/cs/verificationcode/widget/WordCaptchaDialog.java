package com.cs.verificationcode.widget;

import android.content.Context;

/**
 * Character captcha (captcha_type 2): type the characters shown.
 */
public class WordCaptchaDialog extends CaptchaDialog {

    public WordCaptchaDialog(Context context) {
        super(context, 2);
    }
}
