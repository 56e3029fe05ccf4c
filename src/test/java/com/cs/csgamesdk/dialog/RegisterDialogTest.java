/*
 * Tests RegisterDialog against the test server. open() shows the dialog with the protocol box set
 * as requested. One test registers the prefilled account and checks the request fields, the login
 * result, the account saved under "csregister" and an image insert into MediaStore. Another checks
 * that an unticked box or a name with a blocked word sends no register request. The captcha test
 * sets each challenge type on the server in turn and solves it through answer(), which reads the
 * challenge from the captcha dialog's own views.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.verificationcode.widget.BlockPuzzleDialog;
import com.cs.verificationcode.widget.CaptchaDialog;
import com.cs.verificationcode.widget.MathDialog;
import com.cs.verificationcode.widget.WordCaptchaDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest extends SdkTestBase {

    private static final String REGISTER = "/api/user/register";

    /**
     * The checkbox is set directly rather than clicked, so its state is known whatever the
     * layout's default is.
     */
    private RegisterDialog open(LoginResult result, boolean agreed) {
        RegisterDialog dialog = new RegisterDialog(activity);
        dialog.setLoginCallback(result);
        dialog.show();
        ((CheckBox) view(dialog, "cbx_register_jq_procotol")).setChecked(agreed);
        return dialog;
    }

    /**
     * Returns the most recent request in the list; an empty list throws.
     */
    private static Map<String, String> last(List<Map<String, String>> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void randomAccountRegistersSavesPictureAndLogsIn() throws Exception {
        LoginResult result = new LoginResult();
        RegisterDialog dialog = open(result, true);
        // The username field comes prefilled, so the name is read before submitting in order to
        // match it later.
        String user = text(dialog, "et_register_username");
        click(dialog, "btn_register");
        waitFor(() -> result.code == 200);
        Map<String, String> sent = last(server.requests(REGISTER));
        assertEquals(user, sent.get("username"));
        // The password sent must equal the one the server stored for that user.
        assertEquals(server.password(user), sent.get("password"));
        assertEquals("1", sent.get("reg_client_mode"));
        assertEquals(user, result.response.getData().getUsername());
        assertEquals(user, CommonUtil.getAllAccount("csregister").get(0).getUserName());
        // The first insert into the content resolver goes to the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void maskedNameAndUncheckedProtocolAreRefused() throws Exception {
        // The count is taken first, so the final check proves neither refused attempt reached the
        // register endpoint.
        int sent = server.requests(REGISTER).size();
        RegisterDialog dialog = open(new LoginResult(), false);
        click(dialog, "btn_register");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(dialog, "cbx_register_jq_procotol")).setChecked(true);
        type(dialog, "et_register_username", "fuck123");
        click(dialog, "btn_register");
        // The blocked-word refusal ends in a toast; settle then flushes pending work before the
        // requests are counted.
        waitFor(() -> "用户名包含屏蔽字符，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(sent, server.requests(REGISTER).size());
    }

    @Test
    public void eachCaptchaShowsTheServersChallenge() throws Exception {
        Class<?>[] kinds = {WordCaptchaDialog.class, MathDialog.class, BlockPuzzleDialog.class};
        // Server captcha types 2, 3 and 7 are paired by index with the word, math and block-puzzle
        // dialogs.
        int[] types = {2, 3, 7};
        for (int i = 0; i < 3; i++) {
            server.setCaptchaType(types[i]);
            LoginResult result = new LoginResult();
            RegisterDialog dialog = open(result, true);
            // Only for the slider is a wrong answer sent first. The failure must also replace the
            // prefilled name, so the name is read again before the right answer.
            if (i == 2) {
                String user = text(dialog, "et_register_username");
                answer(dialog, kinds[i], false);
                waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertNotEquals(user, text(dialog, "et_register_username"));
            }
            String user = text(dialog, "et_register_username");
            answer(dialog, kinds[i], true);
            waitFor(() -> result.code == 200);
            assertNotNull(server.password(user));
        }
    }

    /** Asks to register, waits for the challenge and answers it (the slider wrongly when asked). */
    private void answer(RegisterDialog dialog, Class<?> kind, boolean right) throws Exception {
        // The count is taken before the click, so waitFor can see the new captcha fetch.
        int asked = server.requests("/api/captcha/get").size();
        click(dialog, "btn_register");
        waitFor(() -> server.requests("/api/captcha/get").size() > asked);
        settle();
        CaptchaDialog captcha = showing(kind.asSubclass(CaptchaDialog.class));
        if (kind == BlockPuzzleDialog.class) {
            // The slider is set from the gap SeekBar's progress. A wrong answer uses (gap + 50) %
            // 101, for example gap 70 gives 19, which never equals the gap because 50 is not a
            // multiple of 101.
            int gap = ((SeekBar) view(captcha, "sb_captcha_gap")).getProgress();
            ((SeekBar) view(captcha, "sb_captcha")).setProgress(right ? gap : (gap + 50) % 101);
        } else {
            // The question is split on spaces. For the word captcha the first token is typed; for
            // math, q[0] and q[2] are parsed and added, so "3 + 4" gives 7.
            String[] q = text(captcha, "tv_captcha_question").split(" ");
            type(captcha, "et_captcha_answer", kind == WordCaptchaDialog.class ? q[0]
                    : String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2])));
        }
        click(captcha, "btn_captcha_confirm");
    }
}
