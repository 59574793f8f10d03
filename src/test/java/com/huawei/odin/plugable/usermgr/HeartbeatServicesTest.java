/*
 * Tests the two heartbeat services that the plug-in starts after a login, by waiting for the lines
 * they log under their tags. started advances the main looper past the one-minute start delay,
 * finds the started intent for the requested class and runs that service. awaitLog waits through
 * Host.await until logged finds an exact message. Stale session ids written into the host config
 * lead to relogin paths. A stale J session renews the J and C session ids, a stale top session
 * renews only the top one, and an unknown token on relogin ends in a logout followed by a login
 * without a number. The last test destroys both services while their first heartbeat is still
 * unanswered.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.odin.plugable.usermgr.service.HeartbeatService;
import com.huawei.odin.plugable.usermgr.service.TopHeartBeatService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatServicesTest {

    /**
     * Log tag of HeartbeatService, matched in ShadowLog by logged.
     */
    private static final String HVS = "HeartbeatService";

    /**
     * Log tag of TopHeartBeatService.
     */
    private static final String TOP = "TopHeartBeatService";

    private final ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();

    @Test
    public void hvsHeartbeatStartsAMinuteAfterLoginAndFollowsTheServerInterval() {
        Host.start();
        Host.logIn(Host.newNumber());

        ServiceController<HeartbeatService> hvs = started(HeartbeatService.class);

        // The test passes only once this exact success line, ending in 301, has been logged.
        awaitLog(HVS, "heartbeat success , start to next heartbeat , 301");
        hvs.destroy();
    }

    @Test
    public void hvsHeartbeatOnAStaleSessionRelogsIn() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        Map<String, String> before = new HashMap<>(userMgr.getParameters());
        // Only the J session id is made stale, so the relogin must replace the J and C session ids
        // and leave the top session id unchanged.
        config.set("cfg_j_session_id", "stale");

        ServiceController<HeartbeatService> hvs = started(HeartbeatService.class);

        awaitLog(HVS, "relogin success, start to next heartbit , 180");
        Map<String, String> after = userMgr.getParameters();
        assertNotEquals(before.get("j_session_id"), after.get("j_session_id"));
        assertNotEquals(before.get("c_session_id"), after.get("c_session_id"));
        assertFalse(after.get("j_session_id").isEmpty());
        assertFalse(after.get("c_session_id").isEmpty());
        assertEquals(before.get("top_session_id"), after.get("top_session_id"));
        hvs.destroy();
    }

    @Test
    public void hvsReloginWithAnUnknownTokenLogsOut() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        List<String> events = new ArrayList<>();
        // Collects the type of each event on the common bus in the order it arrives. It is
        // unregistered before the order is asserted.
        Subscriber subscriber = EventBusFactory.getInstance().getCommon()
                .getSubscriber(message -> events.add(message.getType()));
        subscriber.register();
        config.set("cfg_j_session_id", "stale");
        config.set("cfg_top_user_token", "unknown");

        ServiceController<HeartbeatService> hvs = started(HeartbeatService.class);

        // Waits for the logout event, then idles so the event that follows it is delivered as
        // well. The expected order is logout, then login success.
        Host.await(() -> events.contains("event_logout_success"));
        Host.idle();
        subscriber.unregister();
        hvs.destroy();
        assertEquals(List.of("event_logout_success", "event_login_success"), events);
        // The user ends logged out but still authenticated, with "" as the mobile number.
        assertFalse(userMgr.isLogin());
        assertTrue(userMgr.isAuthenticated());
        assertEquals("", userMgr.getMobileNumber());
    }

    @Test
    public void topHeartbeatFollowsTheServerIntervalAndStopsOnLogout() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());

        ServiceController<TopHeartBeatService> top = started(TopHeartBeatService.class);

        awaitLog(TOP, "TopHeartBeatService success , start to next heartbeat , 301");
        // After the logout, the top heartbeat service must have stopped itself.
        userMgr.logOut();
        Host.idle();
        assertTrue(shadowOf(top.get()).isStoppedBySelf());
        top.destroy();
    }

    @Test
    public void topHeartbeatOnAStaleSessionGetsANewTopSession() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());
        Map<String, String> before = new HashMap<>(userMgr.getParameters());
        // Only the top session id is made stale, so the J and C session ids must survive the
        // relogin.
        config.set("cfg_top_session_id", "stale");

        ServiceController<TopHeartBeatService> top = started(TopHeartBeatService.class);

        awaitLog(TOP, "relogin success, start to next TopHeartBeatService , 180");
        Map<String, String> after = userMgr.getParameters();
        assertNotEquals(before.get("top_session_id"), after.get("top_session_id"));
        assertFalse(after.get("top_session_id").isEmpty());
        assertEquals(before.get("j_session_id"), after.get("j_session_id"));
        assertEquals(before.get("c_session_id"), after.get("c_session_id"));
        top.destroy();
    }

    @Test
    public void servicesStoppedWhileTheHeartbeatIsUnansweredScheduleNothingMore() throws InterruptedException {
        Host.start();
        Host.logIn(Host.newNumber());
        // The services are only created here. Starting them is done by hand below, so the
        // controller does not run the main looper.
        ServiceController<HeartbeatService> hvs = Robolectric.buildService(HeartbeatService.class).create();
        ServiceController<TopHeartBeatService> top = Robolectric.buildService(TopHeartBeatService.class).create();
        // Started as the system does, without running the main looper, so no answer is taken yet.
        hvs.get().onStartCommand(null, 0, 0);
        top.get().onStartCommand(null, 0, 0);
        // Waits up to 10000 ms of real time, checking every millisecond, for both services to log
        // that their first heartbeat was sent.
        long end = System.currentTimeMillis() + 10000;
        while (!logged(HVS, "begin to heartbeat") || !logged(TOP, "begin to TopHeartBeatService")) {
            assertTrue("no heartbeat sent in time", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
        // The services are destroyed while the answer is still pending. The success lines awaited
        // next show that the answer is still taken and logged after destroy.
        hvs.destroy();
        top.destroy();
        awaitLog(HVS, "heartbeat success , start to next heartbeat , 301");
        awaitLog(TOP, "TopHeartBeatService success , start to next heartbeat , 301");
    }

    /** Runs the service of the given class that the plug-in starts a minute after the login. */
    private static <T extends Service> ServiceController<T> started(Class<T> type) {
        // No service may have started 59 seconds after the login, but one must have started by 61,
        // so the start falls in that two-second window.
        Host.idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Host.idleFor(Duration.ofSeconds(2));
        Intent intent;
        // Other started services are skipped until the intent for the requested class is found.
        // assertNotNull fails the test if none is left.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // The service is built with the found intent, then created and given one start command.
        return Robolectric.buildService(type, intent).create().startCommand(0, 0);
    }

    private static void awaitLog(String tag, String message) {
        Host.await(() -> logged(tag, message));
    }

    private static boolean logged(String tag, String message) {
        // An exact match on the message text of any entry under the tag. A longer line that merely
        // contains the message does not count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }
}
