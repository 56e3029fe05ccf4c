/*
 * Tests the SDK's two HTTP paths against the test server. JHttpClient's typed post and get must
 * parse into LoginResponse and PrivacyBean; with no active network, it must toast and send
 * nothing. CS93GameSDKMasterAsyTask's doPost and doGet must carry reserved characters through the
 * form intact, and the stored LOGIN_COOKIE must reach only the /users/ paths. A path the server
 * does not answer must be requested three times and end in onCancel with no body. Got records the
 * callbacks of both interfaces so each test can poll its fields.
 */
package com.cs.csgamesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest extends SdkTestBase {

    /**
     * Implements both callback interfaces, so one recorder serves both clients. data holds the
     * typed result, body holds the raw text or a failure note, and cancels counts onCancel calls.
     */
    static class Got<T> implements DataCallback<T>, CSMasterHttpCallBack {
        T data;
        String body;
        int cancels;

        public void onSuccess(T d) { data = d; }
        /**
         * A failure also fills body, so a null body proves that neither a response nor a failure
         * arrived.
         */
        public void onFailure(Throwable e, String content) { body = "failed " + e; }
        public void onResponse(String response) { body = response; }
        public void onCancel() { cancels++; }
    }

    @Test
    public void typedGetAndPostArriveParsedAndNothingIsSentOffline() throws Exception {
        server.addUser("jhttp21", "secret1", null);
        String login = server.baseUrl() + "/api/user/login";
        Got<LoginResponse> post = new Got<>(), offline = new Got<>();
        Got<PrivacyBean> get = new Got<>();
        JHttpClient.post(activity, login, new RequestParams("username", "jhttp21", "password", "secret1"), LoginResponse.class, post);
        JHttpClient.get(activity, server.baseUrl() + "/api/config/get_item_by_id",
                new RequestParams("api_code", "SdkInitDataConfig"), PrivacyBean.class, get);
        // Both requests run at the same time; the test waits until each has been parsed.
        waitFor(() -> post.data != null && get.data != null);
        assertEquals("jhttp21", post.data.getData().getUsername());
        // The config item's base_host must equal the test server's base URL.
        assertEquals(server.baseUrl(), get.data.getData().getBase_host());

        int sent = server.requests("/api/user/login").size();
        // With null active network info, the client sees no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JHttpClient.post(activity, login, new RequestParams(), LoginResponse.class, offline);
        settle();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/api/user/login").size());
        // Neither onSuccess, onResponse nor onFailure ran for the offline call.
        assertTrue(offline.data == null && offline.body == null);
    }

    @Test
    public void postGetRetriesAndTheLoginCookie() throws Exception {
        SharedPreferenceUtil.savePreference(activity, "LOGIN_COOKIE", "sid=c21");
        Map<String, Object> form = new HashMap<>(), query = new HashMap<>();
        form.put("username", "cookie21");
        // "1 +&=" holds a space, a plus, an ampersand and an equals sign. The server reading it
        // back unchanged shows the form was encoded correctly.
        form.put("type", "1 +&=");
        query.put("api_code", "SdkInitDataConfig");
        Got<Object> info = new Got<>(), usersDo = new Got<>(), get = new Got<>(), none = new Got<>();
        CS93GameSDKMasterAsyTask.newInstance().doPost(activity, Constant.USER_INFO, form, null, info);
        CS93GameSDKMasterAsyTask.newInstance().doPost(activity, Constant.HOST + "/users/users_do.php", form, null, usersDo);
        CS93GameSDKMasterAsyTask.newInstance().doGet(activity, Constant.GET_ITEM_BY_ID, query, get);
        CS93GameSDKMasterAsyTask.newInstance().doPost(activity, Constant.HOST + "/api/none21", form, null, none);
        // The unanswered path produces one onCancel instead of a body, so the wait checks cancels
        // for that call.
        waitFor(() -> info.body != null && usersDo.body != null && get.body != null && none.cancels == 1);
        assertTrue(get.body.contains(server.baseUrl() + "/h5/user_protocol"));
        // Three requests reached the unanswered path before the client gave up.
        assertEquals(3, server.requests("/api/none21").size());
        for (String path : new String[]{"/users/user_info.php", "/users/users_do.php", "/api/none21"}) {
            List<Map<String, String>> got = server.requests(path);
            Map<String, String> last = got.get(got.size() - 1);
            assertEquals("cookie21 1 +&=", last.get("username") + " " + last.get("type"));
            // The cookie is expected only under /users/; /api/none21 must arrive without one.
            assertEquals(path.startsWith("/users/") ? "sid=c21" : null, last.get("Cookie"));
        }
        // The cancelled request never received onResponse.
        assertNull(none.body);
    }
}
