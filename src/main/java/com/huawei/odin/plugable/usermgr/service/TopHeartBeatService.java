/*
 * Runs a keep-alive loop against the video SDK service. A TopHeartBeatRequest is sent on a
 * schedule. If the server refuses it with TOP_ERROR_CODE, a TopLoginRequest is sent using the
 * stored user token; any other refusal logs out. The constructor builds a subscriber that stops
 * the service on any logout-success event, and onStartCommand registers it and submits a
 * PeriodHeartbeatAction on the first start only. Each run picks heartbeat or relogin from
 * actionSelector, and the callbacks reschedule the same runnable through doNextAction.
 */
package com.huawei.odin.plugable.usermgr.service;

import android.content.Intent;

import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.elrotec.framework.foundation.BasePluginService;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopHeartBeatRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopHeartBeatResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLoginRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLoginResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * <p>心跳检测服务</p>
 * <p>检测登录cookie是否过期</p> 
 * <p>如果过期，调用重登录接口</p>
 */
public class TopHeartBeatService extends BasePluginService {
    private static final String TAG = "TopHeartBeatService";
    /**
     * Delay in seconds before retrying after an HTTP-level failure or a heartbeat failure with a
     * null result.
     */
    private static final int FAILED_INTERVAL = 60;
    /**
     * Delay in seconds before the first heartbeat after a successful relogin.
     */
    private static final int SUCCESS_INTERVAL = 180;
    /**
     * Result code that makes the heartbeat failure handler relogin instead of logging out.
     */
    private static final String TOP_ERROR_CODE = "302055425";
    /**
     * Looked up once at class initialisation and shared by every instance.
     */
    static final IServiceVideoSDK SDK_SERVICE = (IServiceVideoSDK) Framework
            .getInstance().findService("videosdk.IServiceVideoSDK");
    
    /**
     * Makes only the first start command register the subscriber and submit the task. It is never
     * reset.
     */
    boolean started = false;
    private ILogicUserManager mUserMgrLogic = null;
    private ScheduledExecutorService service = Executors
            .newScheduledThreadPool(2);
    
    public TopHeartBeatService() {
        mUserMgrLogic = UserManagerLogicCenter.getInstance()
                .getUserManagerLogic();
        // The subscriber is built here but registered only in onStartCommand; the field itself is
        // declared further down.
        subscriber = EventBusFactory.getInstance()
                .getCommon().getSubscriber(new IEventListener() {

                    @Override
                    public void handlerMessage(EventMessage eventMessage) {
                        if ("event_logout_success"
                                .equals(eventMessage.getType())) {
                            // Any logout-success event stops the service, whichever component
                            // issued the logout. That includes the logouts issued by this
                            // service's own failure callbacks, so those end the loop through
                            // onDestroy.
                            TopHeartBeatService.this.stopSelf();
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (started) {
            Logger.d(TAG, "TopHeartBeatService already started");
        } else {
            Logger.d(TAG, "start TopHeartBeatService");
            // Registered once per service, on the first start, and unregistered in onDestroy.
            subscriber.register();
            started = true;
            // 启动心跳任务
            service.execute(new PeriodHeartbeatAction());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "stop TopHeartBeatService");
        // Shutting the executor down drops waiting runs.
        service.shutdownNow();
        subscriber.unregister();
        super.onDestroy();
    }

    
    /**
     * Assigned in the constructor; onStartCommand and onDestroy both dereference it.
     */
    private Subscriber subscriber ;
    
    /**
     * 心跳任务
     * 	
     * <p>TopHeartBeatService</p> 
     */
    private class PeriodHeartbeatAction implements Runnable {
        private static final int HEARTBEAT_ACTION = 0;
        private static final int RELOGIN_ACTION = 1;

        /**
         * Each submitted task has its own selector. The first run always heartbeats.
         */
        private int actionSelector = HEARTBEAT_ACTION;

        @Override
        public void run() {
            if (actionSelector == RELOGIN_ACTION) {
                doReLogin();
            } else {
                doHeartbeat();
            }
        }

        // 心跳接口调用
        private void doHeartbeat() {
            Logger.d(TAG, "begin to TopHeartBeatService");
            TopHeartBeatRequest request = new TopHeartBeatRequest();
            SDK_SERVICE.send(request, new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    int interval = SUCCESS_INTERVAL;
                    if (resultData.getData() != null
                            && resultData.getData() instanceof TopHeartBeatResponse) {
                        // The next heartbeat comes at half the server's interval plus one, using
                        // integer division. For example, 300 gives 151 seconds, 181 gives 91, and
                        // 0 gives 1.
                        interval = ((TopHeartBeatResponse) resultData
                                                                     .getData()).getInterval() / 2 + 1;
                    }

                    Logger.d(TAG, "TopHeartBeatService success , start to next heartbeat , " + interval);
                    doNextAction(interval, HEARTBEAT_ACTION);

                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                	
                    // Three outcomes follow. An HTTP failure or a null result retries the
                    // heartbeat after FAILED_INTERVAL. TOP_ERROR_CODE relogs in at once on the
                    // callback thread. Any other code logs out.
                    TopHeartBeatResponse response =(TopHeartBeatResponse)resultData.getData();
                    // 请求失败或result为null时1分钟后再发心跳接口
                    // 只有1种情况需要重新登录:接口返回成功
                    // 并且result不为null.result的code=302055425
                    // 其他情况注销
                    if (response.getResultStatus() != BaseVideoResponse.HttpStatus.HttpSuccess) {
                        Logger.d(TAG, "TopHeartBeatService fail ,network fail, start to next heartbeat , " + FAILED_INTERVAL);
                        doNextAction(FAILED_INTERVAL, HEARTBEAT_ACTION);
                    } else if(response.getResult() == null){
                    	Logger.d(TAG, "TopHeartBeatService fail , result is null, start to next heartbeat , " + FAILED_INTERVAL);
                    	 doNextAction(FAILED_INTERVAL, HEARTBEAT_ACTION);
                    }else{
                        if (TOP_ERROR_CODE.equals(response.getResult().getCode())) {
                            Logger.d(TAG, "TopHeartBeatService fail, start to relogin");
                            doReLogin();
                        } else {
                            Logger.d(TAG, "TopHeartBeatService fail, start to logout");
                            // No next run is scheduled. The logout's success event reaches the
                            // subscriber, which stops the service.
                            mUserMgrLogic.logout(TopHeartBeatService.this);
                        }
                    }
                }
            });
        }

        // 重登陆接口调用
        private void doReLogin() {
            Logger.d(TAG, "begin to relogin epg");
            TopLoginRequest request = new TopLoginRequest();
            // The relogin sends the user token from UserMgrConfig, read with the application
            // context, through the video SDK service.
            request.setUserToken(UserMgrConfig.getInstance()
                    .getUserToken(TopHeartBeatService.this.getApplicationContext()));
            SDK_SERVICE.send(request, new CallbackBridge() {

                @Override
                protected void postOnSuccess(ResultData resultData) {
                    // 重登陆成功后开始下一次心跳
                    Logger.d(TAG, "relogin success, start to next TopHeartBeatService , " + SUCCESS_INTERVAL);
                    // The next heartbeat is scheduled before resultData is checked. It resumes
                    // even if the data is null or another type; those cases only skip the handover
                    // below.
                    doNextAction(SUCCESS_INTERVAL, HEARTBEAT_ACTION);
                    if(null == resultData){
                    	Logger.w(TAG, "doRelogin, postOnSuccess but resultData is null!");
                    	return;
                    }
                    
                    if(!(resultData.getData() instanceof TopLoginResponse)){
                    	Logger.w(TAG, "doRelogin, postOnSuccess but resultData.getData is not TopLoginResponse!");
                    	return;
                    }
                    TopLoginResponse topLoginResponse = (TopLoginResponse)resultData.getData();
                    // The user manager receives a new LoginResponse that carries only the session
                    // id from the relogin answer.
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.setTopSession(topLoginResponse.getSessionId());
                    mUserMgrLogic.handleReloginSuccess(
                    		TopHeartBeatService.this,
                    		loginResponse, false);
                   

                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                	Logger.d(TAG, "relogin fail, start to relogin , " + FAILED_INTERVAL);
                	TopLoginResponse response = (TopLoginResponse)resultData.getData();
                    // A non-success HTTP status retries the relogin after FAILED_INTERVAL. A
                    // failure with a successful HTTP status logs out instead.
                    if (response.getResultStatus() != BaseVideoResponse.HttpStatus.HttpSuccess) {
                        
                        Logger.d(TAG, "relogin fail , start to next heartbeat , " + FAILED_INTERVAL);
                        doNextAction(FAILED_INTERVAL, RELOGIN_ACTION);
                        return;
                    } 
                    Logger.d(TAG, "relogin fail, start to logout");
                    // The logout's success event stops this service through the subscriber, ending
                    // the loop.
                    mUserMgrLogic.logout(TopHeartBeatService.this);
                    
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
        private void doNextAction(final int interval,final  int nextAction) {
            // Must be set before schedule so the rescheduled run picks the right action. The same
            // runnable is reused for every run. An answer that arrives after onDestroy schedules
            // nothing.
            actionSelector = nextAction;
            if (!service.isShutdown()) {
                service.schedule(this, interval, TimeUnit.SECONDS);
            }
        }
    }

}
