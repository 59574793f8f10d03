/*
 * Robolectric tests that drive RegisterActivity through its screens and check what the user is
 * shown. They cover a successful register, which shows a status dialog and leaves with result code
 * 10 only once that dialog is dismissed. They also cover the refusal of a number that already has
 * an account, the strength rating and the checks on the password step, and the number white list
 * that config switches on for sending register codes. Each test calls Host.start() first and takes
 * its numbers from Host.newNumber(). Each test ends its screens through pause, stop and destroy.
 */
package com.huawei.odin.plugable.usermgr.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.Host;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerShowsSuccessDialogAndLeavesWithResultTen() {
        // Host.start() hands back the user manager service, which this test uses only to read the
        // login state after registering.
        IServiceUserMgr userMgr = Host.start();
        // Host.register returns once the register flow has run, so the success dialog is already
        // the latest dialog when the asserts below read it.
        ActivityController<RegisterActivity> screen = Host.register(Host.newNumber(), Host.PASSWORD);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StatusDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_status_success).getVisibility());
        // Registering logs the user in, yet the screen stays open while the success dialog shows.
        assertTrue(userMgr.isLogin());
        assertFalse(screen.get().isFinishing());

        // Dismissing the dialog is what leads to the result and the finish; Host.idle() lets work
        // posted on the dismiss run before the result code is read.
        dialog.dismiss();
        Host.idle();
        assertEquals(10, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void knownNumberIsRefused() {
        Host.start();
        String number = Host.newNumber();
        // Logging the number in first makes it a known account, so the register attempt that
        // follows has to be refused.
        Host.logIn(number);
        // A password different from Host.PASSWORD is used, so the refusal can only come from the
        // number.
        ActivityController<RegisterActivity> screen = Host.register(number, "Other#Pass1");

        // The refusal comes as a toast with the register_110 text, and the screen stays open.
        assertEquals(string(R.string.register_110), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void passwordStepRatesStrengthAndRefusesWeakOrMismatchedPasswords() {
        Host.start();
        // The screen is built directly, not through Host.register, so the test can stop on the
        // password step.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        Host.type(screen, R.id.register_user_name, Host.newNumber());
        Host.type(screen, R.id.register_verification_code, "123456");
        // With a number and a code typed, the register button moves the screen to the password
        // step; the same button id confirms that step below.
        Host.click(screen, R.id.register_btn);
        TextView grade = screen.get().findViewById(R.id.pwd_strength_grade);
        TextView remind = screen.get().findViewById(R.id.tv_password_remind);

        // The rating follows each typed password, as these examples show: "abc12345" rates middle,
        // Host.PASSWORD rates high and "abcdef" rates low.
        Host.type(screen, R.id.register_password_et, "abc12345");
        assertEquals(string(R.string.m_psw_strength_middle), grade.getText().toString());
        Host.type(screen, R.id.register_password_et, Host.PASSWORD);
        assertEquals(string(R.string.m_psw_strength_high), grade.getText().toString());
        // The repeat field differs only by a trailing "x", which is enough for the not-same
        // message.
        Host.type(screen, R.id.register_repeat_password_et, Host.PASSWORD + "x");
        Host.click(screen, R.id.register_btn);
        assertEquals(string(R.string.m_modifypage_not_same), remind.getText().toString());

        Host.type(screen, R.id.register_password_et, "abcdef");
        assertEquals(string(R.string.m_psw_strength_low), grade.getText().toString());
        // Both fields match here, so the warning below comes from the low rating alone.
        Host.type(screen, R.id.register_repeat_password_et, "abcdef");
        Host.click(screen, R.id.register_btn);
        assertEquals(string(R.string.m_psw_strength_warning), remind.getText().toString());
        assertEquals(View.VISIBLE, remind.getVisibility());
        // No dialog was shown, so neither the mismatched nor the weak password got as far as a
        // register.
        assertNull(ShadowDialog.getLatestDialog());
        screen.pause().stop().destroy();
    }

    @Test
    public void telenorRegistersOnlyNumbersInTheWhiteList() {
        Host.start();
        ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();
        // With the telenor flag on and no list set, a plain new number gets no code and a toast,
        // while a number starting with "979" gets one.
        config.set("cfg_is_telenor", "1");
        assertNull(sendCode(Host.newNumber()));
        assertEquals(string(R.string.m_phoneNumberWhiteList_register), ShadowToast.getTextOfLatestToast());
        assertNotNull(sendCode("979" + Host.newNumber()));

        // Once the list is set to "{123,456}", "978" is refused and "456" is accepted.
        config.set("cfg_top_phone_number_white_list", "{123,456}");
        assertNull(sendCode("978" + Host.newNumber()));
        assertNotNull(sendCode("456" + Host.newNumber()));
        // This clears the list again on the config singleton.
        config.set("cfg_top_phone_number_white_list", null);
    }

    /** Asks a register code for the typed number; the code the platform sent, or null. */
    private static String sendCode(String typed) {
        // A fresh screen is used for each request, so earlier sends have no effect on this one.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        Host.type(screen, R.id.register_user_name, typed);
        Host.click(screen, R.id.send_vercode_btn);
        screen.pause().stop().destroy();
        // The platform keys the codes it sent by the number with "234" in front, so the lookup
        // adds it to what was typed.
        return Host.smsCode("234" + typed);
    }

    /**
     * Resolves a string resource through the Robolectric application, so the asserts compare
     * against the text the screens actually show.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
