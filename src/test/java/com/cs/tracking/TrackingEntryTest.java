/*
 * Tests the tracking pipeline. TrackingEntry sends one row per event to pointBase, rows that fail
 * to send are kept in the DBManager database, and Resend posts stored rows to pointBaseBatch. rows
 * filters pointBase bodies by this test's game id and type and reads named field[] or tag[]
 * values; batches gives the size of each batch body that holds old22 rows. The first two tests
 * reset the static singletons and the isStop flag before starting. The last test maps response
 * strings and HTTP codes to HttpCallbackListener results.
 */
package com.cs.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class TrackingEntryTest extends SdkTestBase {

    /**
     * A game id unique per run, so rows from other runs on the shared server are filtered out.
     */
    private final String game = "g22_" + System.nanoTime();

    /** Per row of this game and type that reached pointBase: the named field[] or tag[] values. */
    private List<String> rows(String type, String... names) {
        List<String> out = new ArrayList<>();
        for (String body : server.tracking("/metrics-httpserver/v1/pointBase")) {
            JSONObject row = JSON.parseObject(body);
            if (game.equals(row.get("tag[game_id]")) && type.equals(row.get("tag[type]"))) {
                String v = "";
                for (String n : names) {
                    // field[n] is preferred and tag[n] used when it is absent; if both are
                    // missing, the text null is appended.
                    v += " " + row.getOrDefault("field[" + n + "]", row.get("tag[" + n + "]"));
                }
                // trim drops the leading space the loop adds; e.g. channel and department_id give
                // "ch22 co22".
                out.add(v.trim());
            }
        }
        return out;
    }

    /** Sizes of the batches of this test's old rows that reached pointBaseBatch. */
    private List<Integer> batches() {
        List<Integer> out = new ArrayList<>();
        for (String body : server.tracking("/metrics-httpserver/v1/pointBaseBatch")) {
            if (body.contains("old22")) {
                out.add(JSON.parseArray(body).size());
            }
        }
        return out;
    }

    @Test
    public void rowsReachTheServerAndStayUntilItTakesThem() throws Exception {
        // instance is private, so reflection clears it and getInstance below builds a fresh
        // TrackingEntry.
        Field instance = TrackingEntry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Resend.instance = null;
        TrackingEntry.isStop = false;
        TrackingEntry entry = TrackingEntry.getInstance();
        try {
            // 101 stored rows: the first batch is expected to carry 100 and the last row to come
            // in a later batch of 1.
            for (int i = 0; i < 101; i++) {
                DBManager.getInstance().insert(activity, "{\"old22\":" + i + "}");
            }
            entry.start(activity, game, "ch22", "co22");
            entry.init(activity);
            entry.trackActiveEvent(activity);
            entry.trackLoginEvent(activity, "u22");
            entry.trackRegistEvent(activity, "u22");
            entry.trackEnterGameEvent(activity, "r1", "hero", "s1");
            entry.trackCreateRoleEvent(activity, "u22", "r2", "mage", "s2");
            entry.trackRoleLevelUpEvent(activity, "u22", "r3", "elf", "s3", "30", "2");
            entry.trackMakeOrderEvent(activity, "u22", "o22");
            entry.trackCustomEvent(activity, "ev", "7", "custom22");
            // Waits for the rows of the last events and for the first batch before checking
            // everything.
            waitFor(() -> rows("sdk_event").size() == 1 && rows("sdk_order").size() == 1 && batches().size() == 1);
            // Each bracketed list is one event type holding one row, so an event sent twice or
            // lost changes the string.
            assertEquals("[ch22 co22 " + Build.MODEL + "][sdk_online][sdk_active][u22][u22]"
                    + "[s1 r1 hero][s2 r2 mage u22][s3 r3 elf 30 2][u22 o22][ev 7 custom22]",
                    "" + rows("sdk_open", "channel", "department_id", "device_model") + rows("sdk_online", "type")
                    + rows("sdk_active", "type") + rows("sdk_login", "user_id") + rows("sdk_reg", "user_id")
                    + rows("sdk_enter_game", "server_id", "role_id", "role_name")
                    + rows("sdk_role", "server_id", "role_id", "role_name", "username")
                    + rows("sdk_level", "server_id", "role_id", "role_name", "role_level", "role_vip")
                    + rows("sdk_order", "username", "order_id") + rows("sdk_event", "event_type", "event_value", "event_content"));
            assertEquals(100, (int) batches().get(0));

            // While the server fails, the logout row must be logged under RESEND and kept in the
            // database. After the server recovers, that row must reach pointBase and the database
            // must empty.
            server.setTrackingFailing(true);
            entry.trackLogoutEvent(activity, "late22");
            waitFor(() -> ShadowLog.getLogsForTag("RESEND").stream().anyMatch(l -> l.msg.contains("late22")));
            server.setTrackingFailing(false);
            assertTrue(DBManager.getInstance().getList(activity).stream().anyMatch(r -> r.contains("late22")));
            waitFor(() -> batches().size() == 2 && rows("sdk_logout").size() == 1 && DBManager.getInstance().getList(activity).isEmpty());
            assertEquals(1, (int) batches().get(1));
        } finally {
            server.setTrackingFailing(false);
            entry.onDestroy(activity);
            TrackingEntry.isStop = true;
            instance.set(null, null);
        }
    }

    @Test
    public void aResendIsNotSentAgainWhileItWaitsForItsAnswer() throws Exception {
        TrackingEntry.isStop = true;
        Resend.instance = null;
        Resend resend = Resend.getInstance();
        DBManager.getInstance().insert(activity, "{\"wait22\":\"" + game + "\"}");
        resend.initResend(activity);
        TreeMap<String, Object> row = new TreeMap<>();
        row.put("tag[game_id]", game);
        row.put("tag[type]", "sdk_wait");
        resend.add(row);
        // Both calls are made while this thread holds the server object's lock. The test expects
        // the second call to send nothing while the first still waits for its answer.
        synchronized (server) {
            resend.resendInDatabase(activity);
            resend.resendInDatabase(activity);
        }
        waitFor(() -> DBManager.getInstance().getList(activity).isEmpty());
        synchronized (server) {
            resend.resendLogic(activity);
            resend.resendLogic(activity);
        }
        waitFor(() -> rows("sdk_wait").size() > 0);
        // settle gives any duplicate time to arrive before the counts are checked.
        settle();
        assertEquals(1, rows("sdk_wait").size());
        assertEquals(1, server.tracking("/metrics-httpserver/v1/pointBaseBatch").stream().filter(b -> b.contains(game)).count());
    }

    @Test
    public void httpCodesMapToTheirMessages() {
        final List<String> heard = new ArrayList<>();
        HttpCallbackListener listener = new HttpCallbackListener() {
            public void callbackSuccess(org.json.JSONObject o) { heard.add("ok " + o.optInt("code")); }
            public void callbackError(String error) { heard.add(error); }
        };
        // Valid JSON with 200, non-JSON with 200, a transport error with code -1, then each status
        // code. The expected list gives the message each case maps to; 404 has no message of its
        // own and gives the unknown-code text.
        listener.response("{\"code\":0}", 200, null);
        listener.response("<html>", 200, null);
        listener.response(null, -1, "refused");
        for (int code : new int[]{408, 500, 502, 503, 504, 404}) {
            listener.response("", code, null);
        }
        assertEquals("[ok 0, JSONException, refused, client timeout 408, server error 500, bad gateway 502, "
                + "unavailable 503, gateway timeout 504,  **unknown response code**.]", heard.toString());
    }
}
