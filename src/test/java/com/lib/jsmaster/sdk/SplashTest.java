/*
 * Robolectric tests of the splash flow of JSMasterSplashActivity. A guide dialog must be agreed to
 * before any permission is requested. Agreeing stores has_agree_guide and requests storage
 * permission, and onSplashFinish runs only once the grant result comes back. A later launch shows
 * no guide and requests nothing. The guide ignores back presses and outside touches, a deny asks
 * for confirmation, and its two protocol links open Agreement.
 */
package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.Agreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A game's splash. */
    public static class Splash extends JSMasterSplashActivity {
        /**
         * Counts onSplashFinish calls, so a test can check that the flow finishes exactly once and
         * not before the permission result.
         */
        int finished;

        @Override
        protected void onSplashFinish() {
            finished++;
        }
    }

    /**
     * setup() drives create, start and resume. Idling the main looper then runs work posted during
     * those callbacks, before the test inspects dialogs or permission requests.
     */
    private static Splash start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Views are found by resource name through ResourceUtil. The looper is idled afterwards so
     * that anything the click posts has run before the assertions.
     */
    private static void click(JSGuideDialog guide, String id) {
        guide.findViewById(ResourceUtil.getId(guide.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeThenPermissionThenFinish() {
        // READ_PHONE_STATE is granted up front, so the request made after agreeing is expected to
        // hold only WRITE_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Splash splash = start();
        JSGuideDialog guide = (JSGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // While the guide is showing, nothing has been requested yet.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        click(guide, "btn_guide_agree");
        assertFalse(guide.isShowing());
        assertTrue((Boolean) SharedPreferenceUtil.getPreference(splash, "has_agree_guide", false));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(0, splash.finished);
        // The grant is set on the application shadow as well as reported in the result array, so
        // the permission state and the callback agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, splash.finished);

        // A second start: no dialog, nothing to ask, straight on.
        Splash again = start();
        // The latest dialog is still the first guide, so the second launch showed no new one;
        // has_agree_guide persists within this test.
        assertSame(guide, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(1, again.finished);
    }

    @Test
    public void guideStaysUntilAgreedAndLinksOpenTheProtocols() {
        Splash splash = start();
        JSGuideDialog guide = (JSGuideDialog) ShadowDialog.getLatestDialog();
        // Both a back press and an ACTION_OUTSIDE touch are tried, and the guide must stay showing
        // after each.
        guide.onBackPressed();
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(guide.isShowing());

        click(guide, "btn_guide_deny");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation's negative button is identified by its label. Pressing it must close
        // only the confirmation, leaving the guide open.
        assertEquals("我再看看", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(guide.isShowing());

        TextView content = (TextView) guide.findViewById(ResourceUtil.getId(splash, "tv_guide_content"));
        Spanned text = (Spanned) content.getText();
        // Each type is paired with the bracketed title whose first character carries a
        // ClickableSpan. Clicking that span must start Agreement with the type as its "type"
        // extra.
        for (String type : new String[]{"yhxy", "ysxy"}) {
            int at = text.toString().indexOf("yhxy".equals(type) ? "《用户协议》" : "《隐私政策》");
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(Agreement.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getStringExtra("type"));
        }
        // Neither the dismissal attempts nor the link clicks count as agreement, so the flag stays
        // false and the splash has not finished.
        assertFalse((Boolean) SharedPreferenceUtil.getPreference(splash, "has_agree_guide", false));
        assertEquals(0, splash.finished);
    }
}
