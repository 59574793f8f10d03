// Stands in for the video platform behind the video SDK and the combo interface: a plain in-memory
// sign-in server (accounts by mobile number, SMS codes, tokens, sessions, devices) plus its own
// small tables (ISO codes from java.util.Locale, ratings, profile languages, the gift product).
package standin;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.request.base.BaseLoginResponse;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginRequest;
import com.elrotec.plugable.api.comboif.request.usermgr.LoginResponse;
import com.elrotec.plugable.api.comboif.request.usermgr.RegisterRequest;
import com.elrotec.plugable.api.comboif.request.usermgr.RegisterResponse;
import com.elrotec.plugable.api.videosdk.data.CodeItem;
import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.Device;
import com.elrotec.plugable.api.videosdk.data.GiftPackageInfo;
import com.elrotec.plugable.api.videosdk.data.MultiProfile;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.RatingInfo;
import com.elrotec.plugable.api.videosdk.data.RatingSystem;
import com.elrotec.plugable.api.videosdk.request.applyGiftProduct.GiftProductRequest;
import com.elrotec.plugable.api.videosdk.request.applyGiftProduct.GiftProductResponse;
import com.elrotec.plugable.api.videosdk.request.devicemgr.getdevicelist.GetDeviceListRequest;
import com.elrotec.plugable.api.videosdk.request.devicemgr.getdevicelist.GetDeviceListResponse;
import com.elrotec.plugable.api.videosdk.request.devicemgr.replacedevice.ReplaceDeviceRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay.GetOrderByPayRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay.GetOrderByPayResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.HeartBitRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.HeartBitResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopHeartBeatRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopHeartBeatResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLoginRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLoginResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLogoutRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopLogoutResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.password.TopInitialPasswordRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.password.TopResetPasswordRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetISOCodeTableRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetISOCodeTableResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetRatingSystemRequest;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.GetRatingSystemResponse;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.ModifyProfileRequest;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.Result;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VideoPlatform {
    private static final String TAG = "VideoPlatform";

    // Result codes: "0" is success, every other code says why a request failed.
    private static final String OK = "0";
    private static final String NO_ACCOUNT = "101";
    private static final String WRONG_PASSWORD = "102";
    private static final String NO_SESSION = "103";
    private static final String NOT_SUPPORTED = "104";
    private static final String NO_SUCH_ITEM = "105";
    private static final String ACCOUNT_EXISTS = "110";
    private static final String WRONG_CODE = "111";
    private static final String HVS_SESSION_INVALID = "85983527";
    private static final String TOP_SESSION_INVALID = "302055425";

    private static final String HVS_INTERVAL = "600";
    private static final int TOP_INTERVAL = 600;
    private static final String GUEST_GROUP = "guest";
    private static final String MEMBER_GROUP = "member";
    private static final String GIFT_PRODUCT_ID = "gift_trial_7_days";
    private static final String FIRST_CATEGORY = "[{\"tab\":\"Home\",\"categoryname\":\"home\"},"
            + "{\"tab\":\"Movies\",\"categoryname\":\"movies\"},{\"tab\":\"Series\",\"categoryname\":\"series\"}]";
    private static final String[] RATINGS = {"G", "PG", "PG-13", "R", "NC-17"};
    private static final Map<String, Integer> LANGUAGES =
            Map.of("en", 1, "ar", 2, "fr", 3, "id", 4, "my", 5, "sw", 6, "ur", 7);

    /**
     * Every account, SMS code, token, session and device state lives only in this one object, so
     * all of it is lost when the process ends, unlike the real platform's server, which keeps
     * accounts across app restarts.
     */
    private static VideoPlatform instance;

    /** A device id for a phone that reports no ANDROID_ID. */
    private static final String UNNAMED_DEVICE = Long.toHexString(new SecureRandom().nextLong());

    /** The device the request being answered comes from. */
    private String deviceId;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by mobile number. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Auth key to {mobile number, six-digit code} of each code sent and not used yet. */
    private final Map<String, String[]> authCodes = new HashMap<>();
    /** Session id to the mobile number of its owner ("" for a guest), one map per session kind. */
    private final Map<String, String> topSessions = new HashMap<>();
    private final Map<String, String> jSessions = new HashMap<>();
    private final Map<String, String> cSessions = new HashMap<>();
    /** The account whose device was released last, for the SMS login that follows the release. */
    private Account replacedFor;

    private static final class Account {
        final String userId;
        final String number;
        final MultiProfile profile;
        /** Device id to state: 1 online (logged in), 0 offline (logged out). */
        final Map<String, Integer> devices = new LinkedHashMap<>();
        String password;
        String token;

        Account(String userId, String number, String password) {
            this.userId = userId;
            this.number = number;
            this.password = password;
            this.profile = new MultiProfile("p" + userId, "Default");
        }
    }

    static synchronized VideoPlatform get() {
        if (instance == null) {
            instance = new VideoPlatform();
        }
        return instance;
    }

    /** The id of the phone a request is sent from, as an SDK reports it: its ANDROID_ID. */
    static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? UNNAMED_DEVICE : androidId;
    }

    Map<String, Integer> getLanguageMapping() {
        return LANGUAGES;
    }

    /**
     * Answers a request through the bridge (null allowed). Like a real SDK, the caller is identified
     * by what the host config holds: its user token, top session and j session; and by its device.
     */
    void serve(Object request, CallbackBridge callback, String device) {
        ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();
        BaseVideoResponse response;
        synchronized (this) {
            deviceId = device;
            response = answer(request, (String) config.get("cfg_top_user_token"),
                    (String) config.get("cfg_top_session_id"), (String) config.get("cfg_j_session_id"));
        }
        if (callback == null) {
            return;
        }
        ResultData resultData = new ResultData();
        resultData.setData(response);
        if (OK.equals(response.getResult().getCode())) {
            callback.onSuccess(resultData);
        } else {
            callback.onFailed(resultData);
        }
    }

    private BaseVideoResponse answer(Object request, String token, String topSession, String jSession) {
        if (request instanceof TopGetAuthCodeRequest r) {
            return authCode(r);
        } else if (request instanceof RegisterRequest r) {
            return register(r);
        } else if (request instanceof LoginRequest r) {
            return login(r, token);
        } else if (request instanceof TopInitialPasswordRequest r) {
            Account account = accounts.get(r.getAccountName());
            if (account == null) {
                return fail(new BaseVideoResponse(), NO_ACCOUNT);
            }
            account.password = r.getNewPassword();
            return ok(new BaseVideoResponse());
        } else if (request instanceof TopResetPasswordRequest r) {
            return resetPassword(r);
        } else if (request instanceof TopLogoutRequest) {
            return logout(owner(token, topSession, jSession));
        } else if (request instanceof HeartBitRequest) {
            HeartBitResponse response = new HeartBitResponse();
            if (!jSessions.containsKey(jSession)) {
                return fail(response, HVS_SESSION_INVALID);
            }
            response.setNextcallinterval(HVS_INTERVAL);
            return ok(response);
        } else if (request instanceof TopHeartBeatRequest) {
            TopHeartBeatResponse response = new TopHeartBeatResponse();
            if (!topSessions.containsKey(topSession)) {
                return fail(response, TOP_SESSION_INVALID);
            }
            response.setInterval(TOP_INTERVAL);
            return ok(response);
        } else if (request instanceof TopLoginRequest r) {
            TopLoginResponse response = new TopLoginResponse();
            Account account = byToken(r.getUserToken());
            if (account == null) {
                return fail(response, NO_SESSION);
            }
            response.setSessionId(newSession(topSessions, account.number));
            return ok(response);
        } else if (request instanceof GetISOCodeTableRequest r) {
            return isoCodeTable(r);
        } else if (request instanceof GetRatingSystemRequest) {
            List<RatingInfo> ratings = new ArrayList<>();
            for (int i = 0; i < RATINGS.length; i++) {
                ratings.add(new RatingInfo(i, RATINGS[i]));
            }
            GetRatingSystemResponse response = new GetRatingSystemResponse();
            response.setRatingSystemList(List.of(new RatingSystem(ratings)));
            return ok(response);
        } else if (request instanceof ModifyProfileRequest r) {
            Account account = accounts.get(owner(token, topSession, jSession));
            if (account == null) {
                return fail(new BaseVideoResponse(), NO_SESSION);
            }
            // Only the profile id is checked here and nothing from the request is stored, so a
            // later login still returns the unchanged default profile, whereas the real platform
            // saves the modified profile.
            if (!account.profile.getId().equals(r.getId())) {
                return fail(new BaseVideoResponse(), NO_SUCH_ITEM);
            }
            return ok(new BaseVideoResponse());
        } else if (request instanceof GetDeviceListRequest r) {
            GetDeviceListResponse response = new GetDeviceListResponse();
            Account account = byUserId(r.getUserid());
            if (account == null) {
                return fail(response, NO_ACCOUNT);
            }
            List<Device> devices = new ArrayList<>();
            account.devices.forEach((id, state) -> devices.add(new Device(id, state)));
            response.setDeviceList(devices);
            return ok(response);
        } else if (request instanceof ReplaceDeviceRequest r) {
            Account account = byUserId(r.getUserid());
            if (account == null || account.devices.remove(r.getOrgDeviceId()) == null) {
                return fail(new BaseVideoResponse(), NO_SUCH_ITEM);
            }
            replacedFor = account;
            return ok(new BaseVideoResponse());
        } else if (request instanceof GiftProductRequest r) {
            GiftProductResponse response = new GiftProductResponse();
            if (!accounts.containsKey(r.getMobileNumber())) {
                return fail(response, NO_ACCOUNT);
            }
            response.setGiftPackage(List.of(new GiftPackageInfo(GIFT_PRODUCT_ID)));
            return ok(response);
        } else if (request instanceof GetOrderByPayRequest) {
            // Nothing is ever paid on this platform, so no one has an order.
            GetOrderByPayResponse response = new GetOrderByPayResponse();
            response.setOrders(List.of());
            return ok(response);
        } else if (request instanceof RewardUserActivityRequest r) {
            Logger.i(TAG, "activity " + r.getActivity() + " rewarded to " + r.getPhoneNumber());
            return ok(new BaseVideoResponse());
        }
        throw new IllegalArgumentException("not a platform request: " + request);
    }

    /** Sends a new six-digit code by SMS and answers the auth key that goes with it. */
    private BaseVideoResponse authCode(TopGetAuthCodeRequest request) {
        TopGetAuthCodeResponse response = new TopGetAuthCodeResponse();
        String number = request.getMobileNumber();
        if (TextUtils.isEmpty(number)) {
            return fail(response, NOT_SUPPORTED);
        }
        // "103": the code resets a forgotten password, so the account must exist.
        if ("103".equals(request.getServiceType()) && !accounts.containsKey(number)) {
            return fail(response, NO_ACCOUNT);
        }
        String authKey = newId(8);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        authCodes.put(authKey, new String[] {number, code});
        String sms = "Your verification code is " + code + ". It is valid for 5 minutes.";
        Logger.i(TAG, "SMS to " + number + ": " + sms);
        SmsArrival.deliver(sms);
        response.setAuthKey(authKey);
        return ok(response);
    }

    /** True, and the code is used up, when key and code were sent to this number. */
    private boolean takeCode(String number, String authKey, String authCode) {
        String[] sent = authCodes.get(authKey);
        if (sent == null || !sent[0].equals(number) || !sent[1].equals(authCode)) {
            return false;
        }
        authCodes.remove(authKey);
        return true;
    }

    private BaseVideoResponse register(RegisterRequest request) {
        String number = request.getMobileNumber();
        if (!takeCode(number, request.getAuthKey(), request.getAuthCode())) {
            return fail(new RegisterResponse(), WRONG_CODE);
        }
        if (accounts.containsKey(number)) {
            return fail(new RegisterResponse(), ACCOUNT_EXISTS);
        }
        return loginAnswer(new RegisterResponse(), createAccount(number, request.getPassword()), true);
    }

    private BaseVideoResponse login(LoginRequest request, String hostToken) {
        String number = request.getMobileNumber();
        Account account;
        switch (request.getLoginType()) {
            case GuestLogin:
                return loginAnswer(new LoginResponse(), null, false);
            case PasswordLogin:
                account = accounts.get(number);
                if (account == null) {
                    return fail(new LoginResponse(), NO_ACCOUNT);
                }
                if (account.password == null || !account.password.equals(request.getPassword())) {
                    return fail(new LoginResponse(), WRONG_PASSWORD);
                }
                return loginAnswer(new LoginResponse(), account, false);
            case SmsLogin:
                if (request.isAuthAfterReplaceDevice()) {
                    account = replacedFor;
                    replacedFor = null;
                    return account == null ? fail(new LoginResponse(), NO_ACCOUNT)
                            : loginAnswer(new LoginResponse(), account, false);
                }
                if (!takeCode(number, request.getAuthKey(), request.getAuthCode())) {
                    return fail(new LoginResponse(), WRONG_CODE);
                }
                account = accounts.get(number);
                boolean created = account == null;
                return loginAnswer(new LoginResponse(), created ? createAccount(number, null) : account, created);
            case TokenLogin:
                account = byToken(request.getUserToken());
                return account == null ? fail(new LoginResponse(), NO_SESSION)
                        : loginAnswer(new LoginResponse(), account, false);
            case EPGReLogin:
                // New EPG (j and c) sessions for the account whose token the host config holds.
                account = byToken(hostToken);
                if (account == null) {
                    return fail(new LoginResponse(), NO_SESSION);
                }
                LoginResponse response = new LoginResponse();
                response.setjSession(newSession(jSessions, account.number));
                response.setcSession(newSession(cSessions, account.number));
                return ok(response);
            case SilenceLogin:
            default:
                // Silent login needs the operator's header on a mobile network, which nothing adds here.
                return fail(new LoginResponse(), NOT_SUPPORTED);
        }
    }

    /** A successful login of the account (null: a guest): new token and sessions, this device online. */
    private BaseVideoResponse loginAnswer(BaseLoginResponse response, Account account, boolean newRegister) {
        String owner = account == null ? "" : account.number;
        response.setTopSession(newSession(topSessions, owner));
        response.setjSession(newSession(jSessions, owner));
        response.setcSession(newSession(cSessions, owner));
        response.setDeviceId(deviceId);
        response.setConfigurations(List.of(
                new Configuration(0, List.of(new NamedParameter("First_Category", FIRST_CATEGORY)))));
        if (account == null) {
            response.setUsergroup(GUEST_GROUP);
            return ok(response);
        }
        account.token = newId(16);
        account.devices.put(deviceId, 1);
        response.setUserId(account.userId);
        response.setUserToken(account.token);
        response.setMobileNumber(account.number);
        response.setUsergroup(MEMBER_GROUP);
        response.setProfiles(List.of(account.profile));
        response.setNewRegister(newRegister);
        response.setSetPassword(account.password != null);
        return ok(response);
    }

    private BaseVideoResponse resetPassword(TopResetPasswordRequest request) {
        Account account = accounts.get(request.getAccountName());
        if (account == null) {
            return fail(new BaseVideoResponse(), NO_ACCOUNT);
        }
        if ("0".equals(request.getActionType())) {
            if (account.password == null || !account.password.equals(request.getOldPassword())) {
                return fail(new BaseVideoResponse(), WRONG_PASSWORD);
            }
        } else if ("1".equals(request.getActionType())) {
            if (!takeCode(account.number, request.getAuthKey(), request.getAuthCode())) {
                return fail(new BaseVideoResponse(), WRONG_CODE);
            }
        } else {
            return fail(new BaseVideoResponse(), NOT_SUPPORTED);
        }
        account.password = request.getNewPassword();
        return ok(new BaseVideoResponse());
    }

    /** Drops every session of the caller (owner null: no known session) and takes this device offline. */
    private BaseVideoResponse logout(String owner) {
        if (owner == null) {
            return fail(new TopLogoutResponse(), NO_SESSION);
        }
        topSessions.values().removeIf(owner::equals);
        jSessions.values().removeIf(owner::equals);
        cSessions.values().removeIf(owner::equals);
        Account account = accounts.get(owner);
        if (account != null) {
            account.devices.replace(deviceId, 0);
        }
        return ok(new TopLogoutResponse());
    }

    /** Names in the requested language (its English name) of the ISO 639-1 or 639-3 codes. */
    private BaseVideoResponse isoCodeTable(GetISOCodeTableRequest request) {
        GetISOCodeTableResponse response = new GetISOCodeTableResponse();
        boolean threeLetters = "ISO 639-3".equals(request.getStandard());
        Locale target = null;
        for (String code : Locale.getISOLanguages()) {
            if (new Locale(code).getDisplayLanguage(Locale.ENGLISH).equals(request.getLanguage())) {
                target = new Locale(code);
            }
        }
        if (target == null || !threeLetters && !"ISO 639-1".equals(request.getStandard())) {
            return fail(response, NOT_SUPPORTED);
        }
        Map<String, String> names = new LinkedHashMap<>();
        for (String code : Locale.getISOLanguages()) {
            Locale language = new Locale(code);
            names.putIfAbsent(threeLetters ? language.getISO3Language() : code, language.getDisplayLanguage(target));
        }
        List<CodeItem> list = new ArrayList<>();
        names.forEach((code, name) -> list.add(new CodeItem(code, name)));
        response.setList(list);
        return ok(response);
    }

    private Account createAccount(String number, String password) {
        Account account = new Account(String.valueOf(100001 + accounts.size()), number, password);
        accounts.put(number, account);
        return account;
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** Mobile number ("" for a guest) of the caller's session or token; null when none is known. */
    private String owner(String token, String topSession, String jSession) {
        if (topSessions.containsKey(topSession)) {
            return topSessions.get(topSession);
        }
        if (jSessions.containsKey(jSession)) {
            return jSessions.get(jSession);
        }
        Account account = byToken(token);
        return account == null ? null : account.number;
    }

    private String newSession(Map<String, String> sessions, String owner) {
        String id = newId(16);
        sessions.put(id, owner);
        return id;
    }

    private String newId(int bytes) {
        byte[] id = new byte[bytes];
        random.nextBytes(id);
        return HexFormat.of().formatHex(id);
    }

    private BaseVideoResponse ok(BaseVideoResponse response) {
        return coded(response, OK);
    }

    private BaseVideoResponse fail(BaseVideoResponse response, String code) {
        Logger.i(TAG, response.getClass().getSimpleName() + " failed with code " + code);
        return coded(response, code);
    }

    /** The result code, also as the login answer's svcRetCode and the HVS heartbeat's error code. */
    private BaseVideoResponse coded(BaseVideoResponse response, String code) {
        response.setResult(new Result(code));
        if (response instanceof BaseLoginResponse login) {
            login.setSvcRetCode(code);
        } else if (response instanceof HeartBitResponse heartBit && !OK.equals(code)) {
            heartBit.setErrorCode(code);
        }
        return response;
    }
}
