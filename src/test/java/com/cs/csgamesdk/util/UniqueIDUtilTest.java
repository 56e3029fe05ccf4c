/*
 * Checks the order in which UniqueIDUtil.getUniqueId finds a device id. It tries the JSUNIQUEID
 * preference first, then the .jsunique file on external storage once write permission is granted,
 * then the server's /api/device/unique_id, and last a local id starting with 93wgames_. ask stores
 * a preference value, calls getUniqueId and waits for exactly one callback.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.sdk.CSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniqueIDUtilTest extends SdkTestBase {

    /** Asks for the id with the given one stored and waits for the one answer. */
    private String ask(String stored) throws Exception {
        SharedPreferenceUtil.savePreference(activity, "JSUNIQUEID", stored);
        List<String> ids = new ArrayList<>();
        UniqueIDUtil.getUniqueId(activity, new CSCallback<String>() {
            public void onSuccess(int code, String id) { ids.add(id); }
            public void onFailure() { ids.add("failure"); }
        });
        waitFor(() -> !ids.isEmpty());
        settle();
        // settle after the first answer gives a second callback time to arrive, so the size check
        // catches a double call.
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    @Test
    public void preferenceThenFileThenServerThenRandom() throws Exception {
        int asked = server.requests("/api/device/unique_id").size();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(UniqueIDUtil.getSDPath(), ".jsunique");
        UniqueIDUtil.writeFile(file.getPath(), "file24");
        assertEquals("kept24", ask("kept24"));
        // Without storage permission the file is passed over, and a long id comes back instead of
        // file24.
        assertTrue(ask("").length() > 10);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("file24", ask(""));
        assertEquals("file24", SharedPreferenceUtil.getPreference(activity, "JSUNIQUEID", ""));

        file.delete();
        String id = ask("");
        assertTrue(id.length() > 10 && !id.startsWith("93wgames_"));
        // Joining the two values checks both stores at once: the server id is saved to the
        // preference and also written to the file.
        assertEquals(id + id, SharedPreferenceUtil.getPreference(activity, "JSUNIQUEID", "") + UniqueIDUtil.readFile(file.getPath()));

        server.setUniqueId(false);
        file.delete();
        id = ask("");
        assertTrue(id.startsWith("93wgames_"));
        assertEquals(id, UniqueIDUtil.readFile(file.getPath()));
        // Of the five asks, the one answered by the preference and the one answered by the file
        // made no server request, so three requests were added.
        assertEquals(asked + 3, server.requests("/api/device/unique_id").size());
    }
}
