// Stands in for the combo interface's login answer shared by login and register: the account,
// its sessions and the login parameters the plug-in stores.
package com.elrotec.plugable.api.comboif.request.base;

import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.MultiProfile;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.Trigger;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;
import java.util.Map;

public class BaseLoginResponse extends BaseVideoResponse {
    private String svcRetCode;
    private String userId;
    private String userToken;
    private String mobileNumber;
    private String usergroup;
    private boolean newRegister;
    private boolean setPassword;
    private List<Configuration> configurations;
    private String ntpDomain;
    private Map<String, String> caInfo;
    private Map<String, String> parameters;
    private String timezone;
    private String dstTime;
    private String subnetId;
    private String loginOccasion;
    private String deviceId;
    private String profileId;
    private String loginName;
    private int lockedNum;
    private int waitUnLockTime;
    private int remainLockedNum;
    private String pwdResetTime;
    private int availableHLSOTTNum;
    private String rrsAddr;
    private String deviceName;
    private String location;
    private List<Trigger> triggers;
    private List<String> pictureUrl;
    private List<MultiProfile> profiles;
    private List<String> loginIP;
    private List<NamedParameter> antiTamperURI;
    private String epgUrl;
    private String epgHttpsUrl;
    private String topSession;
    private String jSession;
    private String cSession;

    public String getSvcRetCode() { return svcRetCode; }
    public String getUserId() { return userId; }
    public String getUserToken() { return userToken; }
    public String getMobileNumber() { return mobileNumber; }
    public String getUsergroup() { return usergroup; }
    public boolean isNewReigster() { return newRegister; }
    public boolean isSetPassword() { return setPassword; }
    public List<Configuration> getConfigurations() { return configurations; }
    public String getNtpDomain() { return ntpDomain; }
    public Map<String, String> getCaInfo() { return caInfo; }
    public Map<String, String> getParameters() { return parameters; }
    public String getTimezone() { return timezone; }
    public String getDstTime() { return dstTime; }
    public String getSubnetId() { return subnetId; }
    public String getLoginOccasion() { return loginOccasion; }
    public String getDeviceId() { return deviceId; }
    public String getProfileId() { return profileId; }
    public String getLoginName() { return loginName; }
    public int getLockedNum() { return lockedNum; }
    public int getWaitUnLockTime() { return waitUnLockTime; }
    public int getRemainLockedNum() { return remainLockedNum; }
    public String getPwdResetTime() { return pwdResetTime; }
    public int getAvailableHLSOTTNum() { return availableHLSOTTNum; }
    public String getRrsAddr() { return rrsAddr; }
    public String getDeviceName() { return deviceName; }
    public String getLocation() { return location; }
    public List<Trigger> getTriggers() { return triggers; }
    public List<String> getPictureUrl() { return pictureUrl; }
    public List<MultiProfile> getProfiles() { return profiles; }
    public List<String> getLoginIP() { return loginIP; }
    public List<NamedParameter> getAntiTamperURI() { return antiTamperURI; }
    public String getEpgUrl() { return epgUrl; }
    public String getEpgHttpsUrl() { return epgHttpsUrl; }
    public String getTopSession() { return topSession; }
    public String getjSession() { return jSession; }
    public String getcSession() { return cSession; }

    public void setSvcRetCode(String svcRetCode) { this.svcRetCode = svcRetCode; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public void setUsergroup(String usergroup) { this.usergroup = usergroup; }
    public void setNewRegister(boolean newRegister) { this.newRegister = newRegister; }
    public void setSetPassword(boolean setPassword) { this.setPassword = setPassword; }
    public void setConfigurations(List<Configuration> configurations) { this.configurations = configurations; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setProfiles(List<MultiProfile> profiles) { this.profiles = profiles; }
    public void setTopSession(String topSession) { this.topSession = topSession; }
    public void setjSession(String jSession) { this.jSession = jSession; }
    public void setcSession(String cSession) { this.cSession = cSession; }
}
