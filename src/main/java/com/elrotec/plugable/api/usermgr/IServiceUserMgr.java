package com.elrotec.plugable.api.usermgr;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;

import java.util.Map;

/**
 * The implementing class is named by a string, which the compiler does not check. Moving or
 * renaming UserMgrService therefore needs this value updated by hand. Inside AccountType, one
 * constant has the same name as its enum, so code outside refers to it as AccountType.AccountType.
 * startLoginActivity takes both a password and a token, and isLoginByToken reports which kind of
 * login was used.
 */
@ExposedService(impl = "com.huawei.odin.plugable.usermgr.UserMgrService")
public interface IServiceUserMgr extends IVideoBaseService {

    /**
     * 登录账号类型.
     */
    enum AccountType {
        /** 游客 */
        GuestType,
        /**
         * 正式账号.
         */
        AccountType
    }

    /**
     * 登录
     *
     * @param from passed to the login screen as the extra INTENT_LOGIN_FROM
     * @param playType passed as the extra INTENT_LOGIN_PLAYTYPE
     * @param movieName passed as the extra INTENT_LOGIN_MOVIENAME
     */
    void startLoginActivity(String from,String playType,String movieName);

    /**
     * 游客登录.
     */
    void guestLogin();

    /**
     * 判断当前是否已经登录.
     *
     * @return true表示已经登录，false表示未登录
     */
    boolean isLogin();

    /**
     * 修改密码界面.
     *
     * @param activity   activity
     * @param isModifyPwd 是否是修改密码
     */
    void startModifyPwdActivity(Activity activity, boolean isModifyPwd);

    /**
     * 尝试登录.
     */
    void tryLogin();

    /**
     * 重置登录状态.
     */
    void resetLoginStatus();

    /**
     * 注销.
     */
    void logOut();

    /**
     * 用户中心退出后清理用户信息.
     */
    void clearUserDataAfterLogout();

    /**
     * 是否是基于Token登录.
     *
     * @return true表示是基于Token登录，否则false.
     */
    boolean isLoginByToken();

    /**
     * 是否鉴权成功.
     *
     * @return true表示鉴权成功，false表示鉴权失败
     */
    boolean isAuthenticated();

    /**
     * 切换语言.
     *
     * @param isoCode1      语言
     * @param listener 修改结果监听者
     */
    void modifyLanguage(String isoCode1, IModifyProfileListener listener);

    /**
     * 获取区域名称
     */
    Map<String,String > getCacheIsoCodeTable(String standard);
    /**
     * 获取分级名称.
     */
    String getRatingName(int ratingIndex);
    /**
     * 获取分级信息.
     */
    void getRatingSystem();
    /**
     * 是否有缓存.
     *
     * @return true表示有
     */
    boolean isCacheAvailable();

    /**
     * 获取isoCode1Name.
     *
     * @return IsoCode1Name.
     */
    String getIsoCode1Name(String isoCode1);

    /**
     * 获取getIsoCode3Name名称.
     */
    String getIsoCode3Name(String isoCode3);
    /**
     * 手机号码.
     */
    String getMobileNumber();

    /**
     * 获取区域码表.
     * @param standard 标准 ISO 639-1/ISO 639-3
     */
    void getIsoCodeTable(String standard);

    /**
     * 获取用户信息参数.
     */
    Map<String,String > getParameters();

    /**
     * 判断是否切换语言.
     * @return true,已切换。否则，false
     */
    boolean isSwitchLanguage();

}
