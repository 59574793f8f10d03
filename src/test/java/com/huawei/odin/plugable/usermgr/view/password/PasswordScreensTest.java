/*
 * Robolectric tests for the forgotten-password screen and the modify/set-password screen. Each
 * test proves its outcome end to end: logsIn logs out, logs in by password on the platform and
 * reads the login state. A success therefore means the stored password changed, not only that a
 * message appeared. openModify starts ModifyPasswordActivity from the intent the user manager
 * service asks its caller to start. change fills in both pages of a password change, and
 * dialogMessage reads the result dialog.
 */
package com.huawei.odin.plugable.usermgr.view.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.Host;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.view.password.dialog.ModifyPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * NEW_PASSWORD differs from Host.PASSWORD; the forgotten-password test relies on this to see
     * the old password refused and the new one accepted.
     */
    private static final String NEW_PASSWORD = "Zx9$newPass";

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        // The account that Host.logIn leaves has Host.PASSWORD as its password, which the change
        // test below uses as the right old password.
        Host.logIn(number);
        ActivityController<ForgetPasswordActivity> screen =
                Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        Host.type(screen, R.id.register_user_name, number);
        // The code can only be read after the send click, because Host.smsCode gives what the
        // platform sent for that number.
        Host.click(screen, R.id.send_vercode_btn);
        Host.type(screen, R.id.register_verification_code, Host.smsCode("234" + number));
        // The first register_btn click checks the code and moves to the password page; the second
        // one submits the new password twice.
        Host.click(screen, R.id.register_btn);
        Host.type(screen, R.id.register_password_et, NEW_PASSWORD);
        Host.type(screen, R.id.register_repeat_password_et, NEW_PASSWORD);
        Host.click(screen, R.id.register_btn);

        assertEquals(string(R.string.d_forgetpage_passwd_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // After the reset, the old password no longer logs in and the new one does; each logsIn
        // call logs out first, so the two checks do not depend on each other.
        assertFalse(logsIn(userMgr, number, Host.PASSWORD));
        assertTrue(logsIn(userMgr, number, NEW_PASSWORD));
    }

    @Test
    public void forgottenPasswordOfUnknownNumberGetsNoCode() {
        Host.start();
        String number = Host.newNumber();
        ActivityController<ForgetPasswordActivity> screen =
                Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        Host.type(screen, R.id.register_user_name, number);
        Host.click(screen, R.id.send_vercode_btn);

        // An unknown number gets the send-failed toast and no code on the platform.
        assertEquals(string(R.string.m_sendcode_fail), ShadowToast.getTextOfLatestToast());
        assertNull(Host.smsCode("234" + number));
        // The send button stays enabled after the failure, so the user can try again.
        assertTrue(screen.get().findViewById(R.id.send_vercode_btn).isEnabled());
        screen.pause().stop().destroy();
    }

    @Test
    public void changePasswordWithTheOldOneLetsTheNewOneLogIn() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        // In modify mode (true) the old-password field shows and the title is the modify one; in
        // set mode (false, in the last test) that field is gone and the title is the set one.
        ActivityController<ModifyPasswordActivity> screen = openModify(userMgr, true);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.old_pwd_layout).getVisibility());
        assertEquals(string(R.string.m_modifypwpage_title), title(screen));

        change(screen, Host.PASSWORD);
        // The outcome shows in a ModifyPwdDialog message, not in a toast.
        assertEquals(string(R.string.d_modifypage_passwd_succ), dialogMessage());
        // The clock is moved on three seconds after the result dialog shows, and only then is the
        // screen checked for finishing.
        Host.idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertTrue(logsIn(userMgr, number, NEW_PASSWORD));
    }

    @Test
    public void changePasswordWithAWrongOldOneFails() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        ActivityController<ModifyPasswordActivity> screen = openModify(userMgr, true);

        // A wrong old password still lets the flow reach the second page and submit, and it is the
        // platform that refuses it.
        change(screen, "Wrong#old1");
        assertEquals(string(R.string.d_modifypage_passwd_fail), dialogMessage());
        Host.idleFor(Duration.ofSeconds(3));
        // After a failure the screen stays open and the confirm button is enabled again for a
        // retry.
        assertFalse(screen.get().isFinishing());
        assertTrue(screen.get().findViewById(R.id.confirm_btn).isEnabled());
        screen.pause().stop().destroy();
        // The failed change leaves NEW_PASSWORD unable to log in.
        assertFalse(logsIn(userMgr, number, NEW_PASSWORD));
    }

    @Test
    public void setPasswordGivesAnSmsAccountAPassword() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        // The account here comes from an SMS-code login with a new number, made on the login
        // screen the service opens.
        ActivityController<?> login = Host.openLoginScreen(userMgr);
        Host.loginBySmsCode(login, number);
        login.pause().stop().destroy();
        ActivityController<ModifyPasswordActivity> screen = openModify(userMgr, false);
        assertEquals(View.GONE, screen.get().findViewById(R.id.old_pwd_layout).getVisibility());
        assertEquals(string(R.string.m_setpwpage_title), title(screen));

        Host.type(screen, R.id.new_pwd_et, NEW_PASSWORD);
        Host.type(screen, R.id.repeat_new_pwd_et, NEW_PASSWORD);
        Host.click(screen, R.id.confirm_btn);
        assertEquals(string(R.string.d_setpage_passwd_succ), dialogMessage());
        Host.idleFor(Duration.ofSeconds(3));
        // Setting a password leaves with result code 10, the same code a successful register
        // leaves with.
        assertEquals(10, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertTrue(logsIn(userMgr, number, NEW_PASSWORD));
    }

    /** The password screen built from the intent the plug-in starts from a host screen. */
    private static ActivityController<ModifyPasswordActivity> openModify(IServiceUserMgr userMgr, boolean modify) {
        // A plain activity acts as the caller, so its shadow records the intent the service starts
        // for a result.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        userMgr.startModifyPwdActivity(from, modify);
        // getNextStartedActivityForResult only returns starts made for a result, so a plain
        // startActivity would give null here and the .intent read would throw.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // A new task would hand the caller a cancelled result at once instead of the screen's.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The screen is built from the recorded intent, so any extras set by
        // startModifyPwdActivity, such as the modify flag, reach it.
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup();
    }

    /** Old password on the first page, the new one twice on the second. */
    private static void change(ActivityController<ModifyPasswordActivity> screen, String oldPassword) {
        // The old password goes on the first page; the same confirm_btn id moves to the second
        // page and then submits the new password twice.
        Host.type(screen, R.id.old_pwd_et, oldPassword);
        Host.click(screen, R.id.confirm_btn);
        Host.type(screen, R.id.new_pwd_et, NEW_PASSWORD);
        Host.type(screen, R.id.repeat_new_pwd_et, NEW_PASSWORD);
        Host.click(screen, R.id.confirm_btn);
    }

    /** Logs out, then logs the number in by password; whether that login held. */
    private static boolean logsIn(IServiceUserMgr userMgr, String number, String password) {
        // Logging out first makes isLogin at the end reflect only the login tried here; each
        // Host.idle() lets the queued work of the call before it finish.
        userMgr.logOut();
        Host.idle();
        // The number gets the same "234" prefix the platform uses to key accounts and codes.
        Host.logic().loginByPassword(RuntimeEnvironment.getApplication(), "234" + number, password);
        Host.idle();
        return userMgr.isLogin();
    }

    private static String dialogMessage() {
        // This checks that the latest dialog is the password result dialog before its message view
        // is read, so a different dialog fails the test here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ModifyPwdDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.modify_pwd_result_msg_tv))
                .getText().toString();
    }

    private static String title(ActivityController<?> screen) {
        // Reads the text of the shared title bar that both password modes set.
        return ((TextView) screen.get().findViewById(R.id.common_title_name_tv)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
