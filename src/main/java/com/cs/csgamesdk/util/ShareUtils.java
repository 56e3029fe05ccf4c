/*
 * Opens the system share chooser for a piece of plain text.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * Shares text through the system chooser.
     */
    public static void shareText(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        // This flag is needed when context is not an Activity, because starting an activity from
        // any other context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
