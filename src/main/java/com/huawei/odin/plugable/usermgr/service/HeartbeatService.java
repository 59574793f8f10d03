/*
 * Keeps a login session alive by sending a heartbeat request through the video SDK service on a
 * repeating schedule. When the server refuses a heartbeat, it either relogs in through the
 * combo-interface service or logs out. onStartCommand submits one PeriodHeartbeatAction. Each run
 * of that task registers its event subscriber and then heartbeats or relogs in according to
 * actionSelector. The request callbacks choose the next step and call doNextAction, which
 * reschedules the same runnable, so the loop continues only through those callbacks. A logout
 * caused by a refused heartbeat stores its request id, and the matching logout-success event
 * starts a fresh heartbeat.
 */
package com.huawei.odin.plugable.usermgr.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.elrotec.framework.foundation.BasePluginService;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.IComboIfService;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginRequest;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.HeartBitRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.HeartBitResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartbeatService extends BasePluginService {
    private static final String TAG = "HeartbeatService";
    /**
     * Delay in seconds before retrying after a request fails at the HTTP level, for both heartbeat
     * and relogin.
     */
    private static final int FAILED_INTERVAL = 60;
    /**
     * Delay in seconds used when the heartbeat response carries no interval, and after every
     * successful relogin.
     */
    private static final int SUCCESS_INTERVAL = 180;
    // 心跳失败时表示需要重新登录的错误码
    private static final String ERROR_CODE = "85983527";
    /**
     * Both service references are looked up once at class initialisation and shared by every
     * instance.
     */
    static final IServiceVideoSDK SDK_SERVICE = (IServiceVideoSDK) Framework
            .getInstance().findService("videosdk.IServiceVideoSDK");

    static final IComboIfService COMBO_SERVICE = (IComboIfService) Framework
            .getInstance().findService("comboif.IComboIfService");

    /**
     * Makes only the first start command submit the heartbeat task; later commands just log. The
     * flag is never reset, so the loop starts at most once per service instance.
     */
    boolean started = false;
    private ILogicUserManager mUserMgrLogic = null;
    // 心跳服务线程池
    private ScheduledExecutorService service = Executors
            .newScheduledThreadPool(2);
    // 心跳任务
    private PeriodHeartbeatAction mPeriodHeartbeatAction = new PeriodHeartbeatAction();

    /**
     * Request id returned by the logout that a refused heartbeat triggers. It stays 0 until such a
     * logout is issued.
     */
    private int mLogoutRequestId;

    /**
     * Fetched at construction so every callback below can use it.
     */
    public HeartbeatService() {
        mUserMgrLogic = UserManagerLogicCenter.getInstance()
                .getUserManagerLogic();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (started) {
            Logger.d(TAG, "heartbeartservice already started");
        } else {
            Logger.d(TAG, "start heartbeartservice");
            started = true;
            // 启动心跳任务
            service.execute(mPeriodHeartbeatAction);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "stop heartbeartservice");
        if (mPeriodHeartbeatAction != null
                && mPeriodHeartbeatAction.getSubscriber() != null) {
            // Unregistering keeps the logout-success listener from calling doHeartbeat once the
            // service is gone.
            mPeriodHeartbeatAction.getSubscriber().unregister();
        }
        // shutdownNow drops runs already waiting in the schedule and interrupts a running one.
        service.shutdownNow();
        super.onDestroy();
    }

    /**
     * 心跳任务
     * 
     */
    private class PeriodHeartbeatAction implements Runnable {
        /**
         * The two values actionSelector can hold; doNextAction sets it and run reads it.
         */
        private static final int HEARTBEAT_ACTION = 0;
        private static final int RELOGIN_ACTION = 1;

        private int actionSelector = HEARTBEAT_ACTION;

        /**
         * Created together with the task, so one listener serves every run of this runnable.
         */
        private Subscriber subscriber = EventBusFactory.getInstance()
                .getCommon().getSubscriber(new IEventListener() {

                    @Override
                    public void handlerMessage(EventMessage eventMessage) {
                        if ("event_logout_success"
                                .equals(eventMessage.getType())) {
                            EventValue value = eventMessage.getValue();
                            // The event value's object is unboxed as an Integer request id before
                            // it is compared.
                            int requestId = (Integer) value.getObj();
                            // Logout-success events for logouts started elsewhere do not match the
                            // stored id and are ignored.
                            if (mLogoutRequestId == requestId) {
                                // Restarts the loop directly on the event callback, not through
                                // the executor; scheduling resumes from this heartbeat's
                                // callbacks.
                                doHeartbeat();
                            }
                        }
                    }
                });

        @Override
        public void run() {
            // register is called on every run, including each rescheduled one.
            subscriber.register();
            // The first run always heartbeats because actionSelector starts at HEARTBEAT_ACTION.
            if (actionSelector == RELOGIN_ACTION) {
                doRelogin();
            } else {
                doHeartbeat();
            }
        }

        public Subscriber getSubscriber() {
            return subscriber;
        }

        // 心跳接口调用
        private void doHeartbeat() {
            Logger.d(TAG, "begin to heartbeat");
            HeartBitRequest request = new HeartBitRequest();
            // The request completes asynchronously, and doHeartbeat schedules nothing itself. The
            // next run comes only from a callback.
            SDK_SERVICE.send(request, new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    int interval = SUCCESS_INTERVAL;
                    if (resultData.getData() != null
                            && resultData.getData() instanceof HeartBitResponse
                            && !TextUtils
                                    .isEmpty(((HeartBitResponse) resultData
                                            .getData()).getNextcallinterval())) {
                        // The next heartbeat comes at half the server's interval plus one, using
                        // integer division. For example, "300" gives 151 seconds and "181" gives
                        // 91.
                        interval = MathUtils.parseInt(((HeartBitResponse) resultData
                                .getData()).getNextcallinterval()) / 2 + 1;
                    }

                    Logger.d(TAG, "heartbeat success , start to next heartbeat , " + interval);
                    doNextAction(interval, HEARTBEAT_ACTION);

                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    HeartBitResponse response = (HeartBitResponse) resultData
                            .getData();
                    // An HTTP-level failure retries the heartbeat after FAILED_INTERVAL. A failure
                    // with a successful HTTP status is a server refusal and is handled below.
                    if (response.getResultStatus() != BaseVideoResponse.HttpStatus.HttpSuccess) {
                        //心跳接口失败时1分钟后再发心跳接口
                        Logger.d(TAG, "heartbeat fail , start to next heartbeat , " + FAILED_INTERVAL);
                        doNextAction(FAILED_INTERVAL, HEARTBEAT_ACTION);
                    } else {
                        // The matching error code starts a relogin at once on the callback thread
                        // instead of scheduling it. Any other code logs out.
                        if (ERROR_CODE.equals(response.getErrorCode())) {
                            Logger.d(TAG, "heartbeat fail, start to relogin");
                            doRelogin();
                        } else {
                            Logger.d(TAG, "heartbeat fail, start to logout");
                            // No next run is scheduled here. The loop pauses until the
                            // logout-success event carrying this id calls doHeartbeat.
                            mLogoutRequestId = mUserMgrLogic
                                    .logout(HeartbeatService.this);
                        }
                    }
                }
            });
        }

        // 重登陆接口调用
        private void doRelogin() {
            Logger.d(TAG, "begin to relogin epg");
            LoginRequest request = new LoginRequest();
            // The relogin goes to the combo-interface service as an EPGReLogin login, not to the
            // video SDK service.
            request.setLoginType(LoginRequest.LoginType.EPGReLogin);
            COMBO_SERVICE.send(request, new CallbackBridge() {

                @Override
                protected void postOnSuccess(ResultData resultData) {
                    // 重登陆成功后开始下一次心跳
                    Logger.d(TAG, "relogin success, start to next heartbit , " + SUCCESS_INTERVAL);
                    // The next heartbeat is scheduled before the response is checked. The loop
                    // resumes even when the data is missing or not a LoginResponse; in that case
                    // only the handover to the user manager is skipped.
                    doNextAction(SUCCESS_INTERVAL, HEARTBEAT_ACTION);
                    if (resultData != null && resultData.getData() != null
                            && resultData.getData() instanceof LoginResponse) {
                        mUserMgrLogic.handleReloginSuccess(
                                HeartbeatService.this,
                                (LoginResponse) resultData.getData(), true);
                    }

                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    // http请求失败时1分钟后再重新登陆，否则注销操作
                    if (resultData != null && resultData.getData() != null
                            && resultData.getData() instanceof LoginResponse) {
                        LoginResponse response = (LoginResponse) resultData
                                .getData();
                        if (response.getResultStatus() != BaseVideoResponse.HttpStatus.HttpSuccess) {
                            Logger.d(TAG, "relogin fail, start to relogin , " + FAILED_INTERVAL);
                            doNextAction(FAILED_INTERVAL, RELOGIN_ACTION);
                            return;
                        }
                    }
                    Logger.d(TAG, "relogin fail, start to logout");
                    // The id returned here is not stored in mLogoutRequestId, so this logout's
                    // success event does not restart the heartbeat.
                    mUserMgrLogic.logout(HeartbeatService.this);
                }

            });
        }

        /**
         * 设置下次心跳参数
         * 
         * @param interval
         *            下次心跳间隔时间（秒）
         * @param nextAction
         *            下次操作 RELOGIN_ACTION:做重新登陆操作,HEARTBEAT_ACTION:做心跳操作
         */
        private void doNextAction(int interval, int nextAction) {
            // Must be set before schedule so the rescheduled run picks the right action. The same
            // runnable instance is reused for every run. An answer that arrives after onDestroy
            // schedules nothing.
            actionSelector = nextAction;
            if (!service.isShutdown()) {
                service.schedule(this, interval, TimeUnit.SECONDS);
            }
        }
    }

}
