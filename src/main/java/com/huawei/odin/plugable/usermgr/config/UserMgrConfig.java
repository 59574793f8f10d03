/*
 * Persists a user-management module's login state: user ID, the encrypted user token, account
 * numbers, cached login responses, login parameters, user groups, ISO language tables and a rating
 * list. Most values go through the ConfigBase preference helpers under this class's keys, but the
 * user ID and user-group map live in GlobalConfigWrapper, so several methods touch both stores.
 * Callers share one instance from getInstance. The token path moves any token from an older,
 * separate preferences file into the current key on first read, storing it encrypted with a marker
 * prefix. getUserToken must therefore be given a Context.
 */
package com.huawei.odin.plugable.usermgr.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.odin.plugable.usermgr.logic.impl.data.LoginParameterBean;
import com.huawei.odin.plugable.usermgr.utils.DataUtils;
import com.huawei.videocloud.ability.util.AesCryptUtils;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class UserMgrConfig extends ConfigBase {
    private static final String TAG = "UserMgrConfig";

    /**
     * Prefix written before the encrypted token so getUserToken can tell an encrypted value from
     * an unprefixed one. It must stay identical in setUserToken and getUserToken, or stored tokens
     * will no longer be recognised.
     */
    private static final String TOKEN_FLAG = "huawei123!@#";

    /**
     * Created eagerly when the class loads. The name passed here is handed to ConfigBase as the
     * store name, so changing it would point at a different store.
     */
    private static final UserMgrConfig OURINSTANCE = new UserMgrConfig("UserMgrConfig");

    /**
     * Private so that getInstance is the only way to reach the store.
     */
    private UserMgrConfig(String spName) {
        super(spName);
    }

    /**
     * 获取单例
     *
     * @return UserMgrConfig
     */
    public static UserMgrConfig getInstance() {
        return OURINSTANCE;
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        // The user ID is kept in GlobalConfigWrapper, not under KEY_USER_ID here. A missing value
        // comes back as "" so callers never see null.
        String userId = GlobalConfigWrapper.getInstance().getUserId();
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        // Writes straight through to GlobalConfigWrapper, and does no empty or null check of its
        // own.
        GlobalConfigWrapper.getInstance().setUserId(userId);
    }

    /**
     * 获取用户User Token
     *
     * @return User Token
     */
    public String getUserToken(Context context) {
        // Migration step: a non-empty token in the old "user_token_top" file wins. It is re-saved
        // through setUserToken (encrypted, prefixed) and then deleted, so the next call takes the
        // else branch. The old plain value is returned as is on this first call.
        String userToken = getOldUserToken(context);
        if (!TextUtils.isEmpty(userToken)) {
            setUserToken(userToken);
            removeOldUserToken(context);
        } else {
            userToken = getStringWithSP(ConfigKey.KEY_USER_TOKEN);
            // Only prefixed values are decrypted. A non-empty value without the prefix is returned
            // unchanged, so an unencrypted token stored under this key still reads back.
            if (!StringUtil.isEmpty(userToken) && userToken.startsWith(TOKEN_FLAG)) {
                // Strips the marker and decrypts the rest, for example marker+C becomes
                // decrypt(C). If decryption yields null, the check below turns it into "".
                userToken = AesCryptUtils.decrypt(userToken.replace(TOKEN_FLAG, ""));
            }
            // Covers both a missing preference and a null from decrypt, so the method never
            // returns null.
            if (userToken == null) {
                userToken = "";
            }
        }
        return userToken;
    }

    /**
     * 设置用户User Token
     *
     * @param userToken User Token
     */
    public void setUserToken(String userToken) {
        String token = "";
        // A null or empty token skips encryption and stores "". This is how the token is cleared,
        // and getUserToken then reads it back as "".
        if (!StringUtil.isEmpty(userToken)) {
            token = AesCryptUtils.encrypt(userToken);
            // The marker is prepended after encryption, matching the strip-then-decrypt order in
            // getUserToken.
            token = TOKEN_FLAG + token;
        }
        putWithSP(ConfigKey.KEY_USER_TOKEN, token);
    }

    /**
     * 获取帐号
     *
     * @return 帐号
     */
    public String getMobileNumber() {
        // A missing value is normalised to "", the same as getUserId.
        String mobileNumber = getStringWithSP(ConfigKey.KEY_MOBILE_NUMBER);
        if (mobileNumber == null) {
            mobileNumber = "";
        }
        return mobileNumber;
    }

    /**
     * 设置帐号
     *
     * @param mobileNumber 帐号
     */
    public void setMobileNumber(String mobileNumber) {
        // Stored as given; a null or empty number is not filtered here.
        putWithSP(ConfigKey.KEY_MOBILE_NUMBER, mobileNumber);
    }

    /**
     * 保存 GuestLoginRsp 对象
     *
     * @param rsp 登录返回
     */
    public void setLoginByGuestRsp(LoginResponse rsp) {
        // A null response is ignored, so the previously saved guest response stays in place. It
        // cannot be cleared through this method; clearUserData does that.
        if (rsp != null) {
            Gson gson = new Gson();
            String gStr = gson.toJson(rsp);
            if (!TextUtils.isEmpty(gStr)) {
                // Gson serialises every non-transient field of LoginResponse, so the stored JSON
                // follows that class's field names.
                putWithSP(ConfigKey.KEY_LOGIN_BY_GUEST_RSP, gStr);
            }
        }
    }

    /**
     * 获取 GuestLoginRsp 对象
     *
     * @return 登录返回
     */
    public LoginResponse getLoginByGuestRsp() {
        String gStr = getStringWithSP(ConfigKey.KEY_LOGIN_BY_GUEST_RSP);
        // Returns null when nothing was saved, so callers must null-check the result.
        if (TextUtils.isEmpty(gStr)) {
            return null;
        }
        Gson gson = new Gson();
        // Gson rebuilds the object from the stored JSON. If the JSON no longer matches
        // LoginResponse, Gson's own parse exceptions reach the caller.
        return gson.fromJson(gStr, LoginResponse.class);
    }

    /**
     * 保存 Token 登录返回 Response
     *
     * @param rsp 登录返回
     */
    public void setLoginByTokenRsp(LoginResponse rsp) {
        // Same save pattern as setLoginByGuestRsp, but under KEY_LOGIN_BY_TOKEN_RSP, so the two
        // cached responses are independent.
        if (rsp != null) {
            Gson gson = new Gson();
            String gStr = gson.toJson(rsp);
            if (!TextUtils.isEmpty(gStr)) {
                putWithSP(ConfigKey.KEY_LOGIN_BY_TOKEN_RSP, gStr);
            }
        }
    }

    /**
     * 获取 Token 登录返回 Response
     *
     * @return 登录返回
     */
    public LoginResponse getLoginByTokenRsp() {
        // Empty or missing stored text yields null; otherwise Gson deserialises it into a new
        // LoginResponse.
        String gStr = getStringWithSP(ConfigKey.KEY_LOGIN_BY_TOKEN_RSP);
        if (TextUtils.isEmpty(gStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gStr, LoginResponse.class);
    }

    /**
     * 保存静默登录返回 Response
     *
     * @param rsp 登录返回
     */
    public void setSilenceLoginRsp(LoginResponse rsp) {
        // Null responses are skipped, leaving any earlier silent-login response stored.
        if (rsp != null) {
            Gson gson = new Gson();
            String gStr = gson.toJson(rsp);
            if (!TextUtils.isEmpty(gStr)) {
                putWithSP(ConfigKey.KEY_SILENCE_LOGIN_RSP, gStr);
            }
        }
    }

    /**
     * 获取静默登录返回 Response
     *
     * @return 登录返回
     */
    public LoginResponse getSilenceLoginRsp() {
        // Mirrors getLoginByGuestRsp for the silent-login key; the result is null when nothing was
        // saved.
        String gStr = getStringWithSP(ConfigKey.KEY_SILENCE_LOGIN_RSP);
        if (TextUtils.isEmpty(gStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gStr, LoginResponse.class);
    }

    /**
     * 获取用户最近登录帐号
     *
     * @return 用户最后登录帐号
     */
    public String getLastLoginNumber() {
        // Kept under its own key, separate from KEY_MOBILE_NUMBER, so it is not replaced by
        // setMobileNumber.
        String mobileNumber = getStringWithSP(ConfigKey.KEY_LAST_LOGIN_NUMBER);
        if (mobileNumber == null) {
            mobileNumber = "";
        }
        return mobileNumber;
    }

    /**
     * 设置最近登录帐号
     *
     * @param mobileNumber 帐号
     */
    public void setLastLoginNumber(String mobileNumber) {
        // Stored without validation; a null number is passed on to putWithSP unchanged.
        putWithSP(ConfigKey.KEY_LAST_LOGIN_NUMBER, mobileNumber);
    }

    /**
     * 清除整个模块的数据
     */
    public void clearUserData() {
        // The user ID lives in GlobalConfigWrapper, outside this store, so clearWithSP alone would
        // leave it set. It is blanked first, on this same singleton.
        getInstance().setUserId("");
        // Empties this module's store, which includes the token and cached responses. The old
        // "user_token_top" file and the user-group map are not touched here.
        clearWithSP();
    }

    /**
     * 设置登录结果中的登录参数
     *
     * @param loginParameterMap 登录参数
     */
    public void setLoginParameters(Map<String, String> loginParameterMap) {
        // A null or empty map only logs a warning and returns, so the previously cached parameters
        // stay in place.
        if (ArrayUtils.isEmpty(loginParameterMap)) {
            Logger.w(TAG, "loginParameterMap is empty.");
            return;
        }
        // The map is turned into a LoginParameterBean before serialising, so only entries that
        // DataUtils maps onto bean fields reach the cache.
        LoginParameterBean loginParameterBean = DataUtils.convertLoginParameter(loginParameterMap);
        String loginParameterBeanStr = JSONParser.toJSON(loginParameterBean);
        // Uses put rather than putWithSP, and getLoginParameters reads back with getString. The
        // two calls must stay a matching pair.
        put(ConfigKey.KEY_LOGIN_PARAMETER_CACHE, loginParameterBeanStr);
    }

    /**
     * 获取登录结果中的登录参数
     *
     * @return 登录参数
     */
    public Map<String, String> getLoginParameters() {
        // Starts as null, so an empty cache returns null rather than an empty map. Callers must
        // handle both null and an empty map.
        Map<String, String> loginParameterMap = null;
        // Reads with getString, the counterpart of the put used in setLoginParameters.
        String loginParameterMapCache = getString(ConfigKey.KEY_LOGIN_PARAMETER_CACHE);
        if (StringUtil.isEmpty(loginParameterMapCache)) {
            Logger.w(TAG, "loginParameterMapCache is empty.");
            return loginParameterMap;
        }
        // If the JSON can't be turned into a bean, the null check below skips filling and an empty
        // map is returned.
        LoginParameterBean loginParameterBean = (LoginParameterBean) JSONParser.fromJSON(LoginParameterBean.class,
                loginParameterMapCache);
        // From here on the result is never null, even if parsing failed.
        loginParameterMap = new HashMap<>();
        // Each of the 33 bean fields is copied under its ConfigKeyFromServer key, with null
        // replaced by "". A filled map therefore always holds all 33 keys. For example, a bean
        // whose epgUrl is null yields epg_url -> "".
        if (null != loginParameterBean) {
            String epgHttpsUrl = loginParameterBean.getEpgHttpsUrl();
            if (epgHttpsUrl == null) {
                epgHttpsUrl = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_EPG_HTTPS_URL, epgHttpsUrl);
            String epgUrl = loginParameterBean.getEpgUrl();
            if (epgUrl == null) {
                epgUrl = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_EPG_URL, epgUrl);
            String cSessionId = loginParameterBean.getcSessionId();
            if (cSessionId == null) {
                cSessionId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_C_SESSION_ID, cSessionId);
            String jSessionId = loginParameterBean.getjSessionId();
            if (jSessionId == null) {
                jSessionId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_J_SESSION_ID, jSessionId);
            String topSessionId = loginParameterBean.getTopSessionId();
            if (topSessionId == null) {
                topSessionId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_TOP_SESSION_ID, topSessionId);
            String isNewRegister = loginParameterBean.getIsNewRegister();
            if (isNewRegister == null) {
                isNewRegister = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_IS_NEW_REGISTER, isNewRegister);
            String userId = loginParameterBean.getUserId();
            if (userId == null) {
                userId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_USER_ID, userId);
            String userToken = loginParameterBean.getUserToken();
            if (userToken == null) {
                userToken = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_USER_TOKEN, userToken);
            String mobileNumber = loginParameterBean.getMobileNumber();
            if (mobileNumber == null) {
                mobileNumber = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_MOBILE_NUMBER, mobileNumber);
            String configurations = loginParameterBean.getConfigurations();
            if (configurations == null) {
                configurations = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_CONFIGURATIONS, configurations);
            String ntpDomain = loginParameterBean.getNtpDomain();
            if (ntpDomain == null) {
                ntpDomain = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_NTP_DOMAIN, ntpDomain);
            String caInfo = loginParameterBean.getCaInfo();
            if (caInfo == null) {
                caInfo = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_CAINFO, caInfo);
            String parameters = loginParameterBean.getParameters();
            if (parameters == null) {
                parameters = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_PARAMETERS, parameters);
            String timezone = loginParameterBean.getTimezone();
            if (timezone == null) {
                timezone = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_TIME_ZONE, timezone);
            String dstTime = loginParameterBean.getDstTime();
            if (dstTime == null) {
                dstTime = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_DST_TIME, dstTime);
            String subnetId = loginParameterBean.getSubnetId();
            if (subnetId == null) {
                subnetId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_SUBNET_ID, subnetId);
            String loginOccasion = loginParameterBean.getLoginOccasion();
            if (loginOccasion == null) {
                loginOccasion = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_LOGIN_OCCASION, loginOccasion);
            String deviceId = loginParameterBean.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_DEVICE_ID, deviceId);
            String profileId = loginParameterBean.getProfileId();
            if (profileId == null) {
                profileId = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_PROFILE_ID, profileId);
            String loginName = loginParameterBean.getLoginName();
            if (loginName == null) {
                loginName = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_LOGIN_NAME, loginName);
            String lockedNum = loginParameterBean.getLockedNum();
            if (lockedNum == null) {
                lockedNum = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_LOCKED_NUM, lockedNum);
            String waitUnlockTime = loginParameterBean.getWaitUnlockTime();
            if (waitUnlockTime == null) {
                waitUnlockTime = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_WAIT_UNLOCK_TIME, waitUnlockTime);
            String remainLockedNum = loginParameterBean.getRemainLockedNum();
            if (remainLockedNum == null) {
                remainLockedNum = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_REMAIN_LOCKED_NUM, remainLockedNum);
            String pwdResetTime = loginParameterBean.getPwdResetTime();
            if (pwdResetTime == null) {
                pwdResetTime = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_PWD_RESET_TIME, pwdResetTime);
            String availableHlsotNum = loginParameterBean.getAvailableHlsotNum();
            if (availableHlsotNum == null) {
                availableHlsotNum = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_AVAILABLE_HLSOTT_NUM, availableHlsotNum);
            String rrsAddr = loginParameterBean.getRrsAddr();
            if (rrsAddr == null) {
                rrsAddr = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_RRSADDR, rrsAddr);
            String deviceName = loginParameterBean.getDeviceName();
            if (deviceName == null) {
                deviceName = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_DEVICE_NAME, deviceName);
            String location = loginParameterBean.getLocation();
            if (location == null) {
                location = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_LOCATION, location);
            String triggers = loginParameterBean.getTriggers();
            if (triggers == null) {
                triggers = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_TRIGGERS, triggers);
            String pictureUrls = loginParameterBean.getPictureUrls();
            if (pictureUrls == null) {
                pictureUrls = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_PICTURE_URLS, pictureUrls);
            String profiles = loginParameterBean.getProfiles();
            if (profiles == null) {
                profiles = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_PROFILES, profiles);
            String loginIp = loginParameterBean.getLoginIp();
            if (loginIp == null) {
                loginIp = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_LOGIN_IP, loginIp);
            String antiTamperUri = loginParameterBean.getAntiTamperUri();
            if (antiTamperUri == null) {
                antiTamperUri = "";
            }
            loginParameterMap.put(ConfigKeyFromServer.KEY_ANTI_TAMPER_URI, antiTamperUri);
        }
        // Three outcomes: null when no cache exists, an empty map when the bean is null, or the
        // full 33-key map.
        return loginParameterMap;
    }

    /**
     * Preference keys for the two ISO 639 code tables and the language they were loaded for. The
     * class is private, so these keys are reached only through the accessors further down.
     */
    private static final class IsoCodeTable {
        public static final String CURRENT_ISO_TABLE_LANGUAGE = "current_iso_table_language";

        public static final String CFG_ISO_639_1_CODE_TABLE = "cfg_iso_639_1_code_table";

        public static final String CFG_ISO_639_3_CODE_TABLE = "cfg_iso_639_3_code_table";
    }

    /**
     * Reads the token from the older separate file "user_token_top", mode 0
     * (Context.MODE_PRIVATE). The default "" means an absent key looks empty to getUserToken.
     */
    private String getOldUserToken(Context context) {
        SharedPreferences userTokenSP = context.getSharedPreferences("user_token_top", 0);
        if (null == userTokenSP) {
            return null;
        }
        return userTokenSP.getString("user_token_top", "");
    }

    /**
     * Removes only the token key from the old file. apply() writes asynchronously, so the
     * in-memory preferences change at once while the disk write follows later.
     */
    private void removeOldUserToken(Context context) {
        SharedPreferences userTokenSP = context.getSharedPreferences("user_token_top", 0);
        if (userTokenSP != null) {
            SharedPreferences.Editor editor = userTokenSP.edit();
            editor.remove("user_token_top");
            editor.apply();
        }
    }

    /**
     * Keys for this module's store. Those used here share the "key_usermgr_mgr_" prefix; renaming
     * any of them orphans the values already saved on devices.
     */
    public static final class ConfigKey {
        public static final String KEY_LOGIN_TYPE = "key_usermgr_mgr_login_type";

        public static final String KEY_LOGOUT_REQUEST_ID = "key_usermgr_mgr_logout_request_id";

        public static final String KEY_LOGIN_BY_GUEST_RSP = "key_usermgr_mgr_login_by_guest_rsp";

        public static final String KEY_LOGIN_BY_TOKEN_RSP = "key_usermgr_mgr_login_by_token_rsp";

        public static final String KEY_SILENCE_LOGIN_RSP = "key_usermgr_mgr_silence_login_rsp";

        public static final String KEY_LOGIN_PARAMETER_CACHE = "key_usermgr_mgr_login_parameter_cache";

        private static final String USER_MGR_KEY_PRFIX = "key_usermgr_mgr_";

        private static final String KEY_USER_ID = "key_usermgr_mgr_user_id";

        /**
         * Holds the marker-prefixed encrypted token written by setUserToken, or "" after a clear.
         */
        private static final String KEY_USER_TOKEN = "key_usermgr_mgr_user_token";

        private static final String KEY_MOBILE_NUMBER = "key_usermgr_mgr_mobile_number";

        private static final String KEY_LAST_LOGIN_NUMBER = "key_usermgr_mgr_last_login_number";
    }

    /**
     * 定义从后台获取的 Key
     */
    public static final class ConfigKeyFromServer {
        /**
         * Keys of the map built by getLoginParameters, one per LoginParameterBean field read
         * there.
         */
        public static final String KEY_EPG_URL = "epg_url";

        public static final String KEY_EPG_HTTPS_URL = "epg_https_url";

        public static final String KEY_C_SESSION_ID = "c_session_id";

        public static final String KEY_J_SESSION_ID = "j_session_id";

        public static final String KEY_TOP_SESSION_ID = "top_session_id";

        public static final String KEY_IS_NEW_REGISTER = "is_new_register";

        public static final String KEY_USER_ID = "user_id";

        public static final String KEY_USER_TOKEN = "user_token";

        public static final String KEY_MOBILE_NUMBER = "mobile_number";

        public static final String KEY_CONFIGURATIONS = "configurations";

        public static final String KEY_NTP_DOMAIN = "ntp_domain";

        public static final String KEY_CAINFO = "ca_info";

        public static final String KEY_PARAMETERS = "parameters";

        public static final String KEY_TIME_ZONE = "timezone";

        public static final String KEY_DST_TIME = "dst_time";

        public static final String KEY_SUBNET_ID = "subnet_id";

        public static final String KEY_LOGIN_OCCASION = "login_occasion";

        public static final String KEY_DEVICE_ID = "device_id";

        public static final String KEY_PROFILE_ID = "profile_id";

        public static final String KEY_LOGIN_NAME = "login_name";

        public static final String KEY_LOCKED_NUM = "locked_num";

        public static final String KEY_WAIT_UNLOCK_TIME = "wait_unlock_time";

        public static final String KEY_REMAIN_LOCKED_NUM = "remain_locked_num";

        public static final String KEY_PWD_RESET_TIME = "pwd_reset_time";

        public static final String KEY_AVAILABLE_HLSOTT_NUM = "available_hlsot_num";

        public static final String KEY_RRSADDR = "rrs_addr";

        public static final String KEY_IS_SET_PD = "is_set_password";

        public static final String KEY_ALL_CATEGORY_LAYOUT = "all_category_layout";

        public static final String KEY_ALL_CATEGORY_ACTION = "all_category_action";

        public static final String KEY_OLD_BROWSE_SECOND_CATEGORY = "Browse_Second_Category";

        public static final String KEY_DISCOVER_CATEGORY_LAYOUT = "discover_category_layout";

        public static final String KEY_FEATURED_CATEGORY_LAYOUT = "featured_category_layout";

        public static final String KEY_CATEGORY_ACTION = "category_action";

        public static final String KEY_FIRST_CATEGORY = "First_Category";

        public static final String KEY_BROWSE_CATEGORY = "browse_category";

        public static final String KEY_TAB_CATEGORY_MULTI_LANGUAGE = "tab_category_";

        public static final String KEY_DEVICE_NAME = "device_name";

        public static final String KEY_LOCATION = "location";

        public static final String KEY_TRIGGERS = "triggers";

        public static final String KEY_PICTURE_URLS = "picture_urls";

        public static final String KEY_PROFILES = "profiles";

        public static final String KEY_LOGIN_IP = "login_ip";

        public static final String KEY_ANTI_TAMPER_URI = "anti_tamper_uri";
    }


    /**
     * Login type names. setLoginType stores whatever string it is given and does not check it
     * against these.
     */
    public static final class LoginType {
        public static final String GUEST = "guest";

        public static final String SMS = "sms";

        public static final String PASSWORD = "password";

        public static final String TOKEN = "auto";

        public static final String SILENCE = "silence";
    }

    /**
     * Key under which setRatingSystem and getRatingSystem keep the rating list JSON.
     */
    public static final class RatingSystem {
        public static final String RATING_SYSTEM = "rating_system";
    }


    /**
     * Adds or replaces one entry in the user-group map held by GlobalConfigWrapper, keyed by user
     * number. An empty value is rejected before any map access.
     */
    public void setUserGroup(String userNum, String value) {
        Logger.d(TAG, "setUserGroup");
        if (StringUtil.isEmpty(value)) {
            Logger.w(TAG, "value is null.");
            return;
        }
        String uNumber = userNum;
        // An empty user number falls back to the "guest" key, so setUserGroup("", "g1") stores
        // guest -> g1.
        if (StringUtil.isEmpty(uNumber)) {
            Logger.w(TAG, "userId is null.");
            uNumber = "guest";
        }
        // Read-modify-write: the map is fetched, created if absent, updated, then written back
        // whole through setUserGroup below.
        Map<String, String> userGroup = GlobalConfigWrapper.getInstance().getUserGroup();
        if (null == userGroup) {
            userGroup = new HashMap<>();
        }
        // An existing entry for the same number is overwritten, so each number keeps one group
        // value.
        userGroup.put(uNumber, value);
        GlobalConfigWrapper.getInstance().setUserGroup(userGroup);
    }

    /**
     * Removes one user number from the user-group map. An empty key returns early without touching
     * the map.
     */
    public void removeUserGroup(String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.i(TAG, "removeUserGroup: key is empty return");
            return;
        }
        Map<String, String> userGroup = GlobalConfigWrapper.getInstance().getUserGroup();
        if (null != userGroup) {
            userGroup.remove(key);
        }
        // Runs whether or not a map was found. With no map, null is passed back to
        // GlobalConfigWrapper unchanged.
        GlobalConfigWrapper.getInstance().setUserGroup(userGroup);
    }

    /**
     * Any string is accepted, including values outside LoginType.
     */
    public void setLoginType(String loginType) {
        putWithSP(ConfigKey.KEY_LOGIN_TYPE, loginType);
    }

    /**
     * Returns getStringWithSP's result directly, without the null-to-"" step used by
     * getMobileNumber and getLastLoginNumber.
     */
    public String getLoginType() {
        return getStringWithSP(ConfigKey.KEY_LOGIN_TYPE);
    }

    /**
     * 获取ISO639_3 code 表
     *
     * @return 表json 字符串
     */
    public String getCfgIso6393CodeTable() {
        // Returns the raw JSON text as stored; parsing and validation are left to the caller.
        return getStringWithSP(IsoCodeTable.CFG_ISO_639_3_CODE_TABLE);
    }

    /**
     * 保存 ISO639_3 code 表
     *
     * @param isoJsonString 表 Json 对象
     */
    public void setCfgIso6393CodeTable(String isoJsonString) {
        // Replaces the whole ISO 639-3 table in one write; nothing merges with the old value.
        putWithSP(IsoCodeTable.CFG_ISO_639_3_CODE_TABLE, isoJsonString);
    }

    /**
     * 获取ISO639_1 code 表
     *
     * @return 表Json字符串
     */
    public String getCfgIso6391CodeTable() {
        // Raw ISO 639-1 table JSON, as written by setCfgIso6391CodeTable.
        return getStringWithSP(IsoCodeTable.CFG_ISO_639_1_CODE_TABLE);
    }

    /**
     * 设置ISO639_1 code 表
     *
     * @param isoJsonString 表Json字符串
     */
    public void setCfgIso6391CodeTable(String isoJsonString) {
        putWithSP(IsoCodeTable.CFG_ISO_639_1_CODE_TABLE, isoJsonString);
    }

    /**
     * 获取当前语言的ISO table
     *
     * @return 当前语言码
     */
    public String getCurrentIsoTableLanguage() {
        // Paired with the two tables so callers can tell which language the stored tables belong
        // to.
        return getStringWithSP(IsoCodeTable.CURRENT_ISO_TABLE_LANGUAGE);
    }

    /**
     * 设置当前语言的ISO table
     *
     * @param language 语言码
     */
    public void setCurrentIsoTableLanguage(String language) {
        // Saved separately from the tables, so the tables and this language only match if callers
        // write them together.
        putWithSP(IsoCodeTable.CURRENT_ISO_TABLE_LANGUAGE, language);
    }

    /**
     * 保存分级列表
     *
     * @param ratingJsonString 分级列表json字符串
     */
    public void setRatingSystem(String ratingJsonString) {
        // The JSON is saved unchecked; a malformed string is stored as is.
        putWithSP(RatingSystem.RATING_SYSTEM, ratingJsonString);
    }

    /**
     * 获取分级列表
     *
     * @return 分级列表json字符串
     */
    public String getRatingSystem() {
        // Returns the stored rating list text with no parsing or null normalisation.
        return getStringWithSP(RatingSystem.RATING_SYSTEM);
    }

}
