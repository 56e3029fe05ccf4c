/*
 * Checks under Robolectric that the application is a JSMasterApplication and that JurisdicDialog,
 * shown on a plain Activity, inflates its layout and closes from either button. The dialog's views
 * are found by name through ResourceUtil.getId.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.lib.jsmaster.sdk.JSMasterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JurisdicDialogTest {

    @Test
    public void applicationStartsAndDialogBindsItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JSMasterApplication);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JurisdicDialog dialog = new JurisdicDialog(activity);
        dialog.show();
        // Idling the main looper runs the work that show() posted, so the views are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        assertEquals("权限提示", title.getText().toString());
        dialog.findViewById(ResourceUtil.getId(activity, "bt_agree")).performClick();
        assertFalse(dialog.isShowing());
        // The dialog is shown again because bt_agree has already dismissed it. Without this, the
        // next assertFalse would pass whatever bt_disagree does.
        dialog.show();
        dialog.findViewById(ResourceUtil.getId(activity, "bt_disagree")).performClick();
        assertFalse(dialog.isShowing());
    }
}
