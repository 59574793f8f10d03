/*
 * Sets up the host the way Host.start does, asks the plug-in for one automatic login and prints
 * the state it reports along with the class of the login screen it starts. It asserts nothing, so
 * it passes whatever the plug-in reports.
 */
package com.huawei.odin.plugable.usermgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start example (not a test): does the host's part, starts the plug-in and prints what it reports.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMgrExample {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // Here the framework is started before the config is written, while Host.start writes the
        // config first.
        Framework.getInstance().init(application);
        ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();
        config.set("cfg_app_system_lang", "en");
        config.set("cfg_top_calling_code", "234");
        config.set("cfg_top_use_country_code", "1");
        config.set("cfg_top_passwd_login_enable", "1");
        config.set("cfg_top_verification_code_login_enable", "1");

        IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance()
                .findService("usermgr.IServiceUserMgr");
        userMgr.tryLogin();
        // Runs the work tryLogin posted so that the printed state includes the result of that
        // login.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("isLogin = " + userMgr.isLogin());
        System.out.println("isAuthenticated = " + userMgr.isAuthenticated());
        System.out.println("parameters = " + userMgr.getParameters());

        // Under Robolectric the activity is not launched; the intent is only recorded, and
        // getNextStartedActivity returns it.
        userMgr.startLoginActivity(null, null, null);
        Intent started = shadowOf(application).getNextStartedActivity();
        System.out.println("started screen = " + started.getComponent().getClassName());
    }
}
