/*
 * Carries login data as a mutable set of string fields: user identity and token, flags for a new
 * registration and a set password, lock counters, network and EPG addresses, timezone data,
 * profiles and several session ids. It has no logic beyond paired getters and setters and a
 * toString that prints every field. Nothing is validated or converted, so each field stays null
 * until its setter is called, and callers parse any number or flag themselves.
 */
package com.huawei.odin.plugable.usermgr.logic.impl.data;

/**
 * @Title:LoginParameterBean.java
 * @Package:com.huawei.odin.plugable.usermgr.logic.impl.data
 * @Description 登录参数数据
 */
public class LoginParameterBean {


    /**
     *是否是新用户
     */
    private String isNewRegister;

    /**
     *是否设置过密码
     */
    private String isSetPassword;

    /**
     *用户id
     */
    private String userId;

    /**
     *用户令牌
     */
    private String userToken;

    /**
     * 手机号
     */
    private String mobileNumber;

    private String ntpDomain;

    private String caInfo;

    /**
     * A single string, not a map, so any structure inside it is left for the caller to parse.
     */
    private String parameters;
    /**
     * Timezone and DST values are plain text, and the bean checks no format.
     */
    private String timezone;
    private String dstTime;
    private String subnetId;
    private String loginOccasion;
    private String deviceId;
    private String profileId;
    private String loginName;
    /**
     * These lock-related fields are strings like every other field, so a caller that needs a
     * number must parse them and must handle null when a field was never set.
     */
    private String lockedNum;
    private String waitUnlockTime;
    private String remainLockedNum;
    private String pwdResetTime;
    /**
     * Plural names, but each is one string, so any list encoding is up to whoever sets them.
     */
    private String triggers;
    private String pictureUrls;
    private String profiles;
    /**
     * Also a plain string, and its accessors repeat this exact spelling.
     */
    private String availableHlsotNum;
    private String rrsAddr;
    private String loginIp;
    private String deviceName;
    private String location;
    private String configurations;
    private String antiTamperUri;
    /**
     * The two EPG addresses are independent fields: the bean neither picks one nor derives one
     * from the other.
     */
    private String epgUrl;
    private String epgHttpsUrl;
    /**
     * Three session ids are kept side by side, and nothing here keeps them consistent with one
     * another.
     */
    private String topSessionId;
    private String jSessionId;
    private String cSessionId;

    /**
     * Getters return the stored reference directly, so a field that was never set returns null.
     */
    public String getIsNewRegister() {
        return isNewRegister;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNtpDomain() {
        return ntpDomain;
    }

    public String getCaInfo() {
        return caInfo;
    }

    public String getParameters() {
        return parameters;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getDstTime() {
        return dstTime;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public String getLoginOccasion() {
        return loginOccasion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLockedNum() {
        return lockedNum;
    }

    public String getWaitUnlockTime() {
        return waitUnlockTime;
    }

    public String getRemainLockedNum() {
        return remainLockedNum;
    }

    public String getPwdResetTime() {
        return pwdResetTime;
    }

    public String getTriggers() {
        return triggers;
    }

    public String getPictureUrls() {
        return pictureUrls;
    }

    public String getProfiles() {
        return profiles;
    }

    public String getAvailableHlsotNum() {
        return availableHlsotNum;
    }

    public String getRrsAddr() {
        return rrsAddr;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLocation() {
        return location;
    }

    public String getConfigurations() {
        return configurations;
    }

    public String getAntiTamperUri() {
        return antiTamperUri;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public String getEpgHttpsUrl() {
        return epgHttpsUrl;
    }

    public String getTopSessionId() {
        return topSessionId;
    }

    /**
     * The accessor keeps the field's lowercase first letter, so a call written as getJSessionId
     * will not compile.
     */
    public String getjSessionId() {
        return jSessionId;
    }

    /**
     * Same naming as getjSessionId: the c stays lowercase after get.
     */
    public String getcSessionId() {
        return cSessionId;
    }

    /**
     * Setters assign the value as passed, with no null, empty or format check, so the matching
     * getter later returns exactly that value.
     */
    public void setIsNewRegister(String isNewRegister) {
        this.isNewRegister = isNewRegister;
    }

    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNtpDomain(String ntpDomain) {
        this.ntpDomain = ntpDomain;
    }

    public void setCaInfo(String caInfo) {
        this.caInfo = caInfo;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDstTime(String dstTime) {
        this.dstTime = dstTime;
    }

    public void setSubnetId(String subnetId) {
        this.subnetId = subnetId;
    }

    public void setLoginOccasion(String loginOccasion) {
        this.loginOccasion = loginOccasion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLockedNum(String lockedNum) {
        this.lockedNum = lockedNum;
    }

    public void setWaitUnlockTime(String waitUnlockTime) {
        this.waitUnlockTime = waitUnlockTime;
    }

    public void setRemainLockedNum(String remainLockedNum) {
        this.remainLockedNum = remainLockedNum;
    }

    public void setPwdResetTime(String pwdResetTime) {
        this.pwdResetTime = pwdResetTime;
    }

    public void setTriggers(String triggers) {
        this.triggers = triggers;
    }

    public void setPictureUrls(String pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public void setAvailableHlsotNum(String availableHlsotNum) {
        this.availableHlsotNum = availableHlsotNum;
    }

    public void setRrsAddr(String rrsAddr) {
        this.rrsAddr = rrsAddr;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setConfigurations(String configurations) {
        this.configurations = configurations;
    }

    public void setAntiTamperUri(String antiTamperUri) {
        this.antiTamperUri = antiTamperUri;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public void setEpgHttpsUrl(String epgHttpsUrl) {
        this.epgHttpsUrl = epgHttpsUrl;
    }

    public void setTopSessionId(String topSessionId) {
        this.topSessionId = topSessionId;
    }

    /**
     * The setter follows the same lowercase naming as its getter, so setJSessionId does not exist.
     */
    public void setjSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public void setcSessionId(String cSessionId) {
        this.cSessionId = cSessionId;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order and wraps each value in single quotes.
        // Java string concatenation turns a null field into the text null, so a bean with only
        // userId set to u1 prints as LoginParameterBean{isNewRegister='null',
        // isSetPassword='null', userId='u1', ... cSessionId='null'}.
        return "LoginParameterBean{" +
                "isNewRegister='" + isNewRegister + '\'' +
                ", isSetPassword='" + isSetPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", ntpDomain='" + ntpDomain + '\'' +
                ", caInfo='" + caInfo + '\'' +
                ", parameters='" + parameters + '\'' +
                ", timezone='" + timezone + '\'' +
                ", dstTime='" + dstTime + '\'' +
                ", subnetId='" + subnetId + '\'' +
                ", loginOccasion='" + loginOccasion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", loginName='" + loginName + '\'' +
                ", lockedNum='" + lockedNum + '\'' +
                ", waitUnlockTime='" + waitUnlockTime + '\'' +
                ", remainLockedNum='" + remainLockedNum + '\'' +
                ", pwdResetTime='" + pwdResetTime + '\'' +
                ", triggers='" + triggers + '\'' +
                ", pictureUrls='" + pictureUrls + '\'' +
                ", profiles='" + profiles + '\'' +
                ", availableHlsotNum='" + availableHlsotNum + '\'' +
                ", rrsAddr='" + rrsAddr + '\'' +
                ", loginIp='" + loginIp + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", location='" + location + '\'' +
                ", configurations='" + configurations + '\'' +
                ", antiTamperUri='" + antiTamperUri + '\'' +
                ", epgUrl='" + epgUrl + '\'' +
                ", epgHttpsUrl='" + epgHttpsUrl + '\'' +
                ", topSessionId='" + topSessionId + '\'' +
                ", jSessionId='" + jSessionId + '\'' +
                ", cSessionId='" + cSessionId + '\'' +
                '}';
    }
}
