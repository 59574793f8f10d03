/*
 * Exposes the user-management plug-in's services to the rest of the app. Login, logout and session
 * queries pass through to the logic object taken from UserManagerLogicCenter, and two methods
 * launch the login and password screens. It also fetches ISO 639 language code tables and a rating
 * system through the video SDK service, turns each response into a code-to-name map and stores
 * that map as JSON in UserMgrConfig. The name lookups later parse those JSON strings and, for
 * language codes, fall back to JSON files bundled with the app when no table is cached. The system
 * language read from ConfigCenterWrapper under "cfg_app_system_lang" decides which table language
 * is requested and which bundled file is read, and it is stored so isSwitchLanguage can detect a
 * change.
 */
package com.huawei.odin.plugable.usermgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.utils.DataUtils;
import com.huawei.odin.plugable.usermgr.view.login.LoginActivity;
import com.huawei.odin.plugable.usermgr.view.password.ModifyPasswordActivity;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.LocalConfigMgr;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.CodeItem;
import com.elrotec.plugable.api.videosdk.data.RatingInfo;
import com.elrotec.plugable.api.videosdk.data.RatingSystem;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetISOCodeTableRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetISOCodeTableResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetRatingSystemRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetRatingSystemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User Mgr Service
 */
public class UserMgrService implements IServiceUserMgr {

    private static final String TAG = "UserMgrService";

    /**
     * Fetched once in the constructor from the UserManagerLogicCenter singleton. Almost every
     * login and session method delegates to it, so all instances of this service share the same
     * login state.
     */
    private final ILogicUserManager mUserMgrLogic;

    /**
     * Used to build the login intent, load the bundled JSON tables, and reach the connectivity
     * system service. It therefore must stay valid for the life of the service.
     */
    private Context mContext;

    public UserMgrService(Context context) {
        this.mContext = context;
        mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
    }

    @Override
    public boolean isLogin() {
        return mUserMgrLogic.isLogin();
    }

    @Override
    public boolean isAuthenticated() {
        return mUserMgrLogic.isAuthenticated();
    }

    @Override
    public void startLoginActivity(String from, String playType, String movieName) {
        // Uses mContext rather than an Activity. Android requires FLAG_ACTIVITY_NEW_TASK when a
        // non-Activity context starts an activity, so the flag must stay if a non-Activity context
        // can be passed in.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The three extras are passed through unchecked, so null values reach LoginActivity as
        // null.
        intent.putExtra("INTENT_LOGIN_FROM", from);
        intent.putExtra("INTENT_LOGIN_PLAYTYPE", playType);
        intent.putExtra("INTENT_LOGIN_MOVIENAME", movieName);
        Framework.getInstance().startActivity(mContext, intent);
    }

    @Override
    public void startModifyPwdActivity(Activity activity, boolean isDoModify) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        // ModifyPasswordActivity reads the mode from the bundle extra "extra.bundle".
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_DO_MODIFY", isDoModify);
        intent.putExtra("extra.bundle", bundle);
        // Request code 0 sends the result back to the calling activity's onActivityResult, so that
        // activity must tell it apart from its other requests by this code.
        Framework.getInstance().startActivityForResult(activity, intent, 0);
    }

    @Override
    public Map<String, String> getParameters() {
        return mUserMgrLogic.getParameters();
    }

    @Override
    public void tryLogin() {
        // Nothing is attempted while a login is already done or in progress. This keeps a second
        // token, silent or guest login from overlapping a running one.
        if (!isLogin() && !mUserMgrLogic.isLoging()) {
            final String token = UserMgrConfig.getInstance()
                    .getUserToken(mContext);
            // The choice runs in a fixed order. A saved user token wins over any network check.
            // With no token, a mobile connection leads to silent login. Any other case, including
            // Wi-Fi or no active network at all, leads to guest login, because isNetworkMobile
            // returns false when there is no active network.
            if (!TextUtils.isEmpty(token)) {
                Logger.d(TAG, "userToken is not empty try token login:");
                mUserMgrLogic.loginByToken(mContext);
            } else if (isNetworkMobile()) {
                Logger.d(TAG, "isMobileNetwork, start to silenceLogin");
                mUserMgrLogic.silenceLogin(mContext);
            } else {
                Logger.d(TAG, "isWifiNetwork, start to guestLogin");
                mUserMgrLogic.loginByGuest(mContext);
            }
        } else {
            Logger.d(TAG, "already login or is loging.");
        }
    }

    /**
     * guestLogin
     */
    @Override
    public void guestLogin() {
        // Only a login in progress is checked here, not isLogin. A guest login can therefore run
        // even when a user is already logged in.
        if (mUserMgrLogic.isLoging()) {
            Logger.i(TAG, "doGuestLogin: guest is loging return");
            return;
        }
        Logger.i(TAG, "doGuestLogin start");
        mUserMgrLogic.loginByGuest(mContext);
    }

    /**
     * Clear user data after logout
     */
    @Override
    public void clearUserDataAfterLogout() {
        mUserMgrLogic.clearUserDataAfterLogout();
    }

    /**
     * Logout
     */
    @Override
    public void logOut() {
        mUserMgrLogic.logout(mContext);
    }

    @Override
    public boolean isCacheAvailable() {
        // The cache counts as usable only if DataUtils holds at least one first-level category. An
        // empty or null list reports it as unavailable.
        List<String> categorys = DataUtils.getInstance().getFirstCategorys();
        return !ArrayUtils.isEmpty(categorys);
    }

    /**
     * reset your login status
     */
    @Override
    public void resetLoginStatus() {
        mUserMgrLogic.resetLoginStatus();
    }

    /**
     * get IsoCodeTable
     *
     * @param standard 标准 ISO 639-1/ISO 639-3
     */
    @Override
    public void getIsoCodeTable(String standard) {

        // The full language name is passed in the request, while the short code is stored
        // separately. That short code is what isSwitchLanguage later compares against the current
        // system language.
        String curLanguage = getCurFullNameLanguage();

        String curShortLanguage = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        // The language is recorded before the request is sent, so it changes even if the request
        // later fails.
        UserMgrConfig.getInstance().setCurrentIsoTableLanguage(curShortLanguage);

        Logger.i(TAG, "login success , start to get IsoCodeTable, standard = "
                + standard + ", curLanguage = " + curLanguage);
        GetISOCodeTableRequest getISOCodeTableRequest = new GetISOCodeTableRequest();
        getISOCodeTableRequest.setStandard(standard);
        getISOCodeTableRequest.setLanguage(curLanguage);
        IServiceVideoSDK videoSDKService =
                (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        // The SDK service is found by name and cast without a null check, so a missing service
        // would end this call with an exception.
        videoSDKService.send(getISOCodeTableRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // A null result, null data or a response of another type is only logged, and
                // whatever table is already stored stays in place.
                if (resultData == null || resultData.getData() == null || !(resultData
                        .getData() instanceof GetISOCodeTableResponse)) {
                    Logger.w(TAG, "getIsoCodeTable | postOnSuccess , response content is null, return");
                    return;
                }
                GetISOCodeTableResponse getISOCodeTableResponse = (GetISOCodeTableResponse) resultData.getData();
                List<CodeItem> codeItemList = getISOCodeTableResponse.getList();
                Gson gson = new Gson();
                // An empty list also leaves the stored table untouched, unlike a failed request,
                // which clears it.
                if (codeItemList == null || codeItemList.isEmpty()) {
                    return;
                }
                Map<String, String> isoCodeTableMap = new HashMap<String, String>();
                // Null items are skipped. A repeated code keeps the name of its last occurrence,
                // because HashMap.put overwrites.
                for (CodeItem codeItem : codeItemList) {
                    if (codeItem == null) {
                        continue;
                    }
                    isoCodeTableMap.put(codeItem.getCode(), codeItem.getName());
                }
                // The table is saved only for the two recognised standards. Any other standard
                // string builds the map and then throws it away.
                if ("ISO 639-1".equals(standard)) {
                    UserMgrConfig.getInstance().setCfgIso6391CodeTable(gson.toJson(isoCodeTableMap));
                } else if ("ISO 639-3".equals(standard)) {
                    UserMgrConfig.getInstance().setCfgIso6393CodeTable(gson.toJson(isoCodeTableMap));
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "getIsoCodeTable | postOnFailed");
                // On failure the stored table for the standard is set to null. When
                // getCacheIsoCodeTable then yields null, getIsoCode1Name and getIsoCode3Name read
                // the bundled files instead.
                if ("ISO 639-1".equals(standard)) {
                    UserMgrConfig.getInstance().setCfgIso6391CodeTable(null);
                } else if ("ISO 639-3".equals(standard)) {
                    UserMgrConfig.getInstance().setCfgIso6393CodeTable(null);
                }
            }
        });

    }

    @Override
    public void getRatingSystem() {
        // The request carries no parameters. The response may list several rating systems, but
        // only the first is used.
        Logger.i(TAG, "login success , start to get ratingSystem");
        GetRatingSystemRequest getRatingRequest = new GetRatingSystemRequest();
        IServiceVideoSDK videoSDKService =
                (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        videoSDKService.send(getRatingRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // Like the ISO table path, invalid or empty responses return early and keep the
                // previously stored rating system. A failure only logs and does not clear it.
                if (resultData == null || resultData.getData() == null || !(resultData
                        .getData() instanceof GetRatingSystemResponse)) {
                    Logger.w(TAG, "getRatingSystem | postOnSuccess , response content is null, return");
                    return;
                }
                GetRatingSystemResponse getRatingSystemResponse = (GetRatingSystemResponse) resultData.getData();
                if (getRatingSystemResponse.getRatingSystemList() == null
                        || getRatingSystemResponse.getRatingSystemList().isEmpty()) {
                    return;
                }
                RatingSystem ratingSystem = getRatingSystemResponse.getRatingSystemList().get(0);
                List<RatingInfo> ratingList = ratingSystem.getRatingList();
                if (ratingList == null || ratingList.isEmpty()) {
                    return;
                }
                // Rating IDs become Integer keys. When converted to JSON, Gson writes them as
                // strings such as "3", and getCacheRatingSystem reads them back as Integer through
                // its TypeToken.
                Map<Integer, String> ratingSystemMap = new HashMap<Integer, String>();
                for (RatingInfo ratingInfo : ratingList) {
                    if (ratingInfo == null) {
                        continue;
                    }
                    ratingSystemMap.put(ratingInfo.getId(), ratingInfo.getName());
                }
                Gson gson = new Gson();
                UserMgrConfig.getInstance().setRatingSystem(gson.toJson(ratingSystemMap));
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.i(TAG, "getRatingSystem | postOnFailed");
            }
        });
    }

    /**
     * Converts the short system language code to its full name using the bundled English ISO 639-1
     * file. For example, if the system language is not a key in that file, the name stored under
     * "en" is used. If the file's list is null or empty, the result is "".
     */
    private String getCurFullNameLanguage() {
        //获取当前语言
        String curLanguage = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        GetISOCodeTableResponse allLanguageCodeRes =
                LocalConfigMgr.getInstance().loadJson(mContext,
                        "iso639_1_en.json", GetISOCodeTableResponse.class);
        // loadJson's result is used without a null check, so the bundled file must exist and
        // parse.
        List<CodeItem> allLanList = allLanguageCodeRes.getList();

        String currentLan;
        if (allLanList == null || allLanList.isEmpty()) {
            currentLan = "";
        } else {
            Map<String, String> isoCodeTableMap = new HashMap<String, String>();
            for (CodeItem codeItem : allLanList) {
                if (codeItem == null) {
                    continue;
                }
                isoCodeTableMap.put(codeItem.getCode(), codeItem.getName());
            }
            //先查询是否有这个语言
            if (isoCodeTableMap.get(curLanguage) != null) {
                currentLan = isoCodeTableMap.get(curLanguage);
            } else {
                //没有这个语言时默认为英文
                currentLan = isoCodeTableMap.get("en");
            }
        }
        return currentLan;
    }

    /**
     * Looks up a code's name in a bundled table when no cached table exists. It returns "" for an
     * unknown standard, an empty list, or a code with no name. It never returns null.
     */
    private String getLocalIsoName(String standard, String code) {
        List<CodeItem> codeList = null;
        String curLanguage = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String currentLan;
        if ("ISO 639-1".equals(standard)) {
            // For ISO 639-1, only "en" and "ar" have their own bundled files. Any other language,
            // such as "fr", reads iso639_1_en.json instead.
            if (!"en".equals(curLanguage) && !"ar".equals(curLanguage)) {
                curLanguage = "en";
            }
            GetISOCodeTableResponse codeTableRes = LocalConfigMgr.getInstance().loadJson(mContext,
                    "iso639_1_" + curLanguage + ".json", GetISOCodeTableResponse.class);
            codeList = codeTableRes.getList();

        } else if ("ISO 639-3".equals(standard)) {
            // ISO 639-3 always reads the English file, whatever the system language is.
            curLanguage = "en";
            GetISOCodeTableResponse codeTableRes = LocalConfigMgr.getInstance().loadJson(mContext,
                    "iso639_3_" + curLanguage + ".json", GetISOCodeTableResponse.class);
            codeList = codeTableRes.getList();
        }

        if (codeList == null || codeList.isEmpty()) {
            currentLan = "";
        } else {

            Map<String, String> isoCodeTableMap = new HashMap<String, String>();
            for (CodeItem codeItem : codeList) {
                if (codeItem == null) {
                    continue;
                }
                isoCodeTableMap.put(codeItem.getCode(), codeItem.getName());
            }
            // TextUtils.isEmpty turns both a missing name and an empty name into "".
            if (!TextUtils.isEmpty(isoCodeTableMap.get(code))) {
                currentLan = isoCodeTableMap.get(code);
            } else {
                currentLan = "";
            }
        }
        return currentLan;
    }

    /**
     * getCache a code name
     */
    @Override
    public Map<String, String> getCacheIsoCodeTable(String standard) {
        // An unrecognised standard leaves the JSON null. Gson returns null for null input, and
        // callers treat a null map as meaning nothing is cached.
        Gson gson = new Gson();
        String isoCodeTableJson = null;
        if ("ISO 639-1".equals(standard)) {
            isoCodeTableJson = UserMgrConfig.getInstance().getCfgIso6391CodeTable();
        } else if ("ISO 639-3".equals(standard)) {
            isoCodeTableJson = UserMgrConfig.getInstance().getCfgIso6393CodeTable();
        }
        // The parsed map is rebuilt on every call, so changes to it never reach the stored JSON.
        Map<String, String> isoCodeTableMap = gson.fromJson(isoCodeTableJson, new TypeToken<Map<String, String>>() {
        }.getType());
        return isoCodeTableMap;
    }

    /**
     * Get cache ratingSystem
     *
     */
    public Map<Integer, String> getCacheRatingSystem() {
        Gson gson = new Gson();
        Map<Integer, String> ratingSystemMap = null;
        String ratingSystemJson = UserMgrConfig.getInstance().getRatingSystem();
        if (!TextUtils.isEmpty(ratingSystemJson)) {
            ratingSystemMap = gson.fromJson(ratingSystemJson, new TypeToken<Map<Integer,String>>() {}.getType());
        }
        return ratingSystemMap;
    }


    /**
     * Language switch
     */
    @Override
    public boolean isSwitchLanguage() {
        boolean flag = false;
        String lastLanguage = UserMgrConfig.getInstance().getCurrentIsoTableLanguage();
        // Returns true only when a table language was recorded earlier and it differs from the
        // current system language. With nothing recorded, the result is false, so a first run
        // never counts as a switch.
        if (!TextUtils.isEmpty(lastLanguage)) {
            String curLanguage = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            Logger.d(TAG, "isSwitchLanguage: lastLan" + lastLanguage + ", curLan:" + curLanguage);
            if (!lastLanguage.equals(curLanguage)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public String getIsoCode1Name(String code) {
        // A cached table, even one without the code, always wins and returns null for a missing
        // code. The bundled file is used only when no table is cached, and it returns "" for a
        // missing code.
        return getCacheIsoCodeTable("ISO 639-1") == null ? getLocalIsoName
                ("ISO 639-1", code) :
                getCacheIsoCodeTable("ISO 639-1").get(code);
    }

    @Override
    public String getIsoCode3Name(String code) {
        // Follows the same rule as getIsoCode1Name, but the bundled fallback is always the English
        // ISO 639-3 file.
        return getCacheIsoCodeTable("ISO 639-3") == null ? getLocalIsoName
                ("ISO 639-3", code) :
                getCacheIsoCodeTable("ISO 639-3").get(code);
    }

    @Override
    public String getRatingName(int id) {
        // Returns "" when no rating system is cached. It returns null when one is cached but the
        // ID is absent, because that is what HashMap.get returns.
        String ratingName = "";
        if (getCacheRatingSystem() != null) {
            ratingName = getCacheRatingSystem().get(id);
        }
        return ratingName;
    }

    /**
     * 判断当前是否是移动网络
     */
    private boolean isNetworkMobile() {
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked. A null result, meaning no connection, counts as not
        // mobile.
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            Logger.d(TAG, "activeNetworkInfo type = " + activeNetworkInfo.getType());
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    public void onConfigChange(final String key, Object value) {
    }

    public void addProperty(String s, Object o) {
    }

    /**
     * Hands the fetcher to the logic object and registers this service with GlobalConfigWrapper,
     * passing this service to both.
     */
    public void setConfigFetcher(IConfigFetcher iConfigFetcher) {
        Logger.d(TAG, "setConfigFetcher");
        mUserMgrLogic.setConfigFetcher(iConfigFetcher, this);
        GlobalConfigWrapper.getInstance().register(iConfigFetcher, this);
    }

    /**
     * Lists the config keys the plug-in asks the SDK to read. The array is rebuilt on each call,
     * so changes to it affect only that caller.
     */
    public String[] registerReadableConfig() {
        // 需要SDK读取的配置
        ArrayList<String> configList = new ArrayList<>();

        configList.add("cfg_top_user_id");
        configList.add("cfg_top_user_token");

        configList.add("cfg_top_calling_code");
        configList.add("cfg_top_passwd_login_enable");
        configList.add("cfg_top_use_country_code");

        // This is the same key the language lookups in this class read through
        // ConfigCenterWrapper.
        configList.add("cfg_app_system_lang");
        configList.add("cfg_hvs_server_url");
        configList.add("cfg_hvs_https_server_url");

        configList.add("cfg_top_sms_code_pattern");
        configList.add("cfg_top_auto_fill_sms_code");

        configList.add("cfg_top_session_id");
        configList.add("cfg_j_session_id");
        configList.add("cfg_c_session_id");
        configList.add("cfg_authorization_token");

        configList.add("cfg_epg_http_url");
        configList.add("cfg_epg_https_url");

        configList.add("cfg_login_occasion");

        configList.add("cfg_time_zone");
        configList.add("cfg_device_id");
        configList.add("cfg_is_new_register");
        configList.add("cfg_mobile_number");

        configList.add("cfg_user_group");

        configList.add("top_cfg_special_password_character");

        configList.add("top_cfg_estimate_password_strength");

        configList.add("top_user_type");

        configList.add("cfg_top_verification_code_login_enable");

        return configList.toArray(new String[configList.size()]);
    }

    /**
     * Lists the keys the plug-in asks to write. It adds the ISO 639-1, ISO 639-3 and rating-system
     * table keys, which are absent from the readable list. It leaves out readable-only keys such
     * as the system language and the login switches.
     */
    public String[] registerWritableConfig() {
        // 需要SDK写入的配置
        ArrayList<String> configList = new ArrayList<>();
        configList.add("cfg_iso_639_1_code_table");
        configList.add("cfg_iso_639_3_code_table");
        configList.add("cfg_rating_system");

        configList.add("cfg_top_user_id");
        configList.add("cfg_top_user_token");

        configList.add("cfg_hvs_server_url");
        configList.add("cfg_hvs_https_server_url");

        configList.add("cfg_top_session_id");
        configList.add("cfg_j_session_id");
        configList.add("cfg_c_session_id");
        configList.add("cfg_authorization_token");

        configList.add("cfg_epg_http_url");
        configList.add("cfg_epg_https_url");

        configList.add("cfg_login_occasion");

        configList.add("cfg_time_zone");
        configList.add("cfg_device_id");
        configList.add("cfg_is_new_register");
        configList.add("cfg_mobile_number");

        configList.add("top_user_type");

        configList.add("cfg_user_group");
        return configList.toArray(new String[configList.size()]);
    }

    /**
     * modify language
     *
     * @param lang lang
     * @param listener listener
     */
    @Override
    public void modifyLanguage(String lang, IModifyProfileListener listener) {
        // Goes through the logic-center singleton again instead of mUserMgrLogic, though both come
        // from the same getUserManagerLogic call.
        UserManagerLogicCenter.getInstance().getUserManagerLogic().modifyLang(lang, listener);
    }

    /**
     * Login by token
     *
     * @return whether login by token
     */
    @Override
    public boolean isLoginByToken() {
        // Counts as a token login only when the stored login type is exactly "auto". Any other
        // value, or null, gives false.
        return "auto".equals(UserMgrConfig.getInstance().getLoginType());
    }

    /**
     * get mobileNumber
     * @return Current mobile phone number.
     */
    @Override
    public String getMobileNumber() {
        return UserMgrConfig.getInstance().getMobileNumber();
    }

}
