/*
 * Fetches an image from a URL on a new background thread, decodes it and writes it as a PNG into
 * the shared Images collection, then reports the result with a toast posted to the main thread.
 * saveToAlbum is also called on its own to store a bitmap already in memory, and then it runs on
 * the caller's thread.
 */
package com.cs.csgamesdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a picture and saves it into the album.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false on every failure, so a bad URL, a network error, undecodable data or
                // a failed write all end in the failure toast.
                boolean saved = false;
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that is not an image, and then the save
                    // is skipped.
                    saved = bitmap != null && saveToAlbum(context, bitmap);
                } catch (Exception e) {
                    LogUtil.e("donwloadImg: " + e);
                }
                final String msg = saved ? "图片已保存到相册" : "图片保存失败";
                // A toast needs a thread with a Looper, so the message is posted to the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the bitmap as a PNG into the pictures collection; false when it could not be written.
     */
    static boolean saveToAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cs_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when no row could be created, and then nothing is written.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.e("saveToAlbum: " + e);
            return false;
        }
    }
}
