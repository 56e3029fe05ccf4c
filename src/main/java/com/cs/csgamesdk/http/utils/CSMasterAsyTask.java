/*
 * Sends one HTTP request off the UI thread and hands the body back on it. doPost and doGET store
 * the callback and start the AsyncTask. doInBackground picks POST or GET by how many arguments it
 * got, adds a stored login cookie for two specific addresses, and makes up to three attempts until
 * a 200 reply is read. onPostExecute then calls onResponse with the text, or onCancel on failure;
 * onCancelled calls onCancel on cancellation. Either path clears the callback so it fires once.
 * Since an AsyncTask can execute only once, each request needs a fresh instance from newInstance.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类,以异步方式发请求
 *
 */
public class CSMasterAsyTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = "task";

    /**
     * 50,000 ms applies only to connecting; no read timeout is set here.
     */
    private static final int TIME_OUT = 50 * 1000;
    /**
     * Total attempts, not extra retries: the loop in doInBackground runs at most three times.
     */
    private static final int MAX_RETRY_TIME = 3;
    private static final String SERVLET_POST = "POST";

    /**
     * Counts attempts in doInBackground and is never reset, which is one more reason an instance
     * serves a single request.
     */
    private int retryCount = 0;
    private CSMasterHttpCallBack callBack;

    private Context mContext;

    private static final int BUFFER_SIZE = 8 << 10;

    public static CSMasterAsyTask newInstance() {

        return new CSMasterAsyTask();
    }

    /**
     * 把Map里面的参数转化为字符串
     *
     * @param paramMap
     */
    public static String prepareParam(Map<String, Object> paramMap) {

        StringBuffer sb = new StringBuffer();
        // An empty map yields "", so a POST sends an empty body. Example: {a=1, b="x y"} gives
        // "a=1&b=x+y" in the map's iteration order; keys are appended without encoding.
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                // A null value throws NullPointerException here; doInBackground catches it as a
                // failed attempt. Pair order follows the map's key iteration. Values are URL-encoded.
                String value;
                try {
                    value = URLEncoder.encode(paramMap.get(key).toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 从字节流里面读取字节
     *
     * @param inputStream
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {

        // Reads in 1 KB chunks until read returns -1, then closes the input stream before
        // returning the collected bytes.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        inputStream.close();
        baos.close();
        return data;
    }

    /**
     * Passing two arguments to execute makes params.length 2, which selects the POST path in
     * doInBackground; a null map becomes an empty one, so prepareParam always receives a map.
     */
    public void doPost(Context context, String url,
                       Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        this.mContext = context;
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        this.execute(url, paramMap);
    }

    public void doGET(String url,
                      Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        // The third argument makes params.length 3, which selects the GET path. The path is chosen
        // by the count, not by the "GET" value. The map travels as the URL's query string.
        String query = prepareParam(paramMap);
        this.execute(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, paramMap, "GET");
    }

    @Override
    protected String doInBackground(Object... params) {

        String result = null;
        //当返回结果为null并且没有超过最大请求次数的时候，执行异步任务请求数据
        while (result == null && retryCount < MAX_RETRY_TIME) {
            HttpURLConnection urlConn = null;
            // Cancellation is checked before every attempt, so a cancelled task stops retrying,
            // and onCancelled reports it.
            if (this.isCancelled()) {
                return null;
            }
            try {

                URL url = new URL(resolveUrl((String) params[0]));
                urlConn = (HttpURLConnection) url.openConnection();
                // The cookie is chosen from the unresolved URL in params[0], which for doGET
                // already includes the query string.
                setCookie((String) params[0], urlConn);
                urlConn.setConnectTimeout(TIME_OUT);
                if (params.length <= 2) {
                    urlConn.setDoOutput(true);
                    urlConn.setUseCaches(false);
                    urlConn.setRequestMethod(SERVLET_POST);
                    urlConn.setInstanceFollowRedirects(true);
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.connect();
                    // The body is this encoded pair string written as UTF-8 bytes; no content type
                    // header is set here.
                    String paramStr = prepareParam((HashMap<String, Object>) params[1]);
                    L.e("tag", "请求参数：" + ((Map<?, ?>) params[1]).keySet());
                    DataOutputStream dos = new DataOutputStream(urlConn
                            .getOutputStream());
                    dos.write(paramStr.getBytes(StandardCharsets.UTF_8));
                    dos.flush();
                    dos.close();
                } else {
                    // doGET has already put the map into the URL.
                    urlConn.setUseCaches(false);
                    urlConn.setRequestMethod("GET");
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.connect();
                }

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // leaves result null and triggers another attempt. An empty 200 body gives "",
                // which ends the loop because it is not null.
                if (urlConn.getResponseCode() == 200) {

                    byte[] data = readStream(urlConn.getInputStream());
                    result = new String(data, StandardCharsets.UTF_8);
                    Log.e("tag", "Post请求方式成功，返回数据" + data.length + "字节");
                } else {
                    Log.i("tag", "Post方式请求失败");
                    result = null;
                }
            } catch (ProtocolException e) {
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                result = null;
            } catch (IOException e) {
                Log.e("tag", "CSMasterAsyTask-IOException");
                result = null;
            } catch (Exception e) {
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
                result = null;
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            // Incremented after every attempt, whether it succeeded or not; after three failures
            // the loop ends and null is returned.
            retryCount++;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Logs only when result is null or empty.
        if (TextUtils.isEmpty(result)) {
            L.d("csgame", result);
        }
        //进行UI操作
        if (callBack != null && !this.isCancelled()) {
            // An empty string still goes to onResponse; only null becomes onCancel.
            if (result != null) {
                callBack.onResponse(result);
            } else {
                callBack.onCancel();
            }
            // Cleared so that onCancelled or a later call cannot invoke the callback again.
            this.callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        L.e("tag", "onCancelled的callBack不为空");
        if (callBack != null) {
            Log.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            this.callBack = null;
        }
    }

    /**
     * The address a request really goes to; the cookie is still chosen by the URL as given.
     */
    protected String resolveUrl(String url) {
        // Returning the input unchanged keeps the address and the cookie key the same string
        // unless a subclass overrides this.
        return url;
    }

    private void setCookie(String urlpath, HttpURLConnection urlConn) {
        // Matching uses exact string equality, so a URL with an added query string or a trailing
        // slash gets no cookie. A match sends the stored LOGIN_COOKIE preference, or "" if none is
        // stored.
        if (urlpath.equals(Constant.USER_INFO) || urlpath.equals("https://www.sdk-host.example/users/users_do.php")) {
            urlConn.setRequestProperty("Cookie", (String) SharedPreferenceUtil.getPreference(mContext, "LOGIN_COOKIE", ""));

        }
    }
}
