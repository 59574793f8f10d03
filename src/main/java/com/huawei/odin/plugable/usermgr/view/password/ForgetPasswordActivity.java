/*
 * Runs a two-page password reset: the first page takes an account and an SMS verification code,
 * and the second takes a new password typed twice and sends the reset. Clicks go through onClick,
 * logic-layer replies arrive in handlerLogicMessage keyed by msg.what, and every text change runs
 * through one MTextWatcher that recomputes button states and password hints. The pages share the
 * state flags isFirstPage, recLen, isResetting and hasSendAuthCode, plus mAuthKey and
 * mGetCodeRequestId. A successful auth-code reply stores mAuthKey, starts the 60-second resend
 * countdown and may register an SMS receiver; the later reset request sends whatever mAuthKey
 * holds at that moment.
 */
package com.huawei.odin.plugable.usermgr.view.password;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.logic.sms.MySMSBroadcastReceiver;
import com.huawei.odin.plugable.usermgr.logic.sms.OnSmsMessageListener;
import com.huawei.odin.plugable.usermgr.utils.PasswordUtils;
import com.huawei.odin.plugable.usermgr.utils.ViewUtil;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeResponse;

import skin.support.content.res.SkinCompatResources;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivityProxy implements View.OnClickListener,
        View.OnLayoutChangeListener, OnSmsMessageListener {

    /**
     * Used as the log tag, and also passed to ViewUtil.setPasswordEdit as its first argument.
     */
    private static final String TAG = "ForgetPasswordActivity";

    /**
     * 开启自动填充短信验证码的配置值
     */
    private static final String AUTO_FILL_SMS_CODE_OPEN = "1";

    /**
     * 旧布局和新布局距离
     */
    private static final int OLD_AND_NEW_DISTANCE = 100;
    /**
     * Resend delay in seconds; startCountDownTime turns 60 into a 60000 ms timer that ticks every
     * 1000 ms.
     */
    private static final long RETRY_TIME = 60;
    /**
     * Both password bounds are inclusive: a length of 6 or 20 passes, while 5 or 21 fails, in
     * setComfirmBtnClick, fetchPwdRemindView and the watcher alike.
     */
    private static final int PWD_LENGTH_SIX = 6;
    private static final int PWD_LENGTH_TWENTY = 20;

    /**
     * 弹出键盘效果做适配
     */
    private ScrollView contentSv;

    /**
     * 返回按钮容器
     */
    private RelativeLayout backLayout;

    /**
     * 返回图片
     */
    private ImageView mBackIv;

    /**
     * 获取验证码界面
     */
    private LinearLayout firstPageLayout;

    /**
     * 设置密码界面
     */
    private LinearLayout resetPwdLayout;

    /**
     * 标题内容
     */
    private TextView titleView;
    /**
     * 账号
     */
    private EditText userNameView;
    /**
     * 清空用户名、显示或隐藏新密码、重复密码
     */
    private ImageButton clearUserName, showPwdBtn, showRepeatPwdBtn;
    /**
     * 发送验证码
     */
    private TextView sendVeriCodeBtn;
    /**
     * 验证码
     */
    private EditText verificationCodeView;
    /**
     * 新密码
     */
    private EditText newPwdView;
    /**
     * 重复密码
     */
    private EditText repeatPwdView;
    /**
     * 确认按键
     */
    private Button btnOk;
    /**
     * 国家区号
     */
    private TextView countryCodeView;
    /**
     * 密码强度等级
     */
    private TextView pwdStrengthGrade;
    /**
     * Icons paired with the code, new password and repeat password fields; the watcher hands each
     * one to ViewUtil.showOrHidePasswordView on every text change.
     */
    private ImageView mGetCodeIv;
    private ImageView mSetPwdIv;
    private ImageView mRepeatPwdIv;

    /**
     * 获取验证码接口返回的鉴权key
     */
    private String mAuthKey;

    /**
     * 密码强度是否显示
     */
    private View pwdStrengthLayout;
    /**
     * Shows either the length-format hint from fetchPwdRemindView or the mismatch message from
     * onClick; it starts invisible.
     */
    private TextView pwdRemind;

    // 密码长度、强度提示
    private View pwdRemindLayout;

    // 是否为第一页（发送短信验证码界面），false：重置密码界面
    private boolean isFirstPage = true;
    // true:时间为0，也就是说60秒到了 false，还没到到时间，显示如61秒 59秒
    private boolean recLen = true;
    // The reset request has been sent and no failure has come back yet.
    private boolean isResetting = false;
    // 是否需要国家区号
    private boolean isUseCountryCode = false;

    /**
     * Fetched lazily from UserManagerLogicCenter on the first request; both request senders
     * null-check it before use.
     */
    private ILogicUserManager mUserMgrLogic;

    // 是否隐藏密码
    private boolean pwdHidden = true, rePwdHidden = true;
    // 是否发送短信验证码
    private boolean hasSendAuthCode = false;
    // 重新获取验证码的倒计时
    private CountDownTimer mTimer;

    // 根布局
    private View rootView;

    // 接收短信监听器
    private MySMSBroadcastReceiver smsBroadcastReceiver;

    /**
     * Every getAuthCode call overwrites this id, and handlerLogicMessage handles only the code
     * replies whose invoker tag equals it, so replies to earlier sends get no toast or countdown.
     */
    private int mGetCodeRequestId; // 获取鉴权key的请求id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, and that shrinking is the
        // bottom change onLayoutChange measures to scroll the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c3));
        setContentView(R.layout.activity_register_layout);
        // initView must come after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    /**
     * Returns the same screen name that sendForgorPasswordGA reports when the user comes back to
     * the first page.
     */
    protected String googleAnalyticScreenName() {
        return "forgotpassword";
    }

    private void initView() {
        rootView = findViewById(R.id.root);
        contentSv = (ScrollView) findViewById(R.id.content_sv);
        backLayout = (RelativeLayout) findViewById(R.id.common_title_back_layout);
        mBackIv = (ImageView) findViewById(R.id.common_title_back_iv);
        firstPageLayout = (LinearLayout) findViewById(R.id.get_code_layout);
        resetPwdLayout = (LinearLayout) findViewById(R.id.set_password_layout);
        titleView = (TextView) findViewById(R.id.common_title_name_tv);
        userNameView = (EditText) findViewById(R.id.register_user_name);
        userNameView.setFocusableInTouchMode(true);

        // 显示密码
        showPwdBtn = (ImageButton) findViewById(R.id.show_password_iv);
        showRepeatPwdBtn = (ImageButton) findViewById(R.id.show_repeat_password_iv);
        verificationCodeView = (EditText) findViewById(R.id.register_verification_code);
        verificationCodeView.setFocusableInTouchMode(true);

        // 密码
        newPwdView = (EditText) findViewById(R.id.register_password_et);
        newPwdView.setFocusableInTouchMode(true);
        repeatPwdView = (EditText) findViewById(R.id.register_repeat_password_et);
        repeatPwdView.setFocusableInTouchMode(true);
        btnOk = (Button) findViewById(R.id.register_btn);
        sendVeriCodeBtn = (TextView) findViewById(R.id.send_vercode_btn);
        countryCodeView = (TextView) findViewById(R.id.country_code);
        mSetPwdIv = (ImageView) findViewById(R.id.register_password_iv);
        mRepeatPwdIv = (ImageView) findViewById(R.id.register_repeat_password_iv);
        mGetCodeIv = (ImageView) findViewById(R.id.register_get_code_iv);

        // 密码强度
        pwdStrengthGrade = (TextView) findViewById(R.id.pwd_strength_grade);
        pwdStrengthLayout = findViewById(R.id.pwd_strength_layout);
        pwdRemind = (TextView) findViewById(R.id.tv_password_remind);
        clearUserName = (ImageButton) findViewById(R.id.clear_user_name);
        pwdRemind.setVisibility(View.INVISIBLE);
        pwdRemindLayout = findViewById(R.id.password_remind_layout);
        // Besides returning the code, getCountryCode sets isUseCountryCode, which getUserName
        // reads, so it has to run before any request is sent.
        String countryCode = getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            countryCodeView.setText(countryCode);
        }
        ViewUtils.setImageAutoMirrored(mBackIv, true);
        // One watcher instance serves all four fields, and onTextChanged re-evaluates every button
        // and hint no matter which field changed; only s and count come from the edited field.
        MTextWatcher mTextWatcher = new MTextWatcher();
        repeatPwdView.addTextChangedListener(mTextWatcher);
        newPwdView.addTextChangedListener(mTextWatcher);
        verificationCodeView.addTextChangedListener(mTextWatcher);
        userNameView.addTextChangedListener(mTextWatcher);
        firstPageLayout.setVisibility(View.VISIBLE);
        resetPwdLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.m_forgetpwpage_title));
        backLayout.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        sendVeriCodeBtn.setOnClickListener(this);
        rootView.addOnLayoutChangeListener(this);
        clearUserName.setOnClickListener(this);
        showPwdBtn.setOnClickListener(this);
        showRepeatPwdBtn.setOnClickListener(this);
        // The send button starts disabled; the watcher enables it once the account has at least 6
        // characters and recLen is true.
        setSendAuthBtnClick(false);
        // With every field still empty, this first-page evaluation leaves the confirm button
        // disabled.
        setComfirmBtnClick();
    }

    /**
     * 自动读取短信验证码功能初始化，判断是否支持自动读取验证码
     */
    private void initSmsRetriever() {
        // Auto-fill runs only when the config value is exactly "1"; otherwise no event is posted
        // and no receiver is registered, so codes must be typed.
        String autoFillSmsCode = GlobalConfigWrapper.getInstance().getAutoFillSmsCode();
        if (AUTO_FILL_SMS_CODE_OPEN.equals(autoFillSmsCode)) {
            EventMessage eventMessage = new EventMessage("event_open_auto_fill_sms_code");
            EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
            registerSmsReceiver();
        }
    }

    /**
     * 获取国家区号
     *
     * @return 区号
     */
    private String getCountryCode() {
        // A bare code gains a plus sign, so "86" becomes "+86", while "+86" is left unchanged; an
        // empty value stays empty, and initView then keeps the country view's laid-out text.
        String countryCode = GlobalConfigWrapper.getInstance().getCallingCode();
        if (!TextUtils.isEmpty(countryCode) && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        isUseCountryCode = GlobalConfigWrapper.getInstance().useCountryCode();
        return countryCode;
    }

    /**
     * {@link #initSmsRetriever}
     */
    private void registerSmsReceiver() {
        // This runs after every successful code send, but the null check means the receiver is
        // created and registered only once; onDestroy unregisters it and nulls it.
        if (smsBroadcastReceiver == null) {
            smsBroadcastReceiver = new MySMSBroadcastReceiver();
            smsBroadcastReceiver.setOnSmsMessageListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_auto_fill_sms_code");
            // The receiver listens only for this action, and codes it delivers come back through
            // updataSmsMessage.
            BroadcastManagerUtil.registerReceiver(this, smsBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);
        switch (msg.what) {
            case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_SUCCESS:// 成功获取验证码
                // The flag is set before the request-id check, so any success message arms
                // fillVerification, not only a reply to the latest send.
                hasSendAuthCode = true;
                ResultData resultData = (ResultData) msg.obj;
                // The invoker tag is cast to int and compared with the id of the latest
                // getAuthCode call; a reply that does not match is dropped after the flag is set.
                if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag()) {
                    Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_SUCCESS message");
                    if (resultData.getData() instanceof TopGetAuthCodeResponse) {
                        TopGetAuthCodeResponse response = (TopGetAuthCodeResponse) resultData.getData();
                        // An empty or null authKey is stored as "", so mAuthKey is non-null after
                        // any matching success.
                        mAuthKey = TextUtils.isEmpty(response.getAuthKey()) ? "" : response.getAuthKey();
                        initSmsRetriever();
                        // 倒计时60秒后才能重新获取验证码
                        startCountDownTime(RETRY_TIME);
                        verificationCodeView.requestFocus();
                        ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_succ));
                    }
                }
                break;

            case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_FAILED:// 获取验证码失败
                // On failure no countdown starts: recLen returns to true and the send button is
                // enabled again right away, so the user can retry at once.
                hasSendAuthCode = false;
                resultData = (ResultData) msg.obj;
                if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag()) {
                    Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_FAILED message");
                    ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_fail));
                    recLen = true;
                    setSendAuthBtnClick(true);

                }
                break;

            // Unlike the code replies, the reset results carry no request-id check; on success the
            // screen simply finishes.
            case ILogicUserManager.MESSAGE_USERMGR_RESETPASSWORD_SUCCESS: // 密码设置成功
                Logger.i(TAG, "recieve MESSAGE_USERMGR_RESETPASSWORD_SUCCESS message");
                ToastUtil.showToast(this, getResources().getString(R.string.d_forgetpage_passwd_succ));
                finish();
                break;
            case ILogicUserManager.MESSAGE_USERMGR_RESETPASSWORD_FAIL: // 密码设置失败
                Logger.i(TAG, "recieve MESSAGE_USERMGR_RESETPASSWORD_FAIL message");
                // Clearing isResetting lets later setComfirmBtnClick calls enable the button
                // again; confirmBtnClick(false) enables it at once, before the fields are
                // re-checked on the next edit.
                isResetting = false;
                confirmBtnClick(false);
                ToastUtil.showToast(this, getResources().getString(R.string.d_forgetpage_passwd_fail));
                break;
            default:
                break;
        }

    }

    /**
     * The method will be called when a layout change occurs.
     *
     * @param v         The view whose state has changed.
     * @param left      The new value of the view's left property.
     * @param top       The new value of the view's top property.
     * @param right     The new value of the view's right property.
     * @param bottom    The new value of the view's bottom property.
     * @param oldLeft   The previous value of the view's left property.
     * @param oldTop    The previous value of the view's top property.
     * @param oldRight  The previous value of the view's right property.
     * @param oldBottom The previous value of the view's bottom property.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // The root's bottom shrinking by more than 100 px is taken as the keyboard opening, and
        // growing by more than 100 px as it closing. For example, oldBottom 1800 and bottom 1000
        // give a gap of 800, so the form scrolls down. A gap of 100 or less, or a zero bottom on
        // either side, changes nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > OLD_AND_NEW_DISTANCE)) { // 弹出键盘适配布局
            Logger.d(TAG, "show keyboard, the height is : " + (oldBottom - bottom));
            hideOrShowLogo(true);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > OLD_AND_NEW_DISTANCE)) { // 隐藏键盘适配布局
            Logger.d(TAG, "hide keyboard, the height is : " + (bottom - oldBottom));
            hideOrShowLogo(false);
        }
    }

    /**
     * 弹出键盘效果，键盘弹出时布局上移动
     *
     * @param isHide true：隐藏logo ,false 显示logo
     */
    private void hideOrShowLogo(boolean isHide) {
        if (isHide) {
            // The scroll distance is given as 175 dip and converted to pixels by ScreenUtils, so
            // it covers the same physical height on every screen density.
            int offset = ScreenUtils.dip2px(175);
            contentSv.smoothScrollTo(0, offset);
        } else {
            contentSv.smoothScrollTo(0, 0);
        }
    }

    /**
     * 填充短信验证码 {@link MySMSBroadcastReceiver}
     *
     * @param msg 短信验证码
     */
    @Override
    public void updataSmsMessage(String msg) {
        // Called by MySMSBroadcastReceiver with the extracted code; fillVerification ignores it
        // unless a send has succeeded since the last pause or fill.
        fillVerification(msg);
    }


    /**
     * 启动 重新获取 验证码的 计时器
     *
     * @param time 时间
     */
    private void startCountDownTime(long time) {
        Logger.i(TAG, "start get forget password code timer, current timer = " + mTimer);
        // The timer runs for time*1000 ms with a tick every second. Each tick shows
        // millisUntilFinished / 1000 through the format string, so 59400 ms remaining is shown as
        // 59.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets recLen false and disables the button again, so a watcher pass
                // during the countdown cannot leave it enabled.
                recLen = false;
                sendVeriCodeBtn.setClickable(false);
                sendVeriCodeBtn.setEnabled(false);
                String temp = getResources().getString(R.string.m_loginpage_snd_again_num);
                String timeTip = String.format(temp, millisUntilFinished / 1000);
                sendVeriCodeBtn.setText(timeTip);
            }

            @Override
            public void onFinish() {
                // onFinish enables the button whatever the account length is; the next text change
                // re-applies the 6-character rule through the watcher.
                recLen = true;
                sendVeriCodeBtn.setClickable(true);
                sendVeriCodeBtn.setEnabled(true);
                sendVeriCodeBtn.setText(getResources().getText(R.string.m_loginpage_snd_ver_code));
            }
        };

        mTimer.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // Any view in the window gives the same window token, so hiding by the account field's
        // token closes the keyboard whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameView.getWindowToken(), 0);
        // Pausing disarms auto-fill, so an SMS code delivered after the activity pauses is not
        // written into the code field.
        hasSendAuthCode = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (mTimer != null) {
            Logger.i(TAG, "cancel get forget password code timer");
            mTimer.cancel();
        }
        // The receiver is unregistered and cleared here, so registerSmsReceiver would build a
        // fresh one if it ran again.
        if (smsBroadcastReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(this, smsBroadcastReceiver);
            smsBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rc;
        // Only the first back event of a press is handled, and held-key repeats go to super; on
        // the second page, back returns to the first page instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack();
            rc = true;
        } else {
            rc = super.onKeyDown(keyCode, event);
        }
        return rc;
    }

    private void doBack() {
        if (isFirstPage) {
            // On the first page, back closes the screen; the reset request is sent only from the
            // second page, so closing here sends none.
            finish();
        } else { // 返回第一页
            gotoNextPage(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_password_iv: // 显示密码
                // The toggle swaps the transformation method: HideReturnsTransformationMethod
                // shows plain text and PasswordTransformationMethod masks it, and the eye icon
                // changes to match.
                if (pwdHidden) {
                    pwdHidden = false;
                    Logger.i(TAG, "show password , pwdHidden = false");
                    showPwdBtn.setImageResource(R.mipmap.login_eyes_n);
                    newPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdHidden = true;
                    Logger.i(TAG, "hide password , pwdHidden = true");
                    showPwdBtn.setImageResource(R.mipmap.login_eyes_h);
                    newPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.clear_user_name: //清空用户名
                // Setting empty text fires the watcher, which then disables both the send and
                // confirm buttons, because the account is now shorter than 6 characters.
                userNameView.setText("");
                userNameView.requestFocus();
                break;
            case R.id.send_vercode_btn: // 发送验证码
                sendGetAuthCodeRequest();
                break;
            case R.id.show_repeat_password_iv:// 重复密码
                if (rePwdHidden) {
                    rePwdHidden = false;
                    Logger.i(TAG, "show password , rePwdHidden = false");
                    showRepeatPwdBtn.setImageResource(R.mipmap.login_eyes_n);
                    repeatPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    rePwdHidden = true;
                    Logger.i(TAG, "hide password , rePwdHidden = true");
                    showRepeatPwdBtn.setImageResource(R.mipmap.login_eyes_h);
                    repeatPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.register_btn:
                // 第一页的下一步  || 第二页的确定
                if (isFirstPage) {
                    // The first-page "next" sends nothing and only switches pages; the button
                    // could be pressed only because the account had at least 6 characters and the
                    // code field was filled.
                    gotoNextPage(false);
                    setComfirmBtnClick();
                    sendForgorPasswordConfirmGA();
                } else {
                    //如果用户第一次输入密码的时候就有密码强度校验 和密码强度校验, 第二次输入不做校验了
                    String psw = newPwdView.getText().toString();
                    String reptPsw = repeatPwdView.getText().toString();

                    //第二次输入的时候判断是否一致
                    if (!reptPsw.equals(psw)) {
                        // The strength layout is hidden so the mismatch message takes the hint
                        // area on its own.
                        pwdStrengthLayout.setVisibility(View.INVISIBLE);
                        pwdRemind.setText(R.string.m_modifypage_not_same);
                        pwdRemindLayout.setVisibility(View.VISIBLE);
                        pwdRemind.setVisibility(View.VISIBLE);
                    } else {
                        sendResetPasswordReqest();
                    }
                }
                break;
            // Both the back icon and its container lead to doBack, so a tap on either behaves the
            // same.
            case R.id.common_title_back_iv:
            case R.id.common_title_back_layout: // 返回
                doBack();
                break;
            default:
                break;
        }
    }

    /**
     * 重新设置密码
     */
    private void sendResetPasswordReqest() {
        Logger.i(TAG, "start to resetPassword");
        // Disabling the button and setting isResetting before the call keeps setComfirmBtnClick
        // from re-enabling it on later edits until a failure message clears the flag.
        confirmBtnClick(true);
        isResetting = true;
        if (mUserMgrLogic == null) {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }
        // Sends the normalised account, the new password, mAuthKey from the last matching code
        // reply, and the code as typed or auto-filled.
        mUserMgrLogic.resetPassword("1", getUserName(), "", newPwdView.getText().toString(), mAuthKey,
                verificationCodeView.getText().toString());
    }

    /**
     * 发送验证码
     */
    private void sendGetAuthCodeRequest() {
        Logger.i(TAG, "start to get forget password code");
        // The button stays disabled and recLen false until a reply arrives: success starts the
        // countdown, and failure re-enables the button.
        setSendAuthBtnClick(false);
        recLen = false;
        if (mUserMgrLogic == null) {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }
        // The id returned here is what handlerLogicMessage matches against each reply's invoker
        // tag.
        mGetCodeRequestId = mUserMgrLogic.getAuthCode(getUserName(), "103");
    }

    /**
     * 从输入框中获取要发送的账号名
     *
     * @return 账号名
     */
    private String getUserName() {
        // Every leading zero is removed first; then, if a country code is used, the code view's
        // text is prefixed and one leading plus sign is dropped. For example, "0612345678" with
        // "+33" gives "612345678", then "+33612345678", then "33612345678". An input of all zeros
        // ends up empty.
        String userName = userNameView.getText().toString();
        while (userName.startsWith("0")) {
            userName = userName.substring(1);
            Logger.d(TAG, "cut the 0 at the start of user name. userName is " + userName);
        }

        if (isUseCountryCode) {
            userName = countryCodeView.getText().toString() + userName;
            if (userName.startsWith("+")) {
                userName = userName.substring(1);
            }
        }
        return userName;
    }

    /**
     * 切换界面 显示 重置密码界面
     *
     * @param gotoFirstPage 是或否
     */
    private void gotoNextPage(boolean gotoFirstPage) {
        // true shows the first page and reports its screen name; false shows the reset page. Both
        // paths end by recomputing the confirm button for the page now shown.
        Logger.i(TAG, "gotoNextPage | gotoFirstPage = " + gotoFirstPage);
        if (gotoFirstPage) { // 返回第一页
            isFirstPage = true;
            btnOk.setText(getResources().getString(R.string.m_loginpage_next));
            firstPageLayout.setVisibility(View.VISIBLE);
            resetPwdLayout.setVisibility(View.GONE);
            sendForgorPasswordGA();
        } else { // 下一页
            isFirstPage = false;
            btnOk.setText(getResources().getString(R.string.oper_confirm));
            firstPageLayout.setVisibility(View.GONE);
            resetPwdLayout.setVisibility(View.VISIBLE);
        }
        setComfirmBtnClick();
    }

    /**
     * 发送页面名，为忘记密码界面
     */
    private void sendForgorPasswordGA() {
        AnalyticsManager.getInstance().sendScreenName(this.getActivity(), "forgotpassword", null);
    }

    /**
     * 发送页面名，为忘记密码确认界面
     */
    private void sendForgorPasswordConfirmGA() {
        AnalyticsManager.getInstance().sendScreenName(this.getActivity(), "forgotpassword_confim", null);
    }

    /**
     * 设置发送验证码按钮
     *
     * @param clickEnable 发送验证码按钮
     */
    private void setSendAuthBtnClick(boolean clickEnable) {
        // Clickable and enabled always change together, so the button takes no taps while it looks
        // disabled.
        sendVeriCodeBtn.setClickable(clickEnable);
        if (clickEnable) {
            sendVeriCodeBtn.setEnabled(true);
        } else {
            sendVeriCodeBtn.setEnabled(false);
        }
    }

    /**
     * 根据输入框内容设置确认按钮是否可点击
     */
    private void setComfirmBtnClick() {
        // First-page rule: the button stays disabled if the account is empty, the code is empty,
        // or the account is shorter than 6 characters. For example, "12345" with code "4821" is
        // disabled, and "123456" with the same code is enabled. Length is counted on the raw text,
        // before getUserName strips zeros.
        if (isFirstPage) {
            // 邮箱或手机号不为空 验证码不为空 且用户名长度不少于6
            confirmBtnClick(TextUtils.isEmpty(userNameView.getText().toString()) ||
                    TextUtils.isEmpty(verificationCodeView.getText().toString()) ||
                    isUserNameTooShort(userNameView.getText().length()));
        } else {
            // On the second page the button is disabled while a reset request runs, and unless both
            // fields are filled, availableInPwd accepts the new password and its length is 6 to 20
            // inclusive.
            String newPwd = newPwdView.getText().toString();
            // 新密码不为空 重复密码不能为空 且密码满足条件 密码在6-20
            confirmBtnClick(isResetting || TextUtils.isEmpty(newPwd) ||
                    TextUtils.isEmpty(repeatPwdView.getText().toString()) ||
                    !PasswordUtils.availableInPwd(newPwd) ||
                    newPwd.length() < PWD_LENGTH_SIX ||
                    newPwd.length() > PWD_LENGTH_TWENTY);
        }
    }

    /**
     * 设置确认按钮是否禁用
     *
     * @param disable true：禁用 false：可用
     */
    private void confirmBtnClick(boolean disable) {
        // The enabled text colour is applied only when enabling, and nothing resets it when
        // disabling.
        btnOk.setEnabled(!disable);
        // Enabled and clickable are always set to the same value, the inverse of disable.
        btnOk.setClickable(!disable);
        if (!disable) {
            btnOk.setTextColor(SkinCompatResources.getColor(ForgetPasswordActivity.this, R.color.register_btn1_textcolor));
        }
    }


    /**
     * 根据新密码长度设置密码提示和强度显示
     */
    private void fetchPwdRemindView() {
        // Has three outcomes: an empty password hides both hints; a length outside 6 to 20 shows
        // the format hint and hides strength; a length in range hides the hint and shows the
        // strength layout unless strength display is switched off. It never sets the grade text;
        // doCheckPwdStrength does that.
        String newPwd = newPwdView.getText().toString();
        if (StringUtil.isEmpty(newPwd)) {
            pwdRemind.setVisibility(View.INVISIBLE);
            pwdStrengthLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // 密码长度需要在6位至20位
        if ((newPwd.length() < PWD_LENGTH_SIX || newPwd.length() > PWD_LENGTH_TWENTY)) {
            pwdRemind.setVisibility(View.VISIBLE);
            pwdStrengthLayout.setVisibility(View.INVISIBLE);
            pwdRemind.setText(R.string.m_psw_format);
            return;
        }
        pwdRemind.setVisibility(View.INVISIBLE);
        String pwdStrengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();

        // Only the exact value "0" switches strength display off; any other value, including null,
        // shows it.
        if (!"0".equals(pwdStrengthEnable)) {
            pwdStrengthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@link TextWatcher}
     */
    public class MTextWatcher implements TextWatcher {
        /**
         * {@inheritDoc}
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled only when no countdown or request is pending (recLen
            // true) and the account has at least 6 characters, so typing during the countdown
            // cannot re-enable it.
            setSendAuthBtnClick(recLen && userNameView.getText().toString().length() >= 6);
            setComfirmBtnClick();
            ViewUtils.showOrHideView(clearUserName, userNameView);
            ViewUtil.getInstance().showOrHidePasswordView(showPwdBtn, mSetPwdIv, newPwdView);
            ViewUtil.getInstance().showOrHidePasswordView(showRepeatPwdBtn, mRepeatPwdIv, repeatPwdView);
            ViewUtil.getInstance().showOrHidePasswordView(null, mGetCodeIv, verificationCodeView);
            String newPwd = newPwdView.getText().toString();
            // s is the text of whichever field changed, yet it is paired with newPwdView here; if
            // this call returns true, the repeat-field call and both hint blocks below are skipped
            // for this change.
            if (ViewUtil.getInstance().setPasswordEdit(TAG, ForgetPasswordActivity.this, s.toString(), newPwdView,
                    count)) {
                return;
            }

            ViewUtil.getInstance().setPasswordEdit(TAG, ForgetPasswordActivity.this, s.toString(), repeatPwdView,
                    count);

            //EditTextView *1, 也就是新密码框获取焦点的时候，且长度在6到20之间，则 检查密码强度
            if (newPwdView.isFocused() && (newPwd.length() >= PWD_LENGTH_SIX && newPwd.length() <= PWD_LENGTH_TWENTY)) {
                Logger.d(TAG, "EditTextView *1 focused and length available.");
                pwdStrengthLayout.setVisibility(View.VISIBLE);
                pwdRemindLayout.setVisibility(View.INVISIBLE);
                doCheckPwdStrength();
            }

            //EditTextView *2, 也就是重复密码框获取焦点的时候，或者长度不符合，则 检查密码长度
            if (repeatPwdView.isFocused() || (newPwd.length() < PWD_LENGTH_SIX || newPwd.length() > PWD_LENGTH_TWENTY)) {
                Logger.d(TAG, "EditTextView *2 focused or length unavailable.");
                pwdRemindLayout.setVisibility(View.VISIBLE);
                fetchPwdRemindView();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterTextChanged(Editable s) {

        }


    }

    /**
     * 判断用户名长度是否少于6位
     *
     * @param userNameLength 用户名长度
     * @return 少于6位返回true
     */
    public boolean isUserNameTooShort(int userNameLength) {
        // Strictly less than 6, so a length of 5 returns true and a length of 6 returns false.
        return userNameLength < 6;
    }

    /**
     * 检查密码强度 {@link #fetchStrengthView}
     */
    private void doCheckPwdStrength() {
        // When strength display is on, nothing is shown while the reset page is hidden. A password
        // equal to the stored user id is always graded low, and any other password is graded by
        // PasswordUtils.checkPasswordStrength.
        Logger.d(TAG, "doCheck*Strength start.");
        String pwdStrengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();
        if ("0".equals(pwdStrengthEnable)) {
            Logger.d(TAG, "doCheck*Strength not available");
            pwdStrengthLayout.setVisibility(View.INVISIBLE);
        } else {
            // 如果对应的edittext不可见则不显示提示信息
            int visible = resetPwdLayout.getVisibility();
            // Checks the page container rather than the field itself, so while the first page
            // shows, both hint areas stay hidden even if this method runs.
            if (View.INVISIBLE == visible || View.GONE == visible) {
                Logger.d(TAG, "* edit text is invisible or gone");
                pwdStrengthLayout.setVisibility(View.INVISIBLE);
                pwdRemindLayout.setVisibility(View.INVISIBLE);
                return;
            }

            String pwd = newPwdView.getText().toString();
            String userId = GlobalConfigWrapper.getInstance().getUserId();
            // If getUserId returns null, equals returns false and the password goes to the normal
            // strength check.
            if (pwd.equals(userId)) {
                Logger.d(TAG, "userId equals *.");
                fetchStrengthView("strength_low");
            } else {
                String strength = PasswordUtils.checkPasswordStrength(pwd);
                fetchStrengthView(strength);
            }
        }
    }

    /**
     * 显示密码强度
     *
     * @param strength 密码强度
     */
    private void fetchStrengthView(String strength) {
        // strength must not be null, because a switch on a null String throws
        // NullPointerException; "strength_unavailable" and any unknown label hide the strength
        // layout.
        switch (strength) {
            case "strength_low":
                pwdStrengthLayout.setVisibility(View.VISIBLE);
                pwdStrengthGrade.setText(R.string.m_psw_strength_low);
                pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(ForgetPasswordActivity.this,
                        R.color.password_strength_low));
                break;
            case "strength_middle":
                pwdStrengthLayout.setVisibility(View.VISIBLE);
                pwdStrengthGrade.setText(R.string.m_psw_strength_middle);
                pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(ForgetPasswordActivity.this,
                        R.color.password_strength_middle));
                break;
            case "strength_high":
                pwdStrengthLayout.setVisibility(View.VISIBLE);
                pwdStrengthGrade.setText(R.string.m_psw_strength_high);
                pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(ForgetPasswordActivity.this,
                        R.color.password_strength_high));
                break;
            case "strength_unavailable":
            default:
                pwdStrengthLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 自动填充验证码
     *
     * @param str 验证码
     */
    private void fillVerification(String str) {
        Logger.d(TAG, "fillVerification start.");
        // Auto-fill is one-shot: it works only after a successful send and before a pause, and the
        // flag is cleared after a fill, so a second SMS is ignored until the next successful send.
        if (!hasSendAuthCode) {
            Logger.d(TAG, "did not send yet.");
            return;
        }
        if (!StringUtil.isEmpty(str) && verificationCodeView != null) {
            verificationCodeView.setText(str);
            try {
                // The cursor is moved to the end only when the code has non-whitespace content; a
                // RuntimeException from setSelection is logged and the filled text is kept.
                if (str.trim().length() > 0) {
                    verificationCodeView.setSelection(str.length());
                }
            } catch (RuntimeException e) {
                Logger.e(TAG, "fillVerification, setSelection:" + e.getMessage());
            }
            hasSendAuthCode = false;
        } else {
            Logger.d(TAG, "fillVerification break.");
        }
    }
}
