/*
 * A single shared instance turns typed getters and setters into reads and writes of string-keyed
 * entries in an external configuration store. register must supply both a fetcher and a consumer
 * first; until then every read returns null and every write is dropped, each logging a warning
 * with the key. Each access passes the registered consumer along with the key. Flag getters treat
 * only the string "1" as true.
 */
package com.huawei.odin.plugable.usermgr.config;

import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.elrotec.framework.plugable.Logger;

import java.util.Map;

public class GlobalConfigWrapper {

    private static final String TAG = "usermgrGlobalConfigWrapper";

    /**
     * Created when the class loads, so getInstance has a value to return before register is ever
     * called.
     */
    private static GlobalConfigWrapper instance = new GlobalConfigWrapper();

    private IConfigFetcher fetcher;

    private IConfigConsumer consumer;

    public static GlobalConfigWrapper getInstance() {
        return instance;
    }

    /**
     * A later call replaces both references, and passing null for either one turns all later reads
     * and writes into logged no-ops.
     */
    public void register(IConfigFetcher fetcher, IConfigConsumer consumer) {
        this.fetcher = fetcher;
        this.consumer = consumer;
    }

    public String getCallingCode() {

        // The cast throws ClassCastException if the store holds a non-String under this key.
        return (String) get("cfg_top_calling_code");
    }

    public boolean isPasswordLoginEnble() {
        String isPasswordLoginEnble = (String) get("cfg_top_passwd_login_enable");
        // Only the exact string "1" gives true; null, "0" or "true" all give false, as does any
        // read before registration.
        return "1".equals(isPasswordLoginEnble);
    }

    public boolean isSmsLoginEnble() {
        String isSmsLoginEnble = (String) get("cfg_top_verification_code_login_enable");
        return "1".equals(isSmsLoginEnble);
    }

    public boolean useCountryCode() {
        String useCountryCode = (String) get("cfg_top_use_country_code");
        return "1".equals(useCountryCode);
    }

    public String getLanguage() {
        return (String) get("cfg_app_system_lang");
    }

    public void setUserToken(String token) {
        set("cfg_top_user_token", token);
    }

    public void setTopSessionId(String topSessionId) {
        set("cfg_top_session_id", topSessionId);
    }

    public void setJSessionId(String jSessionId) {
        set("cfg_j_session_id", jSessionId);
    }

    public void setCSessionId(String cSessionId) {
        set("cfg_c_session_id", cSessionId);
    }

    public void setAuthorizationToken(String token) {
        set("cfg_authorization_token", token);
    }

    public void setEpgHttpUrl(String url) {
        set("cfg_epg_http_url", url);
    }

    public void setEpgHttpsUrl(String url) {
        set("cfg_epg_https_url", url);
    }

    public void setLoginOccasion(String mode) {
        set("cfg_login_occasion", mode);
    }

    public void setTimeZone(String timeZone) {
        set("cfg_time_zone", timeZone);
    }

    public void setDevicesId(String deviceId) {
        set("cfg_device_id", deviceId);
    }

    public void setIsNewRegister(String isNewRegister) {
        set("cfg_is_new_register", isNewRegister);
    }

    public void setMobileNumber(String mobileNumber) {
        set("cfg_mobile_number", mobileNumber);
    }

    public String getMobileNumber() {
        return (String) get("cfg_mobile_number");
    }

    public String getAutoFillSmsCode() {
        return (String) get("cfg_top_auto_fill_sms_code");
    }

    public String getSmsCodePattern() {
        return (String) get("cfg_top_sms_code_pattern");
    }

    /**
     * The map is not a String, so this resolves to the Object overload of set.
     */
    public void setUserGroup(Map<String, String> userGroupId) {
        set("cfg_user_group", userGroupId);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getUserGroup() {
        // The unchecked cast does not check key or value types; a wrongly typed entry fails only
        // when an element is used.
        return (Map<String, String>) get("cfg_user_group");
    }

    public void setUserId(String userId) {
        set("cfg_top_user_id", userId);
    }

    public String getUserId() {
        return (String) get("cfg_top_user_id");
    }

    public String getPwdSpecialChar() {
        return (String) get("top_cfg_special_password_character");
    }

    /**
     * Unlike the flag getters above, this returns the raw stored string rather than comparing it
     * with "1".
     */
    public String getPwdStrengthEnable() {
        return (String) get("top_cfg_estimate_password_strength");
    }

    public void setUserType(String userType) {
        set("top_user_type", userType);
    }

    public String getUserType() {
        return (String) get("top_user_type");
    }

    /**
     * Returns whatever the fetcher gives for the key, so callers must also handle null from the
     * store itself.
     */
    private Object get(String key) {
        if (null != consumer && null != fetcher) {
            return fetcher.get(key, consumer);
        } else {
            Logger.w(TAG, "get failed. consumer or fetcher is null. key is " + key);
            return null;
        }
    }

    /**
     * Calls with a String value pick this overload over the Object one by Java's most-specific
     * rule; both do the same work.
     */
    private void set(String key, String value) {
        if (null != consumer && null != fetcher) {
            fetcher.set(key, value, consumer);
        } else {
            Logger.w(TAG, "set failed. consumer or fetcher is null. key is " + key);
        }
    }

    private void set(String key, Object value) {
        if (null != consumer && null != fetcher) {
            fetcher.set(key, value, consumer);
        } else {
            Logger.w(TAG, "set failed. consumer or fetcher is null. key is " + key);
        }
    }
}
