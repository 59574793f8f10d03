package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.view.login.LoginActivity;
import com.huawei.odin.plugable.usermgr.view.login.RegisterActivity;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part for the tests: framework, host config and the plug-in from findService, plus
 * the user's part (reading an SMS, registering through the screens).
 */
public final class Host {

    public static final String PASSWORD = "Kq7#mPz9w!";

    private static final AtomicInteger NUMBERS = new AtomicInteger(10000000);

    private Host() {
    }

    /** Starts the host (new application context, default config) and returns the plug-in. */
    public static IServiceUserMgr start() {
        ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();
        config.set("cfg_app_system_lang", "en");
        config.set("cfg_top_calling_code", "234");
        config.set("cfg_top_use_country_code", "1");
        config.set("cfg_top_passwd_login_enable", "1");
        config.set("cfg_top_verification_code_login_enable", "1");
        config.set("cfg_top_auto_fill_sms_code", null);
        config.set("cfg_is_telenor", null);
        ShadowLog.clear();
        Framework.getInstance().init(RuntimeEnvironment.getApplication());
        return (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
    }

    public static ILogicUserManager logic() {
        return UserManagerLogicCenter.getInstance().getUserManagerLogic();
    }

    /** A mobile number (as typed, without calling code) that no other test uses. */
    public static String newNumber() {
        return "80" + NUMBERS.incrementAndGet();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds, for work on background threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last code the platform sent by SMS to the account name (calling code and number). */
    public static String smsCode(String accountName) {
        String code = null;
        Pattern pattern = Pattern.compile("SMS to " + accountName + ": .*?(\\d{6})");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VideoPlatform");
        for (ShadowLog.LogItem item : logs) {
            Matcher matcher = pattern.matcher(item.msg);
            if (matcher.find()) {
                code = matcher.group(1);
            }
        }
        return code;
    }

    public static void type(ActivityController<?> screen, int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    public static void click(ActivityController<?> screen, int id) {
        assertTrue(screen.get().findViewById(id).isEnabled());
        screen.get().findViewById(id).performClick();
        idle();
    }

    /** Registers the number through the register screen, which logs the account in. */
    public static ActivityController<RegisterActivity> register(String number, String password) {
        ActivityController<RegisterActivity> screen =
                Robolectric.buildActivity(RegisterActivity.class).setup();
        type(screen, R.id.register_user_name, number);
        click(screen, R.id.send_vercode_btn);
        idle();
        type(screen, R.id.register_verification_code, smsCode("234" + number));
        click(screen, R.id.register_btn);
        type(screen, R.id.register_password_et, password);
        type(screen, R.id.register_repeat_password_et, password);
        click(screen, R.id.register_btn);
        idle();
        return screen;
    }

    /**
     * Registers the number, which logs the account in, and closes the register screen so it gets
     * no logic message of a later test.
     */
    public static void logIn(String number) {
        register(number, PASSWORD).pause().stop().destroy();
    }

    /** Opens the login screen the way the host does, from the intent the plug-in starts. */
    public static ActivityController<LoginActivity> openLoginScreen(IServiceUserMgr userMgr) {
        userMgr.startLoginActivity(null, null, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(
                LoginActivity.class, intent).setup();
    }

    /** On the login screen: switches to the code form, asks a code, types it and logs in. */
    public static void loginBySmsCode(ActivityController<?> screen, String number) {
        click(screen, R.id.login_type);
        type(screen, R.id.login_user_name, number);
        click(screen, R.id.send_vercode_btn);
        type(screen, R.id.login_verification_code, smsCode("234" + number));
        click(screen, R.id.login_btn);
    }
}
