/*
 * Builds a flat key/value map of settings from the "configurations" login parameter and uses it to
 * supply the app's top-level category names. getFirstCategorys calls getFirstCategory, which calls
 * setConfigurations to refill the map, then picks a tab list for the current language and reads a
 * display name from each element. setConfigurations also merges the JSON arrays that a browse
 * category list points to into the derived keys "all_category_layout" and "all_category_action".
 * convertLoginParameter is a separate static mapping of login keys onto a LoginParameterBean. The
 * map is shared, unsynchronized state: entries are only added or overwritten, never removed.
 */
package com.huawei.odin.plugable.usermgr.utils;

import android.text.TextUtils;

import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.logic.impl.data.LoginParameterBean;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    private static final String TAG = "DataUtils";
    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static DataUtils instance = new DataUtils();

    /**
     * Keys from an earlier configuration stay here until a later one overwrites them, because
     * setConfigurations never clears the map.
     */
    HashMap<String, String> mConfigurationMap = new HashMap<String, String>();
    /**
     * This is the length of "[]". Values of this length or shorter hold no elements, so
     * stringBuilderAppend skips them.
     */
    private static final int EMPTY_ARRAY_LENGTH = 2;

    /**
     * private constructor
     */
    private DataUtils() {
    }

    /**
     * The method for get instance object of DataUtils
     *
     * @return instance DataUtils
     */
    public static DataUtils getInstance() {
        return instance;
    }

    /**
     * Returns one entry per array element. "tab" is preferred, then "categoryname", and an empty
     * string is added when neither exists, so indices match the source array. If there is no data,
     * the list is empty. On a JSONException, the names added before the failure are still
     * returned.
     */
    public List<String> getFirstCategorys() {
        Logger.d(TAG, "getFirstCategorys start.");
        List<String> datas = new ArrayList<String>();
        String data = getFirstCategory();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONArray dataJsonObjectList = new JSONArray(data);
                for (int i = 0; i < dataJsonObjectList.length(); i++) {
                    JSONObject json = (JSONObject)dataJsonObjectList.get(i);
                    String cname = "";
                    if (json.has("tab")) {
                        cname = json.optString("tab");
                    }
                    if (TextUtils.isEmpty(cname) && json.has("categoryname")) {
                        cname = json.optString("categoryname");
                    }
                    datas.add(cname);
                }
            }
        }
        catch (JSONException e) {
            Logger.e(TAG, "getFirstCategorys, JSONException: "+e.getMessage());
        }
        return datas;
    }


    private String getFirstCategory() {
        Logger.d(TAG, "getFirstCategory start.");
        // Refreshes the map from the current login parameters before any lookup, so each call sees
        // the latest configuration.
        setConfigurations();
        // Fallback order for language "fr": "tab_category_fr", then "tab_category_en", then
        // "First_Category". If all three are missing, the result is "".
        String curLanguage =
                (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String data = mConfigurationMap.get("tab_category_" + curLanguage);
        if (TextUtils.isEmpty(data)) {
            data = mConfigurationMap.get("tab_category_en");
        }

        if (TextUtils.isEmpty(data)) {
            data = mConfigurationMap.get("First_Category");
        }
        if (data == null) {
            data = "";
        }
        return data;
    }

    private void setConfigurations() {
        Logger.d(TAG, "setConfigurations start.");
        Map<String, String> loginParameterMap = UserMgrConfig.getInstance().getLoginParameters();
        // When there are no login parameters, the map keeps whatever an earlier call stored, and
        // the derived keys are not rebuilt.
        if (ArrayUtils.isEmpty(loginParameterMap)) {
            Logger.w(TAG, "loginParameterMap is null.");
            return;
        }

        String configurations = loginParameterMap.get("configurations");
        Configuration configuration = new Configuration();
        // With no "configurations" string, an empty Configuration is used. The derived keys are
        // then rebuilt from entries already in the map.
        if (!TextUtils.isEmpty(configurations)) {
            configuration = (Configuration) JSONParser.fromJSON(Configuration.class, configurations);
        }

        if (null == mConfigurationMap) {
            mConfigurationMap = new HashMap<String, String>();
        }

        // JSONParser may return null for unparsable input. In that case the method stops before
        // touching the derived keys.
        if (null == configuration) {
            return;
        }

        List<NamedParameter> extenList = configuration.getExtensionInfo();
        if (null != extenList && !extenList.isEmpty()) {
            // If two parameters share a key, the later one in the list wins.
            for (NamedParameter namedParameter : extenList) {
                mConfigurationMap.put(namedParameter.getKey(), namedParameter.getValue());
            }
        }

        String categoryNames = mConfigurationMap.get("browse_category");
        if (TextUtils.isEmpty(categoryNames)) {
            categoryNames = mConfigurationMap.get("Browse_Second_Category");
        }
        // Example: categoryNames [{"layout":"a"},{"value":"b"}], with a="[1,2]", b="[]" and
        // featured_category_layout="[3]", yields "[1,2,3]". Here b is skipped because it is only
        // two characters long.
        StringBuilder allCategoryLayout = new StringBuilder();
        allCategoryLayout.append("[");
        boolean needComma = false;
        JSONArray layoutCategories = null;
        if (!TextUtils.isEmpty(categoryNames)) {
            try {
                layoutCategories = new JSONArray(categoryNames);
                for (int i = 0; i < layoutCategories.length(); i++) {
                    String key = null;
                    if (layoutCategories.getJSONObject(i).has("layout")) {
                        key = layoutCategories.getJSONObject(i).getString("layout");
                    }
                    // If an element has neither "layout" nor "value", key stays null. HashMap
                    // returns null for it, so nothing is appended.
                    if (TextUtils.isEmpty(key) && layoutCategories.getJSONObject(i).has("value")) {
                        key = layoutCategories.getJSONObject(i).getString("value");
                    }
                    String value = mConfigurationMap.get(key);
                    needComma = stringBuilderAppend(allCategoryLayout, value, needComma);
                }
            }catch (JSONException e) {
                Logger.e(TAG, "setConfigurations, allCategoryLayout:"+e.getMessage());
            }

        }

        String featuredCategoryLayout = mConfigurationMap.get("featured_category_layout");
        needComma = stringBuilderAppend(allCategoryLayout, featuredCategoryLayout, needComma);
        String discoverCategoryLayout = mConfigurationMap.get("discover_category_layout");
        // The returned flag is not needed here because nothing more is appended to this builder.
        stringBuilderAppend(allCategoryLayout, discoverCategoryLayout, needComma);
       
        allCategoryLayout.append("]");
        mConfigurationMap.put("all_category_layout", allCategoryLayout.toString());

        // This second pass reads only the "action" field, with no fallback key. Elements without
        // it add nothing.
        StringBuilder allCategoryAction = new StringBuilder();
        allCategoryAction.append("[");
        needComma = false;
        if (!TextUtils.isEmpty(categoryNames)) {
            try {
                JSONArray actionCategories = new JSONArray(categoryNames);
                for (int i = 0; i < actionCategories.length(); i++) {
                    if (actionCategories.getJSONObject(i).has("action")) {
                        String key = actionCategories.getJSONObject(i).getString("action");
                        String value = mConfigurationMap.get(key);
                        needComma = stringBuilderAppend(allCategoryAction, value, needComma);
                    } 
                }
            } catch (JSONException e) {
                Logger.e(TAG, "setConfigurations, all_category_Action:"+e.getMessage());
            }
        }

        // category_action always goes last, after the per-category actions.
        String categoryAction = mConfigurationMap.get("category_action");
        stringBuilderAppend(allCategoryAction, categoryAction, needComma);
        allCategoryAction.append("]");
        mConfigurationMap.put("all_category_action", allCategoryAction.toString());
    }

    // Appends the inner content of a JSON array string (brackets stripped), comma-separated.
    private boolean stringBuilderAppend(StringBuilder sb, String string, boolean needComma) {
        boolean tempNeedComma = needComma;
        if (!TextUtils.isEmpty(string) && string.length() > EMPTY_ARRAY_LENGTH) {
            if (tempNeedComma) {
                sb.append(",");
            }
            sb.append(string.substring(1, string.length() - 1));
            tempNeedComma = true;
        }
        return tempNeedComma;
    }

    /**
     * Copies each snake_case key into the matching bean setter. Keys missing from the map leave
     * that field null. The map itself must be non-null, since it is dereferenced directly.
     */
    public static LoginParameterBean convertLoginParameter(Map<String, String> loginParameterMap) {
        LoginParameterBean loginParameterBean = new LoginParameterBean();
        loginParameterBean.setAntiTamperUri(loginParameterMap.get("anti_tamper_uri"));
        loginParameterBean.setAvailableHlsotNum(loginParameterMap.get("available_hlsot_num"));
        loginParameterBean.setCaInfo(loginParameterMap.get("ca_info"));
        loginParameterBean.setConfigurations(loginParameterMap.get("configurations"));
        loginParameterBean.setcSessionId(loginParameterMap.get("c_session_id"));
        loginParameterBean.setDeviceId(loginParameterMap.get("device_id"));
        loginParameterBean.setDeviceName(loginParameterMap.get("device_name"));
        loginParameterBean.setDstTime(loginParameterMap.get("dst_time"));
        loginParameterBean.setEpgHttpsUrl(loginParameterMap.get("epg_https_url"));
        loginParameterBean.setEpgUrl(loginParameterMap.get("epg_url"));
        loginParameterBean.setIsNewRegister(loginParameterMap.get("is_new_register"));
        loginParameterBean.setIsSetPassword(loginParameterMap.get("is_set_password"));
        loginParameterBean.setjSessionId(loginParameterMap.get("j_session_id"));
        loginParameterBean.setLocation(loginParameterMap.get("location"));
        loginParameterBean.setLockedNum(loginParameterMap.get("locked_num"));
        loginParameterBean.setLoginIp(loginParameterMap.get("login_ip"));
        loginParameterBean.setLoginName(loginParameterMap.get("login_name"));
        loginParameterBean.setLoginOccasion(loginParameterMap.get("login_occasion"));
        loginParameterBean.setMobileNumber(loginParameterMap.get("mobile_number"));
        loginParameterBean.setNtpDomain(loginParameterMap.get("ntp_domain"));
        loginParameterBean.setParameters(loginParameterMap.get("parameters"));
        loginParameterBean.setPictureUrls(loginParameterMap.get("picture_urls"));
        loginParameterBean.setProfileId(loginParameterMap.get("profile_id"));
        loginParameterBean.setProfiles(loginParameterMap.get("profiles"));
        loginParameterBean.setPwdResetTime(loginParameterMap.get("pwd_reset_time"));
        loginParameterBean.setRemainLockedNum(loginParameterMap.get("remain_locked_num"));
        loginParameterBean.setRrsAddr(loginParameterMap.get("rrs_addr"));
        loginParameterBean.setSubnetId(loginParameterMap.get("subnet_id"));
        loginParameterBean.setTimezone(loginParameterMap.get("timezone"));
        loginParameterBean.setTopSessionId(loginParameterMap.get("top_session_id"));
        loginParameterBean.setTriggers(loginParameterMap.get("triggers"));
        loginParameterBean.setUserId(loginParameterMap.get("user_id"));
        loginParameterBean.setUserToken(loginParameterMap.get("user_token"));
        loginParameterBean.setWaitUnlockTime(loginParameterMap.get("wait_unlock_time"));
        return loginParameterBean;
    }
}
