/*
 * Tests how the user-manager plug-in keeps login state after a login made through Host, under
 * Robolectric. Each test calls Host.start and logs in a new number before checking. The checks
 * cover the token held by UserMgrConfig, the login parameters it keeps, and the keys the login
 * writes to and reads from the host config centre. The token test also plants a token in an older
 * preference file and checks that it is read back, moved out of that file and then kept only in
 * encrypted form.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Rules the logins rest on: how the token and parameters are kept, and the host config lists. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Passes when the token read through UserMgrConfig equals the one in getParameters and no
     * stored preference value holds it in plain text.
     */
    @Test
    public void tokenIsStoredEncryptedAndAnOldTokenIsMovedToTheNewStore() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        Context app = RuntimeEnvironment.getApplication();
        UserMgrConfig config = UserMgrConfig.getInstance();
        String token = userMgr.getParameters().get("user_token");
        assertEquals(token, config.getUserToken(app));
        assertStoredEncrypted(app, token);

        // After the logout clears user data, a token written to the old "user_token_top" file must
        // still be returned. The old entry must be gone after that first read, and the second read
        // shows the token is now served from the new store.
        userMgr.clearUserDataAfterLogout();
        SharedPreferences old = app.getSharedPreferences("user_token_top", Context.MODE_PRIVATE);
        old.edit().putString("user_token_top", token).commit();
        assertEquals(token, config.getUserToken(app));
        assertFalse(old.contains("user_token_top"));
        assertEquals(token, config.getUserToken(app));
        assertStoredEncrypted(app, token);
    }

    /**
     * Every key the config keeps must equal the login parameter of the same name, with a key
     * absent from the parameters counted as "". The kept set may hold more than the nine listed
     * keys.
     */
    @Test
    public void loginParametersKeptByTheConfigReadBackAsTheLoginSetThem() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        Map<String, String> parameters = userMgr.getParameters();
        Map<String, String> kept = UserMgrConfig.getInstance().getLoginParameters();
        assertTrue(kept.keySet().containsAll(List.of("user_id", "user_token", "mobile_number",
                "device_id", "profiles", "configurations", "top_session_id", "j_session_id", "c_session_id")));
        for (String key : kept.keySet()) {
            // The key is the assertion message, so a failure names the parameter that differs.
            assertEquals(key, parameters.getOrDefault(key, ""), kept.get(key));
        }
    }

    @Test
    public void hostConfigTakesWhatTheLoginWritesAndGivesWhatThePlugInReads() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        Map<String, String> parameters = userMgr.getParameters();
        ConfigCenterWrapper host = ConfigCenterWrapper.getInstance();
        // Each pair is a host config key and the login parameter whose value it must hold.
        String[][] written = {{"cfg_top_user_id", "user_id"}, {"cfg_top_user_token", "user_token"},
            {"cfg_mobile_number", "mobile_number"}, {"cfg_device_id", "device_id"},
            {"cfg_top_session_id", "top_session_id"}, {"cfg_j_session_id", "j_session_id"},
            {"cfg_c_session_id", "c_session_id"}};
        for (String[] key : written) {
            assertEquals(key[0], parameters.get(key[1]), host.get(key[0]));
        }
        // The user group map is keyed by the calling code joined to the number with no "+", so
        // "234" plus the number.
        assertEquals("member", ((Map<?, ?>) host.get("cfg_user_group")).get("234" + number));

        GlobalConfigWrapper read = GlobalConfigWrapper.getInstance();
        assertEquals("234", read.getCallingCode());
        assertTrue(read.isPasswordLoginEnble());
        assertTrue(read.isSmsLoginEnble());
        assertEquals("en", read.getLanguage());
        assertEquals("234" + number, read.getMobileNumber());

        // After register(null, null) the calling code and the language read as null, so any reader
        // of these values has to handle null.
        read.register(null, null);
        assertNull(read.getCallingCode());
        assertNull(read.getLanguage());
    }

    /**
     * Checks only that the token does not appear in plain text: the stored token entry must be
     * longer than the token, and no value in "UserMgrConfig" may contain it as a substring.
     */
    private static void assertStoredEncrypted(Context app, String token) {
        Map<String, ?> stored = app.getSharedPreferences("UserMgrConfig", Context.MODE_PRIVATE).getAll();
        assertTrue(stored.get("key_usermgr_mgr_user_token").toString().length() > token.length());
        for (Object value : stored.values()) {
            assertFalse(String.valueOf(value).contains(token));
        }
    }
}
