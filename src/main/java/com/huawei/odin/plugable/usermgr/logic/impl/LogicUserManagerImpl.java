/*
 * Manages user accounts on top of two request services looked up in init: registration, password
 * and auth-code requests, several login modes, logout and profile language changes. Each request
 * is sent with a CallbackBridge whose success and failure handlers post result messages, event-bus
 * events and statistics. Every successful login, including replays of a cached response, goes
 * through handleLoginSuccess. That method stores identity and session data in shared config
 * singletons, rebuilds the login parameter map and schedules heartbeat services. For account users
 * it may also start the gift-product polling chain. Failed or empty logins mostly fall back to a
 * cached earlier response or to a guest login, and init must run before any method that uses the
 * two service fields.
 */
package com.huawei.odin.plugable.usermgr.logic.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.service.HeartbeatService;
import com.huawei.odin.plugable.usermgr.service.TopHeartBeatService;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsLogoutEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.LoginStatisticsEvent;
import com.huawei.videocloud.framework.component.stat.events.LogoutStatisticsEvent;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.GiftProductUtils;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.LanguageUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.logic.push.GcmRegistration;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.plugable.api.comboif.IComboIfService;
import com.elrotec.plugable.api.comboif.request.base.BaseLoginResponse;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginRequest;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;
import com.elrotec.plugable.api.comboif.request.usermgr.RegisterRequest;
import com.elrotec.plugable.api.comboif.request.usermgr.RegisterResponse;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.Device;
import com.elrotec.plugable.api.videosdk.data.GiftPackageInfo;
import com.elrotec.plugable.api.videosdk.data.MultiProfile;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.Order;
import com.elrotec.plugable.api.videosdk.data.Trigger;
import com.elrotec.plugable.api.videosdk.request.applyGiftProduct.GiftProductRequest;
import com.elrotec.plugable.api.videosdk.request.applyGiftProduct.GiftProductResponse;
import com.elrotec.plugable.api.videosdk.request.devicemgr.getdevicelist.GetDeviceListRequest;
import com.elrotec.plugable.api.videosdk.request.devicemgr.getdevicelist.GetDeviceListResponse;
import com.elrotec.plugable.api.videosdk.request.devicemgr.replacedevice.ReplaceDeviceRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay.GetOrderByPayRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay.GetOrderByPayResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLogoutRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLogoutResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.password.TopInitialPasswordRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.password.TopResetPasswordRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.ModifyProfileRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理业务层接口实现类
 */
public class LogicUserManagerImpl extends BaseLogic implements ILogicUserManager {
    /**
     * Action of the local broadcast sent from getOrderByPay once an order matching the applied
     * gift product carries a nextChargeTime; the intent carries the package info and that time as
     * extras.
     */
    private static final String ACTION_APPLY_GIFT_PRODUCT = "action_gift_product_show";

    /**
     * TPS超次错误码
     **/
    private static final String TPS_EXCEEDED_CODE = "E000041";

    /**
     * 申请礼包需重试的结果码
     */
    private static final String GIFT_PRODUCT_ERROR_CODE = "10000004";

    /**
     * 申请礼包接口重试次数3次
     */
    private static final int APPLY_GIFT_COUNT_MAX = 2;

    /**
     * 获取订单信息接口重试次数上限
     */
    private static final int ORDER_COUNT_MAX = 3;

    /**
     * GIFT重试默认间隔3s
     */
    private static final int GIFT_COUNT_DELAY_DEFAULT = 3;

    /**
     * GIFT重试最大间隔30s
     */
    private static final int GIFT_COUNT_DELAY_MAX = 30;

    /**
     * 查询场景定时间隔5s
     **/
    private static final int SCHEDULE_DELAY = 5 * 1000;

    /**
     * HVS心跳
     **/
    private static final int HVS_HEART_BEAT = 0;

    /**
     * TOP心跳
     **/
    private static final int TOP_HEART_BEAT = 1;

    /**
     * 是否发送礼包信息,总开关
     **/
    private static final String APPLY_GIFT_PRODUCT_ON = "1";
    /**
     * gift product 循环间隔
     */
    private int giftCountDelay = GIFT_COUNT_DELAY_DEFAULT * 1000;
    /**
     * 获取订单信息接口循环几次
     */
    private int getOrderCount = 0;
    /**
     * 发送礼包请求循环几次
     */
    private int applyGiftCount = 0;

    /**
     * Main-looper handler shared by both startScheduleTimer overloads. Whichever overload runs
     * first creates it lazily, and stopScheduleTimer sets it back to null together with zeroing
     * both retry counters.
     */
    private Handler mScheduleHandler = null;

    private static final String TAG = "LogicUserManagerImpl";
    /**
     * videoSDKService carries auth-code, password, device, logout, gift, order and profile
     * requests, while comboService carries registration and every login request; both stay null
     * until init assigns them.
     */
    protected IServiceVideoSDK videoSDKService;
    protected IComboIfService comboService;
    /**
     * 是否用户登录
     */
    private boolean isAccountLogin = false;
    private static final String INSTANCE_ID_SCOPE = "GCM";


    /**
     * String view of the last full login response, rebuilt by setParameters. handleReloginSuccess
     * patches only its session entries, getParameters falls back to the persisted copy when it is
     * empty, and modifyLang parses its profiles entry.
     */
    private Map<String, String> mLoginParameterMap = new HashMap<String, String>();
    /**
     * True from the moment a login request is sent until its callback runs. register and
     * authAfterReplaceDevice never set it, although their callbacks clear it, and resetLoginStatus
     * clears it too.
     */
    private boolean isLoging = false;
    /**
     * Set by handleLoginSuccess for guest and account logins alike, and cleared by handleLoginFail
     * and clearUserDataAfterLogout. Unlike isAccountLogin, it does not tell guests apart.
     */
    private boolean isAuthenticated = false;
    /**
     * Epoch-millisecond stamps whose difference is reported as the login delay in statistics;
     * loginEndTime is restamped in handleLoginSuccess and handleLoginFail.
     */
    private long loginStartTime;
    private long loginEndTime;
    private IConfigFetcher mConfigFetcher;
    private IConfigConsumer mConfigConsumer;
    /**
     * Context of the most recent successful login, saved in handleLoginSuccess. Delayed heartbeat
     * messages and the gift-order broadcast read it when they run, so they use whichever login
     * stored it last.
     */
    private Context mLoginContext;

    /**
     * Resolves both service fields by their registry names and casts them to the service
     * interfaces.
     */
    public void init() {

        videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService(
                "videosdk.IServiceVideoSDK");
        comboService = (IComboIfService) Framework.getInstance().findService(
                "comboif.IComboIfService");
    }

    /**
     * Returns the request id. The result arrives through message
     * MESSAGE_USERMGR_GETAUTHCODE_SUCCESS on success or MESSAGE_USERMGR_GETAUTHCODE_FAILED on
     * failure, tagged with the same id so callers can match it.
     */
    @Override
    public int getAuthCode(String mobileNumber, String serviceType) {
        final TopGetAuthCodeRequest topGetAuthCodeRequest = new TopGetAuthCodeRequest();
        topGetAuthCodeRequest.setMobileNumber(mobileNumber);
        topGetAuthCodeRequest.setServiceType(serviceType);
        videoSDKService.send(topGetAuthCodeRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "getAuthCode | postOnSuccess");
                // The final local lets both callbacks tag the result with the same id that
                // getAuthCode returns, even though the callbacks run later.
                resultData.setInvokerTag(topGetAuthCodeRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_GETAUTHCODE_SUCCESS, resultData);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "getAuthCode | postOnFailed");
                resultData.setInvokerTag(topGetAuthCodeRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_GETAUTHCODE_FAILED, resultData);
            }
        });
        return topGetAuthCodeRequest.getRequestId();
    }

    /**
     * The account name is the stored mobile number, with action type "0". The result arrives
     * through MESSAGE_USERMGR_INITPASSWORD_SUCCESS or MESSAGE_USERMGR_INITPASSWORD_FAIL, tagged
     * with the returned request id.
     */
    @Override
    public int initPassword(String accountType, String newPwd) {
        final TopInitialPasswordRequest topInitialPasswordRequest = new TopInitialPasswordRequest();
        topInitialPasswordRequest.setActionType("0");
        // Depends on a prior login, because handleLoginSuccess is where the mobile number is
        // stored; the caller's accountType is passed through unchanged.
        topInitialPasswordRequest.setAccountName(UserMgrConfig.getInstance().getMobileNumber());
        topInitialPasswordRequest.setAccountType(accountType);
        topInitialPasswordRequest.setNewPassword(newPwd);
        videoSDKService.send(topInitialPasswordRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "initPassword | postOnSuccess");
                resultData.setInvokerTag(topInitialPasswordRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_INITPASSWORD_SUCCESS, resultData);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "initPassword | postOnFailed");
                resultData.setInvokerTag(topInitialPasswordRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_INITPASSWORD_FAIL, resultData);
            }
        });
        return topInitialPasswordRequest.getRequestId();
    }


    /**
     * The account type is fixed to "3" whatever the caller passes. The result arrives through
     * MESSAGE_USERMGR_RESETPASSWORD_SUCCESS or MESSAGE_USERMGR_RESETPASSWORD_FAIL, tagged with the
     * returned request id.
     */
    @Override
    public int resetPassword(String actionType, String accountName, String oldPwd,
            String newPwd, String authKey, String authCode) {
        final TopResetPasswordRequest topResetPasswordRequest = new TopResetPasswordRequest();
        // Every argument except the account type is copied into the request as given, with no
        // checks here on empty or null values.
        topResetPasswordRequest.setActionType(actionType);
        topResetPasswordRequest.setAccountName(accountName);
        topResetPasswordRequest.setOldPassword(oldPwd);
        topResetPasswordRequest.setNewPassword(newPwd);
        topResetPasswordRequest.setAuthKey(authKey);
        topResetPasswordRequest.setAuthCode(authCode);
        topResetPasswordRequest.setAccountType("3");
        videoSDKService.send(topResetPasswordRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "resetPassword | postOnSuccess");
                resultData.setInvokerTag(topResetPasswordRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_RESETPASSWORD_SUCCESS, resultData);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "resetPassword | postOnFailed");
                resultData.setInvokerTag(topResetPasswordRequest.getRequestId());
                sendMessage(MESSAGE_USERMGR_RESETPASSWORD_FAIL, resultData);
            }
        });
        return topResetPasswordRequest.getRequestId();
    }

    /**
     * On success, MESSAGE_USERMGR_REGISTER_SUCCESS is sent before the login completes as a
     * password login. A response of the wrong type is treated as a registration failure.
     */
    @Override
    public void register(final Context context, String mobileNumber, String pwd,
            String authKey, String authCode) {
        // The event token from getGuestSignAsUser is tracked before the request is sent, so it is
        // counted whether or not registration succeeds.
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getGuestSignAsUser());
        final RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setMobileNumber(mobileNumber);
        registerRequest.setPassword(pwd);
        registerRequest.setAuthKey(authKey);
        registerRequest.setAuthCode(authCode);
        // Only the start stamp is set here, for the statistic below; isLoging is not raised to
        // true.
        loginStartTime = System.currentTimeMillis();
        comboService.send(registerRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "register | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof RegisterResponse)) {
                    handleRegisterFail(resultData);
                    return;
                }
                // A registered user is an account, so the flag is set before handleLoginSuccess
                // derives the event's account type from it.
                setAccountLogin(true);
                RegisterResponse registerResponse = (RegisterResponse) obj;
                loginEndTime = System.currentTimeMillis();

                // The statistic is built on a background thread as a password login from source
                // "my" with code "0". doLoginByPoint skips password logins, so this is the only
                // login statistic a registration produces.
                ThreadUtil.runOnNewBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginStatisticsEvent loginEvent = new LoginStatisticsEvent();
                        loginEvent.setTableName("password");
                        loginEvent.setSource("my");
                        loginEvent.setErrorCode("0");
                        loginEvent.setLoginDelay(
                                loginEndTime - loginStartTime + "");
                        loginEvent.setSimInfo(AppUtils.getMCCAndMNCInfo());
                        StatManager.getInstance().sendEvent(loginEvent);

                    }
                });
                // The register message is posted first, so listeners see the registration before
                // the login event and message sent from handleLoginSuccess.
                sendEmptyMessage(MESSAGE_USERMGR_REGISTER_SUCCESS);
                // The RegisterResponse is handled as a BaseLoginResponse, so its identity and
                // session fields fill the same stores as a normal login. The stored login type is
                // not changed on this path.
                handleLoginSuccess(context, registerResponse, LoginRequest.LoginType.PasswordLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "register | postOnFailed");
                isLoging = false;
                handleRegisterFail(resultData);
            }

        });
    }

    @Override
    public void loginBySms(final Context context, String mobileNumber, String authKey, String authCode) {
        // No loginStartTime is stamped here because doLoginByPoint skips SMS logins on both the
        // success and the failure path.
        isLoging = true;
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobileNumber(mobileNumber);
        loginRequest.setLoginType(LoginRequest.LoginType.SmsLogin);
        loginRequest.setAuthKey(authKey);
        loginRequest.setAuthCode(authCode);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginBySms());
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "loginBySms | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                // A null or foreign payload counts as a failure. Because it is not a
                // LoginResponse, handleLoginFail reports code "-1" for it.
                if (obj == null || !(obj instanceof LoginResponse)) {
                    handleLoginFail(resultData, LoginRequest.LoginType.SmsLogin);
                    return;
                }

                setAccountLogin(true);
                LoginResponse loginResponse = (LoginResponse) obj;
                // The stored type later becomes the table name of the logout statistic in
                // sendLogoutEdataEvent.
                UserMgrConfig.getInstance().setLoginType("sms");
                AnalyticsUtil.getInstance().setLoginType("sms");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.SmsLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "loginBySms | postOnFailed");
                isLoging = false;
                handleLoginFail(resultData, LoginRequest.LoginType.SmsLogin);
            }

        });
    }
    /**
     * Login count limit path: fetch the device list, release one device, then re-authenticate. Any
     * failure along the way falls back to a guest login after posting
     * MESSAGE_USERMGR_GET_DEVICE_LIST_FAIL with -1.
     */
    @Override
    public void doLoginWhenCountLimit(final Context context) {
        Logger.i(TAG, "doLoginWhenCountLimit");
        GetDeviceListRequest request = new GetDeviceListRequest();
        // Both the device query and replaceDevice key on the login name held by AnalyticsManager,
        // not on a value passed in or stored in UserMgrConfig.
        request.setUserid(AnalyticsManager.getInstance().getmLoginName());
        videoSDKService.send(request, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "doLoginWhenCountLimit, postOnSuccess");
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof GetDeviceListResponse)) {
                    sendMessage(MESSAGE_USERMGR_GET_DEVICE_LIST_FAIL, -1);
                    // 以游客身份登录
                    loginByGuest(context);
                    return;
                }
                GetDeviceListResponse getDeviceListResponse = (GetDeviceListResponse) obj;
                // getOrgDeviceId returns null for an empty or missing list, and replaceDevice is
                // still called with that value.
                String orgDeviceId = getOrgDeviceId(getDeviceListResponse.getDeviceList());
                Logger.d(TAG, "orgDeviceId = " + orgDeviceId);
                replaceDevice(context, orgDeviceId);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "doLoginWhenCountLimit, postOnFailed");
                sendMessage(MESSAGE_USERMGR_GET_DEVICE_LIST_FAIL, -1);
                // 以游客身份登录
                loginByGuest(context);
            }

        });
    }

    /**
     * Re-authenticates after a device slot was freed, using an SMS-type request flagged as
     * post-replacement with no number or code set here. Its callbacks mirror loginBySms, including
     * the stored "sms" login type.
     */
    private void authAfterReplaceDevice(final Context context) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setIsAuthAfterReplaceDevice(true);
        loginRequest.setLoginType(LoginRequest.LoginType.SmsLogin);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginBySms());
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "authAfterReplaceDevice, postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof LoginResponse)) {
                    handleLoginFail(resultData, LoginRequest.LoginType.SmsLogin);
                    return;
                }

                setAccountLogin(true);
                LoginResponse loginResponse = (LoginResponse) obj;
                UserMgrConfig.getInstance().setLoginType("sms");
                AnalyticsUtil.getInstance().setLoginType("sms");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.SmsLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "authAfterReplaceDevice, postOnFailed");
                isLoging = false;
                handleLoginFail(resultData, LoginRequest.LoginType.SmsLogin);
            }

        });
    }

    /**
     * Releases the device with orgDeviceId for the current login name; on success it chains
     * straight to authAfterReplaceDevice.
     */
    private void replaceDevice(final Context context, String orgDeviceId) {
        Logger.i(TAG, "replaceDevice, orgDeviceId = " + orgDeviceId);
        ReplaceDeviceRequest request = new ReplaceDeviceRequest();
        request.setUserid(AnalyticsManager.getInstance().getmLoginName());
        request.setOrgDeviceId(orgDeviceId);
        videoSDKService.send(request, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "replaceDevice, postOnSuccess");
                authAfterReplaceDevice(context);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "replaceDevice, postOnFailed");
                // 释放设备失败，清除信息，以游客身份登录
                sendMessage(MESSAGE_USERMGR_REPLACE_DEVICE_FAIL, -1);
                // logout is asynchronous, so the guest login below is sent without waiting for the
                // logout result.
                logout(context);
                loginByGuest(context);
            }

        });
    }

    /**
     * Chooses the device to release. Devices are bucketed by getIsonline as the list names show (0
     * offline, 1 online, 2 sleep, 3 dormancy), and other values are dropped. The first non-empty
     * bucket in the order offline, dormancy, sleep, online supplies the id. It returns null for a
     * null list or when no bucket yields an id. Example: online "b" plus offline "z" and "a" gives
     * "a", the smallest offline id, even though an online device exists.
     */
    private String getOrgDeviceId(List<Device> deviceList) {
        String orgDeviceId = null;
        if (deviceList != null) {
            List<Device> onlineDeviceList = new ArrayList<Device>();
            List<Device> offlineDeviceList = new ArrayList<Device>();
            List<Device> sleepDeviceList = new ArrayList<Device>();
            List<Device> dormancyDeviceList = new ArrayList<Device>();
            for (Device device : deviceList) {
                switch (device.getIsonline()) {
                    case 0:
                        offlineDeviceList.add(device);
                        break;
                    case 1:
                        onlineDeviceList.add(device);
                        break;
                    case 2:
                        sleepDeviceList.add(device);
                        break;
                    case 3:
                        dormancyDeviceList.add(device);
                        break;
                    default:
                        break;
                }
            }

            if (!StringUtil.isEmpty(getDeviceId(offlineDeviceList))) {
                orgDeviceId = getDeviceId(offlineDeviceList);
            } else if (!StringUtil.isEmpty(getDeviceId(dormancyDeviceList))) {
                orgDeviceId = getDeviceId(dormancyDeviceList);
            } else if (!StringUtil.isEmpty(getDeviceId(sleepDeviceList))) {
                orgDeviceId = getDeviceId(sleepDeviceList);
            } else if (!StringUtil.isEmpty(getDeviceId(onlineDeviceList))) {
                orgDeviceId = getDeviceId(onlineDeviceList);
            }
        }
        return orgDeviceId;
    }

    /**
     * Returns the smallest device id by String.compareTo, or null for a null or empty list.
     * Example: ids "B2", "A9", "B1" give "A9", since 'A' sorts before 'B'. Device ids must be
     * non-null, because compareTo throws a NullPointerException on null.
     */
    private String getDeviceId(List<Device> dList) {
        String deviceId = null;
        if (dList != null && dList.size() > 0) {
            deviceId = dList.get(0).getDeviceId();
            for (Device device : dList) {
                if (deviceId.compareTo(device.getDeviceId()) > 0) {
                    deviceId = device.getDeviceId();
                }
            }
        }
        return deviceId;
    }

    @Override
    public void loginByPassword(final Context context, String mobileNumber, String password) {
        // Follows the same flow as loginBySms, with no start stamp, since doLoginByPoint skips
        // password logins.
        isLoging = true;
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobileNumber(mobileNumber);
        loginRequest.setLoginType(LoginRequest.LoginType.PasswordLogin);
        loginRequest.setPassword(password);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginByPassword());
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "loginByPassword | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof LoginResponse)) {
                    handleLoginFail(resultData, LoginRequest.LoginType.PasswordLogin);
                    return;
                }

                setAccountLogin(true);
                LoginResponse loginResponse = (LoginResponse) obj;

                // The "password" type recorded here is what a later logout statistic reports as
                // its table name.
                UserMgrConfig.getInstance().setLoginType("password");
                AnalyticsUtil.getInstance().setLoginType("password");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.PasswordLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "loginByPassword | postOnFailed");
                isLoging = false;
                handleLoginFail(resultData, LoginRequest.LoginType.PasswordLogin);
            }

        });
    }

    @Override
    public void loginByToken(final Context context) {
        isLoging = true;
        loginStartTime = System.currentTimeMillis();
        // Replays the token saved by an earlier handleLoginSuccess; the request is sent with
        // whatever getUserToken returns, with no empty check.
        final String userToken = UserMgrConfig.getInstance().getUserToken(context);
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginType(LoginRequest.LoginType.TokenLogin);
        loginRequest.setUserToken(userToken);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginByAuto());
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "loginByToken | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                // For an empty success payload it reuses the response cached by the last good
                // token login. Only when nothing is cached are user data cleared and a guest login
                // started, with no failure message or event sent from here.
                if (obj == null || !(obj instanceof LoginResponse)) {
                    LoginResponse loginResponse = UserMgrConfig.getInstance().getLoginByTokenRsp();
                    if (loginResponse != null) {
                        Logger.i(TAG, "loginByToken | postOnSuccess, response is null, but has cache response");
                        setAccountLogin(true);
                        UserMgrConfig.getInstance().setLoginType("auto");
                        AnalyticsUtil.getInstance().setLoginType("auto");
                        handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.TokenLogin);
                        return;
                    }
                    UserMgrConfig.getInstance().clearUserData();
                    loginByGuest(context);
                    return;
                }
                setAccountLogin(true);
                LoginResponse loginResponse = (LoginResponse) obj;
                // Caching this response is what lets the empty-payload branch above replay it
                // later.
                UserMgrConfig.getInstance().setLoginByTokenRsp(loginResponse);
                UserMgrConfig.getInstance().setLoginType("auto");
                AnalyticsUtil.getInstance().setLoginType("auto");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.TokenLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "loginByToken | postOnFailed");
                // Every token-login failure sends the count-limit broadcast locally before falling
                // back to guest, without checking the failure code.
                BroadcastManagerUtil.sendBroadcast(context, new Intent(
                        "action_logincountlimit"));
                isLoging = false;
                loginByGuest(context);
            }

        });
    }

    @Override
    public void loginByGuest(final Context context) {
        Logger.d(TAG, "App, loginByGuest start");
        // Also the fallback for token, silence, device-list, device-replace and logout paths, so
        // it can run many times in one session.
        isLoging = true;
        loginStartTime = System.currentTimeMillis();
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginType(LoginRequest.LoginType.GuestLogin);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginByGuest());
        Logger.d(TAG, "App, loginByGuest start before!");
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "App, loginByGuest | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof LoginResponse)) {
                    // For an empty payload it replays the response cached by the last good guest
                    // login; without one it reports a guest failure through handleLoginFail.
                    LoginResponse loginResponse = UserMgrConfig.getInstance().getLoginByGuestRsp();
                    if (loginResponse != null) {
                        // Guests are never account logins, so the flag goes false and the
                        // analytics user type is set to guest.
                        setAccountLogin(false);
                        Logger.i(TAG, "loginByGuest | postOnSuccess,Response is null, but has cache response");
                        UserMgrConfig.getInstance().setLoginType("guest");
                        AnalyticsUtil.getInstance().setLoginType("guest");
                        handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.GuestLogin);
                        return;
                    }
                    handleLoginFail(resultData, LoginRequest.LoginType.GuestLogin);
                    return;
                }

                setAccountLogin(false);
                LoginResponse loginResponse = (LoginResponse) obj;
                UserMgrConfig.getInstance().setLoginByGuestRsp(loginResponse);
                UserMgrConfig.getInstance().setLoginType("guest");
                AnalyticsUtil.getInstance().setLoginType("guest");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.GuestLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                isLoging = false;
                // On failure, a cached guest response is replayed through handleLoginSuccess, so
                // listeners get a login success event instead of a failure.
                LoginResponse loginResponse = UserMgrConfig.getInstance().getLoginByGuestRsp();
                if (loginResponse != null) {
                    Logger.i(TAG, "loginByGuest | postOnFailed, has cache response");
                    UserMgrConfig.getInstance().setLoginType("guest");
                    AnalyticsUtil.getInstance().setLoginType("guest");
                    handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.GuestLogin);
                    return;
                }
                Logger.d(TAG, "loginByGuest | postOnFailed");
                handleLoginFail(resultData, LoginRequest.LoginType.GuestLogin);
            }

        });
    }

    @Override
    public void silenceLogin(final Context context) {
        // A silent login sends only its type and language, with no credentials. Success counts as
        // an account login, and a failure or an uncached empty reply drops to a guest login.
        isLoging = true;
        loginStartTime = System.currentTimeMillis();
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginType(LoginRequest.LoginType.SilenceLogin);
        String currentLanguage = GlobalConfigWrapper.getInstance().getLanguage();
        loginRequest.setLang(currentLanguage);
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getLoginBySilence());
        comboService.send(loginRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "silenceLogin | postOnSuccess");
                isLoging = false;
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof LoginResponse)) {
                    // Same cache fallback as loginByToken, but without clearing user data before
                    // the guest login.
                    LoginResponse loginResponse = UserMgrConfig.getInstance().getSilenceLoginRsp();
                    if (loginResponse != null) {
                        Logger.i(TAG, "silenceLogin | postOnSuccess, response is null, but has cache response");
                        setAccountLogin(true);
                        UserMgrConfig.getInstance().setLoginType("silence");
                        AnalyticsUtil.getInstance().setLoginType("silence");
                        handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.SilenceLogin);
                        return;
                    }
                    loginByGuest(context);
                    return;
                }
                setAccountLogin(true);
                LoginResponse loginResponse = (LoginResponse) obj;
                UserMgrConfig.getInstance().setSilenceLoginRsp(loginResponse);
                UserMgrConfig.getInstance().setLoginType("silence");
                AnalyticsUtil.getInstance().setLoginType("silence");
                handleLoginSuccess(context, loginResponse, LoginRequest.LoginType.SilenceLogin);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "silenceLogin | postOnFailed");
                isLoging = false;
                loginByGuest(context);
            }

        });
    }

    /**
     * Reports the account flag only, so after a successful guest login this returns false while
     * isAuthenticated returns true.
     */
    @Override
    public boolean isLogin() {
        return isAccountLogin;
    }

    @Override
    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    @Override
    public Map<String, String> getParameters() {
        Logger.i(TAG, "login success , start to get login parameters");
        // Falls back to the map persisted by setParameters when no login in this instance has
        // filled the field. When the field is already filled, the field itself is returned, so
        // changes a caller makes reach modifyLang and handleReloginSuccess.
        if (mLoginParameterMap == null || mLoginParameterMap.isEmpty()) {
            mLoginParameterMap = UserMgrConfig.getInstance().getLoginParameters();
        }
        return mLoginParameterMap;
    }

    @Override
    public boolean isLoging() {
        return isLoging;
    }

    @Override
    public void resetLoginStatus() {
        // Clears the in-progress flag and the account flag, which also sets the analytics user
        // type to guest. isAuthenticated and the stored user data stay as they are.
        this.isLoging = false;
        setAccountLogin(false);
    }

    /**
     * Passing false also sets the analytics user type to guest, while true leaves that user type
     * unchanged.
     */
    private void setAccountLogin(boolean isAccountLogin) {
        this.isAccountLogin = isAccountLogin;
        if (!isAccountLogin) {
            AnalyticsManager.getInstance().setUserType("guest");
        }
    }

    @Override
    public void clearUserDataAfterLogout() {
        Logger.i(TAG, "clearUserDataAfterLogout");
        setAccountLogin(false);
        isAuthenticated = false;
        //GA、BA清空设置中的用户ID
        String number = UserMgrConfig.getInstance().getMobileNumber();
        UserMgrConfig.getInstance().removeUserGroup(number);
        AnalyticsUtil.getInstance().setUserId("");
        UserMgrConfig.getInstance().clearUserData();
        // 清除j_session信息
        GlobalConfigWrapper.getInstance().setJSessionId("");
    }

    @Override
    public int logout(final Context context) {
        // The request id is returned to the caller and also carried by event_logout_success, so
        // listeners can match the two.
        final TopLogoutRequest request = new TopLogoutRequest();
        videoSDKService.send(request, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "logout | postOnSuccess");
                //OTT BA事件
                startSendLogoutEvent();
                clearUserDataAfterLogout();
                Logger.d(TAG, "logout success , start to sendLogoutSuccessBroadcast , accountType = ");
                EventMessage eventMessage = new EventMessage("event_logout_success");
                EventValue eventValue = new EventValue();
                eventValue.setObj(request.getRequestId());
                eventMessage.setValue(eventValue);
                EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);

                loginByGuest(context);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "logout | postOnFailed");
                // The toast is shown for every failure. The statistic and event_logout_failed
                // follow only when the payload has a result to take the code from.
                ToastUtil.showToast(context, R.string.d_my_settings_logout_fail);
                //发送退出失败事件
                TopLogoutResponse response = (TopLogoutResponse) resultData.getData();
                if (response != null && response.getResult() != null) {
                    String errorCode = response.getResult().getCode();
                    sendLogoutEdataEvent(errorCode);
                    Logger.d(TAG, "logout fail , start to sendLogoutFailBroadcast");
                    EventMessage eventMessage = new EventMessage("event_logout_failed");
                    EventValue eventValue = new EventValue();
                    eventValue.setEventCode(response.getResult().getCode());
                    eventMessage.setValue(eventValue);
                    EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
                }
            }
        });
        return request.getRequestId();
    }

    private void startSendLogoutEvent() {

        sendLogoutEdataEvent("0");
        sendLogoutGaEvent();
    }

    /**
     * Builds the logout statistic with the stored login type as its table name;
     * startSendLogoutEvent passes "0", and the failure path passes the server result code.
     */
    private void sendLogoutEdataEvent(String errorCode) {
        LogoutStatisticsEvent logoutStatisticsEvent = new LogoutStatisticsEvent();
        logoutStatisticsEvent.setTableName(UserMgrConfig.getInstance().getLoginType());
        logoutStatisticsEvent.setErrorCodes(errorCode);
        StatManager.getInstance().sendEvent(logoutStatisticsEvent);
    }

    private void sendLogoutGaEvent() {
        //GA事件
        String userid = UserMgrConfig.getInstance().getUserId();
        // Skipped for an empty user id; otherwise the event action is the user id itself.
        if (!TextUtils.isEmpty(userid)) {
            AnalyticsLogoutEvent logoutEvent = new AnalyticsLogoutEvent();
            logoutEvent.setAction(userid);
            AnalyticsManager.getInstance().sendEvent(logoutEvent);
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher configFetcher, IConfigConsumer configConsumer) {
        mConfigFetcher = configFetcher;
        mConfigConsumer = configConsumer;
    }

    @Override
    public void handleReloginSuccess(Context context, LoginResponse loginResponse, boolean isEpgLogin) {
        Logger.i(TAG, "relogin success , current is epg relogin " + isEpgLogin);

        // A relogin refreshes only session ids in the in-memory map, and setLoginParameters is not
        // called again. An EPG relogin replaces the j and c sessions, and any other relogin
        // replaces only the top session; all other entries keep their last full-login values.
        if (isEpgLogin) {
            mLoginParameterMap.put("j_session_id",
                    loginResponse.getjSession() == null ? "" : loginResponse.getjSession());
            mLoginParameterMap.put("c_session_id",
                    loginResponse.getcSession() == null ? "" : loginResponse.getcSession());
        } else {
            mLoginParameterMap.put("top_session_id",
                    loginResponse.getTopSession() == null ? "" : loginResponse.getTopSession());
        }
        // The account type comes from the current account flag, which a relogin leaves unchanged.
        IServiceUserMgr.AccountType accountType = getAccountType();
        Logger.d(TAG, "relogin success , start to sendLoginSuccessBroadcast , accountType = " + accountType);
        EventMessage eventMessage = new EventMessage("event_login_success");
        EventValue eventValue = new EventValue();
        eventValue.setObj(accountType);
        eventMessage.setValue(eventValue);
        EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
    }


    /**
     * Shared success path for every login, guest or account, cached or fresh. The caller must set
     * isAccountLogin first, since the posted account type, the success message and the
     * account-only steps all depend on it. The order is: identity stores, parameter map,
     * statistic, event, heartbeats, then the account-only number, integral and gift steps.
     */
    private void handleLoginSuccess(Context context, BaseLoginResponse loginResponse,
            LoginRequest.LoginType loginType) {
        mLoginContext = context;
        isAuthenticated = true;
        String userId = loginResponse.getUserId();
        // An empty user id, as judged by StringUtil.isEmpty, is replaced with "" so the identity
        // stores below receive a string.
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }
        IntegralUtils.setPhoneNumber(loginResponse.getMobileNumber());
        IntegralUtils.setUserId(userId);

        UserMgrConfig.getInstance().setUserId(userId);
        //GA、BA设置用户ID
        AnalyticsUtil.getInstance().setUserId(userId);
        FacebookLoggerManager.getManager().setUserId(userId);

        // Token and number are stored as returned. setParameters applies its own null-to-empty
        // guard to the copies it keeps.
        UserMgrConfig.getInstance().setUserToken(loginResponse.getUserToken());
        UserMgrConfig.getInstance().setMobileNumber(loginResponse.getMobileNumber());
        UserMgrConfig.getInstance()
                .setUserGroup(loginResponse.getMobileNumber(), loginResponse.getUsergroup());

        Logger.d(TAG, "App, usergroup is " + loginResponse.getUsergroup());

        setParameters(loginResponse);

        // End stamp for this login's statistic; register's background statistic also reads this
        // field.
        loginEndTime = System.currentTimeMillis();
        doLoginByPoint(loginType, "0");

        IServiceUserMgr.AccountType accountType = getAccountType();
        Logger.d(TAG, "App, login success , start to sendLoginSuccessBroadcast , accountType = " + accountType);
        EventMessage eventMessage = new EventMessage("event_login_success");
        EventValue eventValue = new EventValue();
        eventValue.setObj(accountType);
        eventMessage.setValue(eventValue);
        EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);

        // MESSAGE_USERMGR_LOGIN_SUCCESS with the user id is sent only for account logins, not
        // guests.
        if (IServiceUserMgr.AccountType.AccountType == accountType) {
            sendMessage(MESSAGE_USERMGR_LOGIN_SUCCESS, userId);
        }
        // 延迟60s启动HVS心跳服务
        heartBeatHandler.sendEmptyMessageDelayed(HVS_HEART_BEAT, 1000 * 60);
        // 非游客时增加TOP心跳
        if (IServiceUserMgr.AccountType.AccountType == accountType) {
            // 延迟60s启动TOP心跳服务
            heartBeatHandler.sendEmptyMessageDelayed(TOP_HEART_BEAT, 1000 * 60);
            
            // The stored last-login number loses the configured calling-code prefix. Example:
            // "5511987" with calling code "55" becomes "11987". With an empty code, or a number
            // not starting with it, the number is kept whole.
            String number = loginResponse.getMobileNumber();
            String countryCode = GlobalConfigWrapper.getInstance().getCallingCode();
            if (!TextUtils.isEmpty(countryCode) && number.startsWith(countryCode)) {
                number = number.substring(countryCode.length());
            }
            UserMgrConfig.getInstance().setLastLoginNumber(number);
            // Integral reporting and the gift chain run only for account logins.
            reportLogin();
            if (GiftProductUtils.getIntance().isApplyEnable()) {
                if (APPLY_GIFT_PRODUCT_ON.equals(GiftProductUtils.getIntance().getSwitch())) {
                    Logger.d(TAG, "isApplyEnable: true!");
                    // The configured interval is in seconds. It is clamped to 3..30, with values
                    // outside reverting to 3, then converted to milliseconds. Example: "45" parses
                    // to 45, exceeds 30 and becomes 3, so 3000 ms; "10" gives 10000 ms.
                    giftCountDelay = MathUtils.parseInt(GiftProductUtils.getIntance().getIntervalIime(),
                            GIFT_COUNT_DELAY_DEFAULT);
                    if (giftCountDelay < GIFT_COUNT_DELAY_DEFAULT
                            || giftCountDelay > GIFT_COUNT_DELAY_MAX) {
                        giftCountDelay = GIFT_COUNT_DELAY_DEFAULT;
                    }
                    Logger.d(TAG, "giftCountDelay: " + giftCountDelay);
                    giftCountDelay = giftCountDelay * 1000;
                    applyGiftProduct();
                }

            }
        }

        GcmRegistration.getInstance().resetHasRegistered();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this object, and that thread must have one. Each successful login queues another
     * pair of delayed starts and nothing removes earlier ones, so every login starts the services
     * again after 60 s.
     */
    @SuppressLint("HandlerLeak")
    private Handler heartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HVS_HEART_BEAT:
                    Logger.i(TAG, "epg login success, start epg heartbeat");
                    Intent serviceIntent = new Intent();
                    // Uses the context saved by the latest login, read when the message fires
                    // rather than when it was queued.
                    serviceIntent.setClass(mLoginContext, HeartbeatService.class);
                    // startService can throw IllegalStateException under Android's background
                    // execution limits; the exception is logged and that heartbeat is skipped.
                    try {
                        mLoginContext.startService(serviceIntent);
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, "HVS_HEART_BEAT, IllegalStateException:" + e);
                    }
                    break;
                case TOP_HEART_BEAT:
                    Logger.i(TAG, "top login success, start top heartbeat");
                    Intent topHeartBeartIntent = new Intent();
                    topHeartBeartIntent.setClass(mLoginContext, TopHeartBeatService.class);
                    try {
                        mLoginContext.startService(topHeartBeartIntent);
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, "TOP_HEART_BEAT, IllegalStateException:" + e);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * First step of the gift chain, run after an account login and by the apply-retry timer. The
     * mobile number comes from GlobalConfigWrapper, which setParameters filled from the login
     * response, and an empty number ends the chain silently.
     */
    private void applyGiftProduct() {
        Logger.d(TAG, "applyGiftProduct");
        String mobile = GlobalConfigWrapper.getInstance().getMobileNumber();

        if (StringUtil.isEmpty(mobile)) {
            Logger.d(TAG, "applyGiftProduct, mobile is null return!");
            return;
        }
        GiftProductRequest giftProductRequest = new GiftProductRequest();
        giftProductRequest.setMobileNumber(mobile);
        giftProductRequest.setApplyType(1);
        videoSDKService.send(giftProductRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "applyGiftProduct, postOnSuccess!");
                // Any success stops retries and zeroes both counters before the payload is
                // inspected, so order polling begins with getOrderCount at 0 and a fresh handler.
                stopScheduleTimer();
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof GiftProductResponse)) {
                    return;
                }
                GiftProductResponse giftProductResponse = (GiftProductResponse) obj;
                List<GiftPackageInfo> giftPackageInfos = giftProductResponse.getGiftPackage();
                if (ArrayUtils.isEmpty(giftPackageInfos)) {
                    Logger.d(TAG, "applyGiftProduct, giftPackageInfos is empty!");
                    return;
                }
                // Only the first gift package is followed up; the rest of the list is ignored.
                GiftPackageInfo giftProduct = giftPackageInfos.get(0);
                Logger.d(TAG, "applyGiftProduct, postOnSuccess, to getOrderStatus!");
                getOrderByPay(giftProduct);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "applyGiftProduct, postOnFailed!");
                // Only two failure shapes schedule a retry after giftCountDelay: the top-level
                // code TPS_EXCEEDED_CODE, or the result code GIFT_PRODUCT_ERROR_CODE. Any other
                // failure, including a payload that is not a GiftProductResponse, stops the timer
                // and zeroes the counters.
                if (resultData != null) {
                    Object obj = resultData.getData();
                    if (obj != null && obj instanceof GiftProductResponse) {
                        GiftProductResponse giftProductResponse = (GiftProductResponse) obj;
                        String code = giftProductResponse.getCode();
                        if (TPS_EXCEEDED_CODE.equals(code)) {
                            startScheduleTimer();
                            Logger.d(TAG, "postOnFaile, TPS has exceeded, response code: " + code);
                            return;
                        }
                        if (giftProductResponse.getResult() != null && GIFT_PRODUCT_ERROR_CODE
                                .equals(giftProductResponse.getResult().getCode())) {
                            startScheduleTimer();
                            Logger.d(TAG, "postOnFaile, result code: " + giftProductResponse.getResult()
                                    .getCode());
                            return;
                        }
                    }
                }
                stopScheduleTimer();
            }

        });
    }

    /**
     * Queries the user's orders to find the one created by the gift package. Missing or empty
     * order data and request failures schedule another poll through
     * startScheduleTimer(giftProduct), and a match ends polling with a broadcast.
     */
    private void getOrderByPay(final GiftPackageInfo giftProduct) {
        if (giftProduct == null) {
            Logger.d(TAG, "getOrderByPay, giftpackage is null return!");
            return;
        }
        final String productId = giftProduct.getProductId();
        if (StringUtil.isEmpty(productId)) {
            Logger.d(TAG, "getOrderByPay, productId is null return!");
            return;
        }
        GetOrderByPayRequest getOrderByPayRequest = new GetOrderByPayRequest();
        getOrderByPayRequest.setType("2");
        getOrderByPayRequest.setDomain("Android");
        getOrderByPayRequest.setQueryMode("1");
        getOrderByPayRequest.setPage(-1);
        getOrderByPayRequest.setPageSize(-1);
        videoSDKService.send(getOrderByPayRequest, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "getOrderByPay, postOnSuccess!");
                Object obj = resultData.getData();
                if (obj == null || !(obj instanceof GetOrderByPayResponse)) {
                    Logger.d(TAG, "getOrderByPay, postOnSuccess, getOrders is null!");
                    startScheduleTimer(giftProduct);
                    return;
                }
                GetOrderByPayResponse getOrderByPayResponse = (GetOrderByPayResponse) obj;
                List<Order> orderList = getOrderByPayResponse.getOrders();
                if (ArrayUtils.isEmpty(orderList)) {
                    Logger.d(TAG, "getOrderByPay, postOnSuccess, but not data!");
                    startScheduleTimer(giftProduct);
                    return;
                }
                for (Order order : orderList) {
                    if (order == null) {
                        continue;
                    }
                    // An order matches only if its id equals the gift product id exactly and its
                    // ext info contains nextChargeTime; the loop returns at the first match.
                    if (!productId.equals(order.getId())) {
                        continue;
                    }
                    if (order.getExtInfo() == null) {
                        continue;
                    }
                    Map<String, String> extInfo = order.getExtInfo();
                    if (!extInfo.containsKey("nextChargeTime")) {
                        continue;
                    }
                    String endTime = extInfo.get("nextChargeTime");
                    Intent intent = new Intent();
                    intent.setAction(ACTION_APPLY_GIFT_PRODUCT);
                    intent.putExtra("giftProduct", giftProduct);
                    intent.putExtra("endTime", endTime);
                    // The broadcast goes through mLoginContext, the context of whichever login ran
                    // most recently.
                    BroadcastManagerUtil.sendBroadcast(mLoginContext, intent);
                    // Stopping zeroes both counters, so a later gift chain starts from scratch.
                    stopScheduleTimer();
                    Logger.d(TAG, "getOrderStatus, postOnSuccess, sendBroadcast!");
                    return;
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "getOrderByPay, postOnFailed, continue fetching!");
                startScheduleTimer(giftProduct);
            }

        });
    }

    /**
     * Polls the order list every SCHEDULE_DELAY (5 s) while getOrderCount is at most
     * ORDER_COUNT_MAX (3). Counts 0 to 3 give up to four polls, about 20 s, after the first
     * query. Past that the timer stops and both counters reset.
     */
    private void startScheduleTimer(final GiftPackageInfo giftProduct) {
        if (getOrderCount > ORDER_COUNT_MAX) {
            stopScheduleTimer();
            Logger.d(TAG, "startScheduleTimer count: " + getOrderCount);
        } else {
            // applyGiftProduct's success path sets the handler to null before order polling
            // begins, so this overload normally builds a fresh handler. The handler captures the
            // giftProduct of the call that created it.
            if (mScheduleHandler == null) {
                mScheduleHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MESSAGE_USERMGR_GET_ORDER_STATUS_SCHEDULE_DELAY:
                                Logger.d(TAG, "mScheduleRunnable, continue getOrderStatus!");
                                getOrderByPay(giftProduct);
                                break;
                            // This handler also serves the apply-retry message, so it keeps
                            // working if the apply-retry overload runs while it exists.
                            case MESSAGE_USERMGR_APPLY_GIFT_PRODUCT_SCHEDULE_DELAY:
                                applyGiftProduct();
                                break;
                            default:
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
            }
            // The count is raised before the message is queued, and the limit check sees it on the
            // next call.
            getOrderCount++;
            mScheduleHandler.sendEmptyMessageDelayed(MESSAGE_USERMGR_GET_ORDER_STATUS_SCHEDULE_DELAY,
                    SCHEDULE_DELAY);
            Logger.d(TAG, "startScheduleTimer, getOrderStatus!");
        }

    }

    /**
     * Retries the gift request while applyGiftCount is at most APPLY_GIFT_COUNT_MAX (2). Counts
     * 0, 1 and 2 each schedule a retry, so up to three retries follow the first request. On the
     * fourth failure the count is 3, and the timer stops and resets.
     */
    private void startScheduleTimer() {
        if (applyGiftCount > APPLY_GIFT_COUNT_MAX) {
            stopScheduleTimer();
            Logger.d(TAG, "startScheduleTimer count: " + applyGiftCount);
        } else {
            // A handler created here dispatches only the apply-retry message.
            if (mScheduleHandler == null) {
                mScheduleHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MESSAGE_USERMGR_APPLY_GIFT_PRODUCT_SCHEDULE_DELAY:
                                Logger.d(TAG, "mScheduleRunnable, continue applyGiftProduct!");
                                applyGiftProduct();
                                break;
                            default:
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
            }
            applyGiftCount++;
            // The delay is giftCountDelay, which handleLoginSuccess sets; the field starts at 3000
            // ms.
            mScheduleHandler.sendEmptyMessageDelayed(MESSAGE_USERMGR_APPLY_GIFT_PRODUCT_SCHEDULE_DELAY,
                    giftCountDelay);
            Logger.d(TAG, "startScheduleTimer, applyGiftProduct!");
        }

    }

    /**
     * Removes both pending message kinds, discards the handler and zeroes both counters. It runs
     * on apply success, on an apply failure with no retry, on retry exhaustion and when a matching
     * order is found; with no handler it only resets the counters.
     */
    private void stopScheduleTimer() {
        if (mScheduleHandler != null) {
            mScheduleHandler.removeMessages(MESSAGE_USERMGR_GET_ORDER_STATUS_SCHEDULE_DELAY);
            mScheduleHandler.removeMessages(MESSAGE_USERMGR_APPLY_GIFT_PRODUCT_SCHEDULE_DELAY);
        }
        // With the handler gone, the next timer start builds a new handler bound to its own
        // arguments.
        mScheduleHandler = null;
        applyGiftCount = 0;
        getOrderCount = 0;
        Logger.d(TAG, "stopScheduleTimer!");
    }

    /**
     * Reports a "Start-App" activity when integral is enabled. The phoneNumber variable holds
     * IntegralUtils.getUserId(), which handleLoginSuccess set to the login user id just before.
     * The service is looked up again, and the null callback means the outcome is not handled here.
     */
    private void reportLogin() {
        if (!IntegralUtils.isIntegralEnable()) {
            Logger.i(TAG, "reportLogin: do not config integral ,return");
            return;
        }
        String phoneNumber = IntegralUtils.getUserId();
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger.i(TAG, "reportLogin: phone number is empty,return");
            return;
        }
        RewardUserActivityRequest request = new RewardUserActivityRequest(phoneNumber,
                "Start-App");
        IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
                .findService("videosdk.IServiceVideoSDK");
        videoSDKService.send(request, null);
    }

    /**
     * Sends a login statistic only for types other than password and SMS, so those two send none
     * from here. The table name is read from the stored login type, which callers set before
     * handleLoginSuccess. The delay uses loginStartTime, which register, loginByToken, loginByGuest
     * and silenceLogin set.
     */
    private void doLoginByPoint(final LoginRequest.LoginType loginType, final String code) {

        if (LoginRequest.LoginType.PasswordLogin != loginType
                && LoginRequest.LoginType.SmsLogin != loginType) {
            // Uses source "startup", which separates these statistics from register's, whose
            // source is "my".
            ThreadUtil.runOnNewBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    LoginStatisticsEvent loginEvent = new LoginStatisticsEvent();
                    String loginType = UserMgrConfig.getInstance().getLoginType();
                    Logger.d(TAG, "the login type is : " + loginType);
                    loginEvent.setTableName(loginType);
                    loginEvent.setErrorCode(code);
                    loginEvent.setSource("startup");
                    loginEvent.setLoginDelay(
                            loginEndTime - loginStartTime + "");
                    loginEvent.setSimInfo(AppUtils.getMCCAndMNCInfo());
                    StatManager.getInstance().sendEvent(loginEvent);

                }
            });
        }
    }

    /**
     * Rebuilds the parameter map on each full login. Some values are mirrored into
     * GlobalConfigWrapper: the new-register flag as "1" or "0", the user token, mobile number,
     * time zone, login occasion, device id, EPG URLs and the three session ids. Null strings
     * become "". List fields are stored as Gson JSON only when non-empty, so their keys may be
     * absent. The finished map goes to UserMgrConfig for getParameters' fallback.
     */
    private void setParameters(BaseLoginResponse loginResponse) {
        Logger.i(TAG, "login success , start to set login parameeters");
        // 清空登录的参数
        if (mLoginParameterMap != null) {
            // Clearing keeps the same map object, so any reference that getParameters handed out
            // sees the new values.
            mLoginParameterMap.clear();
        } else {
            mLoginParameterMap = new HashMap<String, String>();
        }
        GlobalConfigWrapper globalConfigWrapper = GlobalConfigWrapper.getInstance();
        mLoginParameterMap.put("is_new_register", String.valueOf(loginResponse.isNewReigster()));
        globalConfigWrapper.setIsNewRegister(loginResponse.isNewReigster() ? "1" : "0");
        mLoginParameterMap.put("is_set_password", String.valueOf(loginResponse.isSetPassword()));
        mLoginParameterMap.put("user_id",
                loginResponse.getUserId() == null ? "" : loginResponse.getUserId());
        mLoginParameterMap.put("user_token",
                loginResponse.getUserToken() == null ? "" : loginResponse.getUserToken());
        globalConfigWrapper
                .setUserToken(loginResponse.getUserToken() == null ? "" : loginResponse.getUserToken());
        mLoginParameterMap.put("mobile_number",
                loginResponse.getMobileNumber() == null ? "" : loginResponse.getMobileNumber());
        globalConfigWrapper.setMobileNumber(
                loginResponse.getMobileNumber() == null ? "" : loginResponse.getMobileNumber());
        List<Configuration> configList = loginResponse.getConfigurations();
        Gson gson = new Gson();
        if (configList != null && !configList.isEmpty()) {
            for (Configuration configuration : configList) {
                // Only configurations with cfgType 0 are kept. If several match, the last one
                // wins, because each put overwrites the same key.
                if (configuration.getCfgType() == 0) {
                    mLoginParameterMap.put("configurations", gson.toJson(configuration));
                }
            }
        }
        mLoginParameterMap.put("ntp_domain",
                loginResponse.getNtpDomain() == null ? "" : loginResponse.getNtpDomain());
        // ca_info and parameters are serialised with Gson, and an absent value is stored as "".
        mLoginParameterMap
                .put("ca_info", loginResponse.getCaInfo() == null ? "" : gson.toJson(loginResponse.getCaInfo()));
        mLoginParameterMap.put("parameters",
                loginResponse.getParameters() == null ? "" : gson.toJson(loginResponse.getParameters()));
        mLoginParameterMap.put("timezone",
                loginResponse.getTimezone() == null ? "" : loginResponse.getTimezone());
        globalConfigWrapper
                .setTimeZone(loginResponse.getTimezone() == null ? "" : loginResponse.getTimezone());
        mLoginParameterMap.put("dst_time",
                loginResponse.getDstTime() == null ? "" : loginResponse.getDstTime());
        mLoginParameterMap.put("subnet_id",
                loginResponse.getSubnetId() == null ? "" : loginResponse.getSubnetId());
        mLoginParameterMap.put("login_occasion",
                loginResponse.getLoginOccasion() == null ? "" : loginResponse.getLoginOccasion());
        globalConfigWrapper.setLoginOccasion(
                loginResponse.getLoginOccasion() == null ? "" : loginResponse.getLoginOccasion());
        mLoginParameterMap
                .put("device_id", loginResponse.getDeviceId() == null ? "" : loginResponse.getDeviceId());
        globalConfigWrapper
                .setDevicesId(loginResponse.getDeviceId() == null ? "" : loginResponse.getDeviceId());
        mLoginParameterMap
                .put("profile_id", loginResponse.getProfileId() == null ? "" : loginResponse.getProfileId());
        mLoginParameterMap
                .put("login_name", loginResponse.getLoginName() == null ? "" : loginResponse.getLoginName());
        // Numeric fields are stored as their String.valueOf text; for example, a locked count of 0
        // becomes "0".
        mLoginParameterMap.put("locked_num", String.valueOf(loginResponse.getLockedNum()));
        mLoginParameterMap.put("wait_unlock_time", String.valueOf(loginResponse.getWaitUnLockTime()));
        mLoginParameterMap.put("remain_locked_num", String.valueOf(loginResponse.getRemainLockedNum()));
        mLoginParameterMap.put("pwd_reset_time",
                loginResponse.getPwdResetTime() == null ? "" : loginResponse.getPwdResetTime());
        mLoginParameterMap
                .put("available_hlsot_num", String.valueOf(loginResponse.getAvailableHLSOTTNum()));

        mLoginParameterMap
                .put("rrs_addr", loginResponse.getRrsAddr() == null ? "" : loginResponse.getRrsAddr());
        mLoginParameterMap.put("device_name",
                loginResponse.getDeviceName() == null ? "" : loginResponse.getDeviceName());
        mLoginParameterMap
                .put("location", loginResponse.getLocation() == null ? "" : loginResponse.getLocation());
        List<Trigger> triggerList = loginResponse.getTriggers();
        if (triggerList != null && !triggerList.isEmpty()) {
            mLoginParameterMap.put("triggers", gson.toJson(triggerList));
        }
        List<String> pictureUrlList = loginResponse.getPictureUrl();
        if (pictureUrlList != null && !pictureUrlList.isEmpty()) {
            mLoginParameterMap.put("picture_urls", gson.toJson(pictureUrlList));
        }
        List<MultiProfile> profileList = loginResponse.getProfiles();
        if (profileList != null && !profileList.isEmpty()) {
            mLoginParameterMap.put("profiles", gson.toJson(profileList));
        }
        List<String> loginIpList = loginResponse.getLoginIP();
        if (loginIpList != null && !loginIpList.isEmpty()) {
            mLoginParameterMap.put("login_ip", gson.toJson(loginIpList));
        }
        List<NamedParameter> antiTamperUriList = loginResponse.getAntiTamperURI();
        if (antiTamperUriList != null && !antiTamperUriList.isEmpty()) {
            mLoginParameterMap.put("anti_tamper_uri", gson.toJson(antiTamperUriList));
        }
        mLoginParameterMap
                .put("epg_url", loginResponse.getEpgUrl() == null ? "" : loginResponse.getEpgUrl());
        globalConfigWrapper
                .setEpgHttpUrl(loginResponse.getEpgUrl() == null ? "" : loginResponse.getEpgUrl());
        mLoginParameterMap.put("epg_https_url",
                loginResponse.getEpgHttpsUrl() == null ? "" : loginResponse.getEpgHttpsUrl());
        globalConfigWrapper
                .setEpgHttpsUrl(loginResponse.getEpgHttpsUrl() == null ? "" : loginResponse.getEpgHttpsUrl());
        // The session ids come last; these are the entries handleReloginSuccess later overwrites
        // in place.
        mLoginParameterMap.put("top_session_id",
                loginResponse.getTopSession() == null ? "" : loginResponse.getTopSession());
        globalConfigWrapper.setTopSessionId(
                loginResponse.getTopSession() == null ? "" : loginResponse.getTopSession());
        mLoginParameterMap.put("j_session_id",
                loginResponse.getjSession() == null ? "" : loginResponse.getjSession());
        globalConfigWrapper
                .setJSessionId(loginResponse.getjSession() == null ? "" : loginResponse.getjSession());
        mLoginParameterMap.put("c_session_id",
                loginResponse.getcSession() == null ? "" : loginResponse.getcSession());
        globalConfigWrapper
                .setCSessionId(loginResponse.getcSession() == null ? "" : loginResponse.getcSession());
        UserMgrConfig.getInstance().setLoginParameters(mLoginParameterMap);
        Logger.d(TAG, "App, setParameters finish.");
    }

    /**
     * Guest login failures send no failure message and keep result code "-1". Every type still
     * posts event_login_failed with the code. Only SMS failures pass the extra argument 1 with
     * message MESSAGE_USERMGR_LOGIN_FAIL.
     */
    private void handleLoginFail(ResultData resultData, LoginRequest.LoginType loginType) {
        Logger.d(TAG, "handleLoginFail, loginType: " + loginType);
        // Both flags are cleared, so a failed login leaves the app unauthenticated even if an
        // earlier login had succeeded.
        setAccountLogin(false);
        isAuthenticated = false;
        loginEndTime = System.currentTimeMillis();
        String resultCode = "-1";
        if (LoginRequest.LoginType.GuestLogin != loginType) {
            Object object = resultData.getData();
            if (object instanceof LoginResponse) {
                LoginResponse loginResponse = (LoginResponse) object;
                // The server code replaces "-1" only when the payload is a LoginResponse, and that
                // code then feeds the statistic, the message and the event alike.
                resultCode = loginResponse.getSvcRetCode();
                doLoginByPoint(loginType, resultCode);
                if (loginType == LoginRequest.LoginType.SmsLogin) {
                    sendMessage(MESSAGE_USERMGR_LOGIN_FAIL, 1, resultCode);
                } else {
                    sendMessage(MESSAGE_USERMGR_LOGIN_FAIL, resultCode);
                }
            } else {
                doLoginByPoint(loginType, resultCode);
                sendMessage(MESSAGE_USERMGR_LOGIN_FAIL, resultCode);
            }
        }
        Logger.i(TAG, "send login fail broadcast");
        EventMessage eventMessage = new EventMessage("event_login_failed");
        EventValue eventValue = new EventValue();
        eventValue.setEventCode(resultCode);
        eventMessage.setValue(eventValue);
        EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
    }

    /**
     * Clears the account flag but not isAuthenticated. The message carries the server code from a
     * RegisterResponse payload, else "-1", and no event-bus failure event is posted.
     */
    private void handleRegisterFail(ResultData resultData) {
        Logger.i(TAG, "register user fail");
        setAccountLogin(false);
        Object object = resultData.getData();
        if (object instanceof RegisterResponse) {
            RegisterResponse registerResponse = (RegisterResponse) object;
            sendMessage(MESSAGE_USERMGR_REGISTER_FAIL, registerResponse.getSvcRetCode());
        } else {
            sendMessage(MESSAGE_USERMGR_REGISTER_FAIL, "-1");
        }

    }

    /**
     * Derived only from isAccountLogin, so the flag must be set before any event is posted with
     * this value.
     */
    private IServiceUserMgr.AccountType getAccountType() {
        return isAccountLogin ? IServiceUserMgr.AccountType.AccountType
                : IServiceUserMgr.AccountType.GuestType;
    }

    /**
     * Sets the language of the first stored profile. The language string is mapped to a numeric id
     * through the video service's table. When the first lookup misses, it retries once after
     * LanguageUtils.convertOldISOCodes. The profile comes from the profiles JSON written by
     * setParameters, so a prior login whose response had profiles is required.
     */
    @Override
    public void modifyLang(String langString, final IModifyProfileListener listener) {
        if (TextUtils.isEmpty(langString)) {
            Logger.d(TAG, "Input lang is not valid, return!");
            // listener is used on every path, including these early exits with an empty
            // ResultData, so it must be non-null.
            listener.modifyProfileFailed(new ResultData());
            return;
        }
        IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
                .findService("videosdk.IServiceVideoSDK");
        Map<String, Integer> languageMap = videoSDKService.getLanguageMapping();
        if (languageMap == null || languageMap.isEmpty()) {
            Logger.d(TAG, "Get language mapping is empty, return!");
            listener.modifyProfileFailed(new ResultData());
            return;
        }
        Integer value = languageMap.get(langString);
        if (value == null) {
            langString = LanguageUtils.convertOldISOCodes(langString);
            value = languageMap.get(langString);
            if (value == null) {
                Logger.d(TAG, "Find lang id failed, return!");
                listener.modifyProfileFailed(new ResultData());
                return;
            }
        }

        String profiles = mLoginParameterMap.get("profiles");
        Gson gson = new Gson();
        Type type = new TypeToken<List<MultiProfile>>() {}.getType();
        // When the profiles key is absent, profiles is null and Gson returns null for null input,
        // which the check below turns into a failure.
        List<MultiProfile> multiProfileList = gson.fromJson(profiles, type);
        if (multiProfileList == null || multiProfileList.isEmpty()) {
            Logger.d(TAG, "ProfileList is empty, return!");
            listener.modifyProfileFailed(new ResultData());
            return;
        }
        // Only the first profile is changed; its id and name are sent back unchanged along with
        // the new language id.
        MultiProfile profile = multiProfileList.get(0);
        ModifyProfileRequest profileRequest = new ModifyProfileRequest();
        profileRequest.setLang(value);
        profileRequest.setId(profile.getId());
        profileRequest.setName(profile.getName());
        videoSDKService.send(profileRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "ModifyLang success, resultData:" + resultData.toString());
                listener.modifyProfileSuccess();
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "ModifyLang failed, resultData:" + resultData.toString());
                listener.modifyProfileFailed(resultData);
            }
        });
    }
}
