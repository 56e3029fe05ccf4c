package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS code countdown: the button is disabled and shows the seconds left, then gets its text back.
 */
public class AuthCodeTimer extends CountDownTimer {

    private final TextView mButton;
    private final CharSequence mText;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
