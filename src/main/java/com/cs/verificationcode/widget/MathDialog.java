package com.cs.verificationcode.widget;

import android.content.Context;

/**
 * Arithmetic captcha (captcha_type 3): type the result of the sum shown.
 */
public class MathDialog extends CaptchaDialog {

    public MathDialog(Context context) {
        super(context, 3);
    }
}
