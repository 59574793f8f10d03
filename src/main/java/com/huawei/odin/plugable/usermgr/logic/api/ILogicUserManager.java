/*
 * Declares the user-management operations that callers reach through the logic center: auth codes,
 * setting and resetting passwords, logins by password, SMS, token, guest or silently,
 * registration, logout, login state queries and a language change. The int constants are message
 * codes. Codes 40000001 to 40000012 come in success and failure pairs, each success code being odd
 * and its failure the next even number. Four further codes follow. The interface fixes only these
 * values and the method signatures; when each code is posted, and what the int results of
 * getAuthCode, initPassword, resetPassword and logout mean, is left to implementations.
 */
package com.huawei.odin.plugable.usermgr.logic.api;

import android.content.Context;

import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;

import java.util.Map;

/**
 * @Title: ILogicUserManager.java
 * @Package com.huawei.odin.plugable.usermgr.logic.api
 * @Description: 用户管理业务接口
 * @see ILogicBase
 */
public interface ILogicUserManager extends ILogicBase {

    /**
     * 获取验证码成功
     */
    int MESSAGE_USERMGR_GETAUTHCODE_SUCCESS = 40000001;

    /**
     * 获取验证码失败
     */
    int MESSAGE_USERMGR_GETAUTHCODE_FAILED = 40000002;

    /**
     * 初始密码消息
     */
    int MESSAGE_USERMGR_INITPASSWORD_SUCCESS = 40000003;
    /**
     * 初始密码消息
     */
    int MESSAGE_USERMGR_INITPASSWORD_FAIL = 40000004;

    /**
     * 重置密码消息
     */
    int MESSAGE_USERMGR_RESETPASSWORD_SUCCESS = 40000005;
    /**
     * 重置密码消息
     */
    int MESSAGE_USERMGR_RESETPASSWORD_FAIL = 40000006;


    /**
     * Login, register and logout codes continue the same numbering. Every code in this interface
     * is distinct, from 40000001 to 40000016, so one handler can switch on all of them without two
     * cases clashing.
     */
    int MESSAGE_USERMGR_LOGIN_SUCCESS=40000007;
    int MESSAGE_USERMGR_LOGIN_FAIL=40000008;

    int MESSAGE_USERMGR_REGISTER_SUCCESS = 40000009;
    int MESSAGE_USERMGR_REGISTER_FAIL = 40000010;

    int MESSAGE_USERMGR_LOGOUT_SUCCESS=40000011;
    int MESSAGE_USERMGR_LOGOUT_FAIL=40000012;

    /**
     * These four codes have no success partners: two report device failures and two report
     * scheduling delays.
     */
    int MESSAGE_USERMGR_GET_DEVICE_LIST_FAIL=40000013;
    int MESSAGE_USERMGR_REPLACE_DEVICE_FAIL=40000014;
    int MESSAGE_USERMGR_GET_ORDER_STATUS_SCHEDULE_DELAY=40000015;
    int MESSAGE_USERMGR_APPLY_GIFT_PRODUCT_SCHEDULE_DELAY=40000016;

    /**
     * {获取短信验证码方法}
     */
    int getAuthCode(String mobileNumber,String serviceType);

    /**
     * {初始密码方法}
     */
    int initPassword(String accountType, String newPwd);

    /**
     * {重置密码方法}
     */
    int resetPassword(String actionType, String accountName, String oldPwd,
                                     String newPwd, String authKey, String authCode);

    /**
     * {设备鉴权成功之后静默登陆恢复会话}
     * @param isEpgLogin true for an EPG relogin, false for a TOP relogin
     * @param loginResponse 登陆返回信息
     * @param context 上下文
     */
    void handleReloginSuccess(Context context, LoginResponse loginResponse, boolean isEpgLogin);

    /**
     * 处理客户用户密码登录,其中密码直接传入的明文，
     *
     * @param mobileNumber 用户名或手机号
     * @param password   密码
     */
    void loginByPassword(Context context, String mobileNumber, String password);

    /**
     * {注册}
     */
    void register(Context context, String mobileNumber, String pwd, String authKey, String authCode);

    /**
     * {注销动作处理}
     */
    int logout(Context context);


    void loginByGuest(Context context);


    void clearUserDataAfterLogout();

    void silenceLogin(Context context);


    /**
     * {短信登录方法}
     */
    void loginBySms(Context context, final String mobileNumber, final String authKey, final String authCode);


    /**
     * 登陆计数限制
     */
    public  void doLoginWhenCountLimit(Context context);


    void setConfigFetcher(IConfigFetcher configFetcher, IConfigConsumer configConsumer);


    /**
     * 用户重新登陆
     */
    void loginByToken(Context context);

    /**
     *获取登陆信息
     */
    Map<String,String> getParameters();

    /**
     * resetLoginStatus returns nothing, so a caller that needs the resulting state reads it back
     * through isLogin, isAuthenticated or isLoging.
     */
    void resetLoginStatus();

    boolean isLogin();

    boolean isAuthenticated();


    boolean isLoging();
    /**
     *修改语言
     */
    void modifyLang(final String langCode, IModifyProfileListener listener);

}
