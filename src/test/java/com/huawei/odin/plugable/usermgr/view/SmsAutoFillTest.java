/*
 * Tests that a requested SMS code is typed into the code field by itself when
 * cfg_top_auto_fill_sms_code is "1", and not when the option is off or the screen is paused while
 * the SMS arrives. sendCodeAndWait and code use the register screen's view ids, and
 * ForgetPasswordActivity is driven through the same ids.
 */
package com.huawei.odin.plugable.usermgr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.Host;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.view.login.RegisterActivity;
import com.huawei.odin.plugable.usermgr.view.password.ForgetPasswordActivity;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsAutoFillTest {

    @Test
    public void sentCodeIsFilledOnRegisterAndForgottenPassword() {
        Host.start();
        // Set after Host.start, because start writes null to this key.
        ConfigCenterWrapper.getInstance().set("cfg_top_auto_fill_sms_code", "1");
        String number = Host.newNumber();
        ActivityController<RegisterActivity> register = sendCodeAndWait(RegisterActivity.class, number);
        assertNotNull(Host.smsCode("234" + number));
        // The expected code is the one the platform logged for this number.
        assertEquals(Host.smsCode("234" + number), code(register));

        // Finishing the registration makes the number a known account, so the forgot-password
        // screen can send a code to it.
        Host.click(register, R.id.register_btn);
        Host.type(register, R.id.register_password_et, Host.PASSWORD);
        Host.type(register, R.id.register_repeat_password_et, Host.PASSWORD);
        Host.click(register, R.id.register_btn);
        register.pause().stop().destroy();
        ActivityController<ForgetPasswordActivity> forget = sendCodeAndWait(ForgetPasswordActivity.class, number);
        assertEquals(Host.smsCode("234" + number), code(forget));
        forget.pause().stop().destroy();
    }

    @Test
    public void noCodeIsFilledWhenAutoFillIsOffOrNoCodeIsPending() {
        Host.start();
        // Host.start leaves auto-fill off, so the field stays empty even though a code was sent.
        ActivityController<RegisterActivity> off = sendCodeAndWait(RegisterActivity.class, Host.newNumber());
        assertEquals("", code(off));
        off.pause().stop().destroy();

        ConfigCenterWrapper.getInstance().set("cfg_top_auto_fill_sms_code", "1");
        ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
        Host.type(left, R.id.register_user_name, Host.newNumber());
        Host.click(left, R.id.send_vercode_btn);
        // The screen is paused during the two seconds the SMS takes and only resumed afterwards,
        // and the field stays empty.
        left.pause();
        Host.idleFor(Duration.ofSeconds(2));
        left.resume();
        assertEquals("", code(left));
        left.pause().stop().destroy();
    }

    /** Opens the screen, asks a code for the number and lets the SMS arrive. */
    private static <T extends android.app.Activity> ActivityController<T> sendCodeAndWait(Class<T> screenClass,
            String number) {
        ActivityController<T> screen = Robolectric.buildActivity(screenClass).setup();
        Host.type(screen, R.id.register_user_name, number);
        Host.click(screen, R.id.send_vercode_btn);
        // Two seconds of looper time lets the platform's SMS arrive and the screen fill the field.
        Host.idleFor(Duration.ofSeconds(2));
        return screen;
    }

    private static String code(ActivityController<?> screen) {
        return ((TextView) screen.get().findViewById(R.id.register_verification_code)).getText().toString();
    }
}
