/*
 * Tests the login screen, which is always opened from the intent the plug-in starts
 * (Host.openLoginScreen). The tests cover password and SMS-code logins, the error message for a
 * wrong password, which login forms appear for the enabled login kinds, and how a result from the
 * register screen closes the login screen. A successful login sets RESULT_OK, finishes the screen
 * and makes isLogin true.
 */
package com.huawei.odin.plugable.usermgr.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.Host;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void registeredAccountLogsInByPasswordAndBySmsCode() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        // Logging out first lets the login below be checked by isLogin turning true.
        userMgr.logOut();
        Host.idle();
        assertFalse(userMgr.isLogin());

        ActivityController<LoginActivity> screen = Host.openLoginScreen(userMgr);
        Host.type(screen, R.id.login_user_name, number);
        Host.type(screen, R.id.login_password, Host.PASSWORD);
        Host.click(screen, R.id.login_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
        assertTrue(userMgr.isLogin());

        userMgr.logOut();
        Host.idle();
        assertFalse(userMgr.isLogin());
        screen = Host.openLoginScreen(userMgr);
        // The helper first switches to the code form, since the password form is shown by default.
        Host.loginBySmsCode(screen, number);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
        assertTrue(userMgr.isLogin());
    }

    @Test
    public void wrongPasswordShowsMessageAndEmptyFieldDisablesLogin() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        // The screen is opened while the account is still logged in; the login attempt below is
        // made anyway.
        ActivityController<LoginActivity> screen = Host.openLoginScreen(userMgr);
        View login = screen.get().findViewById(R.id.login_btn);
        TextView message = screen.get().findViewById(R.id.login_show_msg);

        Host.type(screen, R.id.login_password, "Wrong#123");
        // With the user name still empty, a password alone leaves the button disabled.
        assertFalse(login.isEnabled());
        Host.type(screen, R.id.login_user_name, number);
        Host.click(screen, R.id.login_btn);

        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(screen.get().getString(R.string.m_loginpage_error_phone_or_passwd),
                message.getText().toString());
        // A failed login keeps the screen open so the message can be read.
        assertFalse(screen.get().isFinishing());
        Host.type(screen, R.id.login_password, "");
        assertFalse(login.isEnabled());
    }

    @Test
    public void loginFormsFollowTheEnabledLoginKinds() {
        IServiceUserMgr userMgr = Host.start();
        ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();
        // With both kinds enabled, the switch and the password form are visible and the code form
        // is hidden, so the password form is the default.
        assertForms(userMgr, View.VISIBLE, View.VISIBLE, View.GONE);
        config.set("cfg_top_passwd_login_enable", "0");
        // With only code login enabled, the switch disappears and the code form is shown.
        assertForms(userMgr, View.GONE, View.GONE, View.VISIBLE);
        config.set("cfg_top_passwd_login_enable", "1");
        config.set("cfg_top_verification_code_login_enable", "0");
        assertForms(userMgr, View.GONE, View.VISIBLE, View.GONE);
    }

    @Test
    public void registerInTitleOpensRegisterAndItsResultTenClosesLogin() {
        IServiceUserMgr userMgr = Host.start();
        ActivityController<LoginActivity> screen = Host.openLoginScreen(userMgr);
        Host.click(screen, R.id.common_title_right_tv);
        Intent register = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        shadowOf(screen.get()).receiveResult(register, Activity.RESULT_CANCELED, null);
        assertFalse(screen.get().isFinishing());
        // Only result code 10 from the register screen finishes login; RESULT_CANCELED leaves it
        // open.
        shadowOf(screen.get()).receiveResult(register, 10, null);
        assertTrue(screen.get().isFinishing());
    }

    private static void assertForms(IServiceUserMgr userMgr, int switchShown, int pwdShown, int codeShown) {
        // A new screen is opened on each call, so it reads the config as it stands at that moment.
        Activity screen = Host.openLoginScreen(userMgr).get();
        assertEquals(switchShown, screen.findViewById(R.id.login_type).getVisibility());
        assertEquals(pwdShown, screen.findViewById(R.id.pwd_login_type_layout).getVisibility());
        assertEquals(codeShown, screen.findViewById(R.id.code_login_type_layout).getVisibility());
    }
}
