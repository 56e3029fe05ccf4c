package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.dialog.MobileBindDialog;
import com.cs.csgamesdk.util.annotations.Content;

/**
 * Phone binding opened from the user-centre page: the same dialog as MobileBindDialog. The callers'
 * other arguments (a flag, three texts and where it was opened from) change nothing in it.
 */
@Content("cs_dialog_mobile_bind")
public class BindPhoneDialog extends MobileBindDialog {

    public BindPhoneDialog(Context context, boolean flag, String text1, String text2, String text3, String from) {
        super(context);
    }
}
