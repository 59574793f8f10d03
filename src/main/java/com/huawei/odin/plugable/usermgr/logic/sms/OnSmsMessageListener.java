/*
 * Callback that receives an SMS verification code from the SMS broadcast receiver.
 */
package com.huawei.odin.plugable.usermgr.logic.sms;

/**
 * @Title:OnSmsMessageListener.java
 * @Package:com.huawei.odin.plugable.usermgr.logic.sms
 * @Description 短信验证码回调
 */
public interface OnSmsMessageListener {

    void updataSmsMessage(String sms);
}
