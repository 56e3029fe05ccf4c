/*
 * Slider captcha: the server's question is a number that positions the gap marker, and the answer
 * is the user's slider position as text.
 */
package com.cs.verificationcode.widget;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Slider captcha (captcha_type 1): slide the lower thumb under the marked gap (0..100).
 */
public class BlockPuzzleDialog extends CaptchaDialog {

    public BlockPuzzleDialog(Context context) {
        super(context, 1);
    }

    @Override
    protected String layoutName() {
        return "cs_dialog_captcha_slider";
    }

    /**
     * The question must be an integer once trimmed; anything else throws NumberFormatException.
     */
    @Override
    protected void showChallenge(String question) {
        ((SeekBar) view("sb_captcha_gap")).setProgress(Integer.parseInt(question.trim()));
    }

    @Override
    protected String answer() {
        // A slider left at 42 answers "42".
        return String.valueOf(((SeekBar) view("sb_captcha")).getProgress());
    }
}
