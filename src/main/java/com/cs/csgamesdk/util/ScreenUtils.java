/*
 * Captures a dialog's window as a bitmap and stores it through DonwloadSaveImg.saveToAlbum on the
 * calling thread.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenUtils {

    /**
     * Draws the dialog's window into a bitmap and saves it into the album.
     */
    public static void screenShot(Context context, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // A window that is not yet laid out has zero size, and createBitmap rejects a zero width
        // or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtil.e("screenShot: the dialog is not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (!DonwloadSaveImg.saveToAlbum(context, bitmap)) {
            LogUtil.e("screenShot: not saved");
        }
    }
}
