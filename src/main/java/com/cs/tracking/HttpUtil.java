/*
 * Sends tracking data by HTTP POST with a JSON body, each request on a new thread. The status code
 * and body text, or the exception text, go to the listener on that same thread. sendPostRequest
 * turns a map into one JSON object; sendPostRequestMulti wraps already-serialised rows into a JSON
 * array.
 */
package com.cs.tracking;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Posts tracking rows as JSON on a background thread and hands the answer to the listener.
 */
public class HttpUtil {

    public static void sendPostRequest(String url, Map<String, Object> map, HttpCallbackListener listener) {
        // A map holding only a→1 is sent as {"a":1}.
        post(url, new JSONObject(map).toString(), listener);
    }

    /**
     * The rows are JSON objects as stored, sent together as one JSON array.
     */
    public static void sendPostRequestMulti(String url, List<String> rows, HttpCallbackListener listener) {
        // Two rows {"a":1} and {"b":2} become [{"a":1},{"b":2}]; an empty list sends [].
        post(url, "[" + TextUtils.join(",", rows) + "]", listener);
    }

    private static void post(final String url, final String body, final HttpCallbackListener listener) {
        // Callbacks run on this worker thread, not the main thread, so a listener must switch
        // threads before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // Connecting and each read give up after 10 seconds, which ends in the
                    // exception branch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Status 400 and above is read from the error stream, which can be null; the
                    // body is then empty text.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                        in.close();
                    }
                    conn.disconnect();
                    listener.response(bytes.toString("UTF-8"), code, null);
                } catch (Exception e) {
                    // Any failure, including a timeout or a bad address, reports code -1, a null
                    // body and the exception text.
                    listener.response(null, -1, e.toString());
                }
            }
        }).start();
    }
}
