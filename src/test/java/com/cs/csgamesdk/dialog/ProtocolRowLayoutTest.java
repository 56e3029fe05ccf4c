/*
 * Shows RegisterDialog and then MobileLoginDialog with the one-key, SIM and Wechat settings on,
 * and measures each listed TextView. Each view's text must stay on one line, fit the view's width
 * and height, and end above the bottom of the window's decor view. The three tests run the same
 * check under the default, a tall and a landscape qualifier. Native graphics mode makes text
 * layout and view sizes come from real measurement.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Layout;
import android.widget.TextView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * The protocol row and the links of RegisterDialog and MobileLoginDialog, with every link shown
 * (one-key and WeChat on), drawn whole inside the dialog on small, tall and landscape screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtocolRowLayoutTest extends SdkTestBase {

    /**
     * These ids are checked in both dialogs; each dialog adds its own buttons and links through
     * the own argument.
     */
    private static final String[] SHARED = {"cbx_register_jq_procotol", "tv_register_jq_protocol",
            "tv_register_ys_protocol", "tv_register_oneKey"};

    private void fits(Dialog dialog, String... own) throws Exception {
        dialog.show();
        // settle lets layout run, so getHeight, getWidth and getLayout hold measured values.
        settle();
        int bottom = dialog.getWindow().getDecorView().getHeight();
        for (String id : Stream.concat(Arrays.stream(SHARED), Arrays.stream(own)).toArray(String[]::new)) {
            TextView v = (TextView) view(dialog, id);
            Layout text = v.getLayout();
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A line count above one means the text wrapped.
            assertEquals(id, 1, text.getLineCount());
            // The view must be at least as wide as the first laid-out line and as tall as the
            // whole text layout; otherwise part of the text is clipped.
            assertTrue(id, v.getWidth() >= text.getLineWidth(0) && v.getHeight() >= text.getHeight());
            // getLocationOnScreen gives the view's top y, and top plus height must not go past the
            // decor view's height.
            assertTrue(id, at[1] + v.getHeight() <= bottom);
        }
        // Dismissing the dialog means the second dialog is measured alone.
        dialog.dismiss();
    }

    private void bothDialogsFit() throws Exception {
        // The one-key flag, the cs_has_sim preference and hasWechatLogin are all set before either
        // dialog is built.
        OnekeyLoginSDKUtil.OPEN = true;
        SharedPreferenceUtil.savePreference(activity, "cs_has_sim", true);
        CSGameSDK.hasWechatLogin = true;
        fits(new RegisterDialog(activity), "btn_register", "tv_register_mobile", "tv_account_login");
        fits(new MobileLoginDialog(activity), "btn_login", "tv_account_login", "tv_login_register");
    }

    @Test
    public void fitsTheDefaultScreen() throws Exception {
        bothDialogsFit();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void fitsATallScreen() throws Exception {
        bothDialogsFit();
    }

    @Test
    @Config(qualifiers = "w780dp-h360dp-land")
    public void fitsLandscape() throws Exception {
        bothDialogsFit();
    }
}
