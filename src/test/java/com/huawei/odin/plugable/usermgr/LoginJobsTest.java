/*
 * Tests that drive the user-manager plug-in through its service interface after Host.start, and
 * read the outcome from the plug-in's queries plus three side channels: event types posted on the
 * common event bus (events), broadcasts seen through BroadcastManagerUtil (receive), and exact
 * messages logged under the LogicUserManagerImpl tag (logs). Most tests begin either from
 * loggedOut or from Host.logIn, which registers a fresh number and leaves it logged in. Work the
 * plug-in posts to the main looper only runs on Host.idle or Host.idleFor, so each test idles
 * before it asserts.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Logins the host starts (tryLogin, guest, logout), its queries, and what follows a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void tryLoginUsesTokenElseSilentOnMobileElseGuestAndNothingWhenLoggedInOrLogging() {
        IServiceUserMgr userMgr = loggedOut();
        Host.logIn(Host.newNumber());
        // resetLoginStatus ends the login but keeps the user and its stored token, so the tryLogin
        // that follows can take the token path.
        userMgr.resetLoginStatus();
        userMgr.tryLogin();
        Host.idle();
        assertTrue(userMgr.isLogin());
        assertTrue(userMgr.isLoginByToken());

        // The subscriber is registered only after the token login, so the list starts empty and
        // must stay empty when tryLogin is called while already logged in.
        List<String> events = events();
        userMgr.tryLogin();
        Host.idle();
        assertTrue(events.isEmpty());

        // Clearing the user drops the token, so tryLogin has to choose between a silent login and
        // a guest login, chosen here by the active network type.
        userMgr.clearUserDataAfterLogout();
        network(ConnectivityManager.TYPE_MOBILE);
        // Two calls in a row: the asserts below expect one silent-login failure and one login
        // event, so a tryLogin made while the first is still running starts nothing.
        userMgr.tryLogin();
        userMgr.tryLogin();
        Host.idle();
        assertEquals(1, logs("silenceLogin | postOnFailed"));
        // The success event comes from the guest login after the silent login failed, which is why
        // isLogin is false while isAuthenticated is true.
        assertEquals(List.of("event_login_success"), events);
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());

        userMgr.clearUserDataAfterLogout();
        network(ConnectivityManager.TYPE_WIFI);
        // On wifi no silent login is attempted, so the failure count stays at 1 and the second
        // event is a direct guest login.
        userMgr.tryLogin();
        Host.idle();
        assertEquals(1, logs("silenceLogin | postOnFailed"));
        assertEquals(2, events.size());
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
    }

    @Test
    public void guestLoginOpensAGuestSession() {
        IServiceUserMgr userMgr = loggedOut();
        userMgr.guestLogin();
        Host.idle();
        assertTrue(userMgr.isAuthenticated());
        assertFalse(userMgr.isLogin());
        Map<String, String> parameters = userMgr.getParameters();
        // A guest session has an empty user id but non-empty session ids of all three kinds
        // checked here.
        assertEquals("", parameters.get("user_id"));
        for (String session : new String[] {"top_session_id", "j_session_id", "c_session_id"}) {
            assertFalse(session, parameters.get(session).isEmpty());
        }
    }

    @Test
    public void logOutPostsTheEventClearsTheUserAndLogsInAsGuestOrPostsItsFailure() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        List<String> events = events();
        userMgr.logOut();
        Host.idle();
        // Logout posts its own success first, then the guest login it triggers posts the login
        // success.
        assertEquals(List.of("event_logout_success", "event_login_success"), events);
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
        assertEquals("", userMgr.getMobileNumber());
        assertEquals("", UserMgrConfig.getInstance().getUserToken(RuntimeEnvironment.getApplication()));

        events.clear();
        // Overwriting both session ids makes the platform reject the logout, and then only the
        // failure event is posted, with no guest login after it.
        ConfigCenterWrapper.getInstance().set("cfg_top_session_id", "stale");
        ConfigCenterWrapper.getInstance().set("cfg_j_session_id", "stale");
        userMgr.logOut();
        Host.idle();
        assertEquals(List.of("event_logout_failed"), events);
    }

    @Test
    public void clearUserDataAfterLogoutForgetsTheUser() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        userMgr.clearUserDataAfterLogout();
        assertFalse(userMgr.isLogin());
        assertFalse(userMgr.isAuthenticated());
        assertEquals("", userMgr.getMobileNumber());
        assertEquals("", UserMgrConfig.getInstance().getUserToken(RuntimeEnvironment.getApplication()));
        ConfigCenterWrapper host = ConfigCenterWrapper.getInstance();
        assertEquals("", host.get("cfg_top_user_id"));
        assertEquals("", host.get("cfg_j_session_id"));
        // cfg_user_group is keyed by calling code plus number, the same form getMobileNumber
        // returns.
        assertFalse(((Map<?, ?>) host.get("cfg_user_group")).containsKey("234" + number));
    }

    @Test
    public void resetLoginStatusEndsTheLoginStateButKeepsTheUser() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        userMgr.resetLoginStatus();
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
        // The number survives the reset, unlike after clearUserDataAfterLogout.
        assertEquals("234" + number, userMgr.getMobileNumber());

        List<String> events = events();
        userMgr.guestLogin();
        // Two events mean the reset also cancels a guest login that is still running; otherwise
        // the second guestLogin would be ignored and only one event would arrive.
        userMgr.resetLoginStatus();
        userMgr.guestLogin();
        Host.idle();
        assertEquals(2, events.size());
    }

    @Test
    public void queriesFollowTheLogin() {
        IServiceUserMgr userMgr = loggedOut();
        assertFalse(userMgr.isLogin());
        assertFalse(userMgr.isAuthenticated());
        assertFalse(userMgr.isLoginByToken());
        assertEquals("", userMgr.getMobileNumber());

        String number = Host.newNumber();
        Host.logIn(number);
        assertTrue(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
        // A login made through the register screen does not count as a token login.
        assertFalse(userMgr.isLoginByToken());
        assertEquals("234" + number, userMgr.getMobileNumber());
        assertEquals("234" + number, userMgr.getParameters().get("mobile_number"));
    }

    @Test
    public void unknownStoredTokenBroadcastsLoginCountLimitThenLogsInAsGuest() {
        IServiceUserMgr userMgr = loggedOut();
        List<Intent> limits = receive("action_logincountlimit");
        // A token that no platform account knows; the fresh number keeps it unique within the run.
        UserMgrConfig.getInstance().setUserToken("stale" + Host.newNumber());
        userMgr.tryLogin();
        Host.idle();
        assertEquals(1, limits.size());
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
    }

    @Test
    public void loginCountLimitReleasesTheDeviceAndLogsTheAccountInAgain() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Host.logIn(number);
        userMgr.resetLoginStatus();
        // With the user kept but not logged in, the count-limit path releases a device and logs
        // the same account in again.
        Host.logic().doLoginWhenCountLimit(RuntimeEnvironment.getApplication());
        Host.idle();
        assertTrue(userMgr.isLogin());
        assertEquals("234" + number, userMgr.getMobileNumber());
    }

    @Test
    public void loginCountLimitReleasesOfflineDevicesFirstAndTheSmallestIdFirst() {
        IServiceUserMgr userMgr = Host.start();
        String number = Host.newNumber();
        Context context = RuntimeEnvironment.getApplication();
        // Each login runs under a different device id: b7 registers and logs out, a9 logs in by
        // password and logs out, and c1 logs in by password and stays online.
        onDevice("b7");
        Host.logIn(number);
        userMgr.logOut();
        Host.idle();
        onDevice("a9");
        Host.logic().loginByPassword(context, "234" + number, Host.PASSWORD);
        Host.idle();
        userMgr.logOut();
        Host.idle();
        onDevice("c1");
        Host.logic().loginByPassword(context, "234" + number, Host.PASSWORD);
        Host.idle();
        for (int i = 0; i < 3; i++) {
            Host.logic().doLoginWhenCountLimit(context);
            Host.idle();
        }
        // The expected order a9, b7, c1 puts the two offline devices first, and a9 before b7 as
        // the smaller id, with the online c1 last.
        assertEquals(List.of("orgDeviceId = a9", "orgDeviceId = b7", "orgDeviceId = c1"),
                ShadowLog.getLogsForTag("LogicUserManagerImpl").stream()
                        .map(item -> item.msg).filter(msg -> msg.startsWith("orgDeviceId")).toList());
        assertTrue(userMgr.isLogin());
    }

    @Test
    public void giftProductAfterAccountLoginPollsUnpaidOrdersUpToItsLimit() {
        ConfigCenterWrapper host = ConfigCenterWrapper.getInstance();
        Host.start();
        List<Intent> shown = receive("action_gift_product_show");
        host.set("cfg_gift_product_apply_enable", "1");
        host.set("cfg_gift_product_switch", "1");
        host.set("cfg_gift_product_interval_time", "5");
        // The gift flags are not reset by Host.start, so the finally block turns them off again
        // for the tests that run after this one.
        try {
            Host.logIn(Host.newNumber());
            // Forty seconds of looper time lets the delayed order polls run; the asserts expect
            // one apply, exactly five polls (the limit), and no gift-show broadcast.
            Host.idleFor(Duration.ofSeconds(40));
        } finally {
            host.set("cfg_gift_product_apply_enable", null);
            host.set("cfg_gift_product_switch", null);
        }
        assertEquals(1, logs("applyGiftProduct, postOnSuccess, to getOrderStatus!"));
        assertEquals(5, logs("getOrderByPay, postOnSuccess!"));
        assertTrue(shown.isEmpty());
    }

    /** The plug-in from a host start, with no user and no login going on. */
    private static IServiceUserMgr loggedOut() {
        IServiceUserMgr userMgr = Host.start();
        // Clearing the user and then resetting the login status leaves no stored user and no login
        // in progress from an earlier test that shared the same singletons.
        userMgr.clearUserDataAfterLogout();
        userMgr.resetLoginStatus();
        return userMgr;
    }

    private static List<String> events() {
        // Collects event types in the order the common bus delivers them, starting from the moment
        // of registration.
        List<String> events = new ArrayList<>();
        EventBusFactory.getInstance().getCommon().getSubscriber(m -> events.add(m.getType())).register();
        return events;
    }

    private static List<Intent> receive(String action) {
        // Collects every intent broadcast with the given action from this call on.
        List<Intent> received = new ArrayList<>();
        BroadcastManagerUtil.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    private static void onDevice(String androidId) {
        // Robolectric's secure settings supply the device id, which the count-limit log reports as
        // orgDeviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    private static void network(int type) {
        ConnectivityManager connectivity =
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes a connected network of the given type the active one, which tryLogin reads to
        // decide on a silent login.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static long logs(String message) {
        // Counts exact matches only, so a message with any other text is ignored.
        return ShadowLog.getLogsForTag("LogicUserManagerImpl").stream()
                .filter(item -> item.msg.equals(message)).count();
    }
}
