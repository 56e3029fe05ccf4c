/*
 * Keeps one device identifier under the preference key JSUNIQUEID, with a copy in the file
 * .jsunique at the external storage root when write permission is granted. The callback form of
 * getUniqueId looks in preferences first, then in the file. Only when both are empty does it ask
 * the server at Constant.URL_DEVICEID, falling back to a locally generated "93wgames_" plus a
 * random UUID. A server or generated value is saved to both places before callBack receives it.
 * The synchronous getUniqueId only reads and never requests or generates, so it can return an
 * empty string.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class UniqueIDUtil {
    public static void getUniqueId(final Context context, final CSCallback<String> callBack){
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "JSUNIQUEID","");
        if(TextUtils.isEmpty(uniqueid)){
            // A value found in the file is copied back into preferences, so later lookups stop at
            // the first step.
            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator+".jsunique");
                if(!TextUtils.isEmpty(uniqueid)){
                    SharedPreferenceUtil.savePreference(context, "JSUNIQUEID",uniqueid);
                }
            }
        }
        Log.d("csgame","uniqueid:" + uniqueid);
        // onSuccess always receives code 1, whether the ID came from storage, from the server or
        // from local generation. If the request is cancelled, onCancel does nothing and callBack
        // is never called.
        if(TextUtils.isEmpty(uniqueid)){
            final HashMap<String, Object> params = new HashMap<>();
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.URL_DEVICEID, params, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String data) {
                    try{
                        JSONObject jsonObject = new JSONObject(data);
                        // The server value is accepted only when code is the string "1" and
                        // data.unique_id is non-empty. If the data object is missing,
                        // optJSONObject returns null, and the resulting NullPointerException is
                        // handled by the catch below like any other failure.
                        if("1".equals(jsonObject.optString("code")) && !TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("unique_id"))){
                            Log.e("tag","response:" + data);
                            SharedPreferenceUtil.savePreference(context, "JSUNIQUEID",jsonObject.optJSONObject("data").optString("unique_id"));

                            String path = UniqueIDUtil.getSDPath();
                            if (UniqueIDUtil.verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                                UniqueIDUtil.writeFile(path + File.separator+".jsunique",jsonObject.optJSONObject("data").optString("unique_id"));
                            }

                            callBack.onSuccess(1, jsonObject.optJSONObject("data").optString("unique_id"));
                        }else{

                            // Any other reply falls back to the fixed prefix followed by a random
                            // UUID string, so the result is never empty.
                            String uuid = "93wgames_" + UUID.randomUUID().toString();

                            SharedPreferenceUtil.savePreference(context, "JSUNIQUEID",uuid);

                            String path = UniqueIDUtil.getSDPath();
                            if (UniqueIDUtil.verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                                UniqueIDUtil.writeFile(path + File.separator+".jsunique",uuid);
                            }

                            callBack.onSuccess(1,uuid);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        String uuid = "93wgames_" + UUID.randomUUID().toString();
                        SharedPreferenceUtil.savePreference(context, "JSUNIQUEID",uuid);

                        String path = UniqueIDUtil.getSDPath();
                        if (UniqueIDUtil.verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                            UniqueIDUtil.writeFile(path + File.separator+".jsunique",uuid);
                        }

                        callBack.onSuccess(1,uuid);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }else{
            callBack.onSuccess(1,uniqueid);
        }
    }

    /**
     * Unlike the callback form, this method returns a value read from the file without saving it
     * to preferences.
     */
    public static String getUniqueId(Context context){
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "JSUNIQUEID","");
        if(TextUtils.isEmpty(uniqueid)){
            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator+".jsunique");
            }
        }
        return uniqueid;
    }

    /**
     * Returns "" when external storage is not mounted, and callers test for that with
     * TextUtils.isEmpty before building the file path.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? "" : sdDir.toString();
    }

    /**
     * Only checks WRITE_EXTERNAL_STORAGE and never requests it, so without the permission the file
     * steps are skipped.
     */
    public static boolean verifyStoragePermissions(Context context) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {//有权限
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates any missing parent directories and the file, then overwrites any previous content
     * with data encoded as UTF-8. Errors are caught and printed, and the method returns true on
     * every path, so the result does not show whether the write succeeded.
     */
    public static boolean writeFile(String filePath,String data){
        File f = new File(filePath);
        File fileparent = new File(f.getParent());
        if (!fileparent.exists()) {
            fileparent.mkdirs();
        }
        if (!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));

            bos.write(data.getBytes(StandardCharsets.UTF_8));
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;

    }

    /**
     * Returns "" when the path is missing or is not a regular file. The content is read in
     * 1024-byte chunks, each decoded with the platform default charset. If an exception occurs
     * partway through, whatever was read so far is returned.
     */
    public static String readFile(String filePath){
        File f = new File(filePath);
        if (!f.exists() || !f.isFile()){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(f));

            byte[] temp = new byte[1024];

            int len;

            while ((len = bis.read(temp)) > 0) {

                sb.append(new String(temp, 0, len));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

}
