/*
 * Runs a two-step registration screen. Step one takes a user name and a verification code
 * requested from the user-manager logic, and step two takes a password and its repeat and submits
 * the registration. Click handlers, one shared text watcher and logic messages coordinate through
 * isShowRegisterLayout, recLen, hasSendAuthCode, mAuthKey and mGetCodeRequestId. A code request
 * saves its request id, and only the reply carrying that id updates the auth key, the send button
 * and the 60-second countdown. Registration shows a StatusDialog loading view, and the register
 * reply then shows success, shows failure, dismisses the dialog or finishes the activity.
 */
package com.huawei.odin.plugable.usermgr.view.login;

import android.content.Context;
import android.content.DialogInterface;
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
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeResponse;

import skin.support.content.res.SkinCompatResources;

/**
 * 登录后点击注册跳转页面
 * 该步骤主要实现获取验证码和注册用户
 */

public class RegisterActivity extends BaseActivityProxy
        implements View.OnClickListener, View.OnLayoutChangeListener
{
    private static final String TAG = "RegisterActivity";
    /**
     * Minimum length, used both for the user name (enabling send-code and Next) and for the
     * password. With EDIT_COUNT_LENGTH_TO, a password is accepted only when it is 6 to 20
     * characters long inclusive.
     */
    private static final int EDIT_COUNT_LENGTH_FORM = 6;
    /**
     * Upper bound for the password length. A 21-character password keeps the register button
     * disabled and shows the format hint.
     */
    private static final int EDIT_COUNT_LENGTH_TO = 20;
    /**
     * Value of the auto-fill config that turns on SMS code auto-fill. Any other value, including
     * null, leaves auto-fill off because equals is called on this constant.
     */
    private static final String AUTO_FILL_SMS_CODE_OPEN = "1";
    /**
     * Value of the strength config that hides the strength indicator. Any other value, null
     * included, keeps the indicator on.
     */
    private static final String PWD_STRENGTH_CLOSE = "0";
    /**
     * Leading character that getUserName strips from the typed user name, repeatedly, until none
     * is left.
     */
    private static final String EDIT_USER_NAME_START = "0";

    /**
     * Countdown length in seconds. startCountDownTime multiplies it by 1000, giving 60000 ms.
     */
    private static final long RETRY_TIME = 60L;
    /**
     * Created lazily and registered at most once by registerSmsReceiver, then unregistered and
     * cleared in onDestroy.
     */
    private MySMSBroadcastReceiver smsBroadcastReceiver;
    private Button btnOk;
    private EditText newPwdView;
    private EditText reNewPwdView;
    private TextView sendVeriCodeBtn;
    private EditText userNameView;
    private ImageButton clearUserName;
    private ImageButton showPwdBtn;
    private ImageButton showRepeatPwdBtn;
    private LinearLayout registerLayout;
    private LinearLayout initPwdLayout;
    private EditText verificationCodeView;
    private TextView pwdRemind;
    private TextView pwdStrengthGrade;
    private TextView countryCodeView;
    private ScrollView contentSv;
    /**
     * Auth key from the latest matching code-success reply, or an empty string when that reply has
     * none. It is null until the first success, and doRegister passes it on as it is.
     */
    private String mAuthKey;
    /**
     * True while a new code may be requested. It is cleared while a request is in flight and
     * during the countdown, and the text watcher enables the send button only when it is true.
     */
    private boolean recLen = true;
    /**
     * True on step one (name and code) and false on step two (password). It decides what the
     * register button and the back actions do.
     */
    private boolean isShowRegisterLayout = true;
    /**
     * Filled by getCountryCode from config. When true, getUserName prefixes the shown country code
     * to the name.
     */
    private boolean isUseCountryCode = false;
    /**
     * Tracks whether the new-password field is masked. It is flipped by the eye button together
     * with the icon and the transformation method.
     */
    private boolean pwdHidden = true;
    private boolean rePwdHidden = true;
    /**
     * Set by a code-success message and cleared on code failure, onPause and Next.
     * fillVerification ignores SMS codes while it is false.
     */
    private boolean hasSendAuthCode = false;

    private ILogicUserManager mUserMgrLogic;
    /**
     * Id returned by getAuthCode. Code replies whose invoker tag differs from it are ignored for
     * the UI updates.
     */
    private int mGetCodeRequestId;
    private CountDownTimer timer;
    /**
     * Created on the first doRegister and reused afterwards. onPause dismisses it and drops it
     * only when the activity is finishing.
     */
    private StatusDialog statusDialog = null;
    protected IServiceVideoSDK videoSDKService;
    /**
     * Last normalised name built by getUserName. doCheckPwdStrength rates a password equal to it
     * as low. It stays null until getUserName runs.
     */
    private String registerUserName;
    private ImageView mSetPwdIv;
    private ImageView mRepeatPwdIv;
    private ImageView mGetCodeIv;
    private View pwdStrengthLayout;
    private View pwdRemindLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden at start and resizes the window when it opens, so the root
        // layout changes size and onLayoutChange can react.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c3));
        setContentView(R.layout.activity_register_layout);
        // Looks the service up by its registered name through the framework service registry.
        videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        initView();
    }

    protected String googleAnalyticScreenName()
    {
        return "register";
    }

    private void initView()
    {
        View rootView = findViewById(R.id.root);
        contentSv = (ScrollView) findViewById(R.id.content_sv);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.common_title_back_layout);
        final ImageView mBackIv = (ImageView) findViewById(R.id.common_title_back_iv);
        TextView titleView = (TextView) findViewById(R.id.common_title_name_tv);
        userNameView = (EditText) findViewById(R.id.register_user_name);
        userNameView.setFocusableInTouchMode(true);
        userNameView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        clearUserName = (ImageButton) findViewById(R.id.clear_user_name);
        showPwdBtn = (ImageButton) findViewById(R.id.show_password_iv);
        showRepeatPwdBtn = (ImageButton) findViewById(R.id.show_repeat_password_iv);
        verificationCodeView = (EditText) findViewById(R.id.register_verification_code);
        verificationCodeView.setFocusableInTouchMode(true);
        verificationCodeView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        btnOk = (Button) findViewById(R.id.register_btn);
        sendVeriCodeBtn = (TextView) findViewById(R.id.send_vercode_btn);
        registerLayout = (LinearLayout) findViewById(R.id.get_code_layout);
        initPwdLayout = (LinearLayout) findViewById(R.id.set_password_layout);
        newPwdView = (EditText) findViewById(R.id.register_password_et);
        newPwdView.setFocusableInTouchMode(true);
        newPwdView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        reNewPwdView = (EditText) findViewById(R.id.register_repeat_password_et);
        reNewPwdView.setFocusableInTouchMode(true);
        reNewPwdView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        // The activity always opens on step one with the password step hidden.
        registerLayout.setVisibility(View.VISIBLE);
        initPwdLayout.setVisibility(View.GONE);

        countryCodeView = (TextView) findViewById(R.id.country_code);
        mSetPwdIv = (ImageView) findViewById(R.id.register_password_iv);
        mRepeatPwdIv = (ImageView) findViewById(R.id.register_repeat_password_iv);
        mGetCodeIv = (ImageView) findViewById(R.id.register_get_code_iv);
        pwdStrengthGrade = (TextView) findViewById(R.id.pwd_strength_grade);
        pwdRemind = (TextView) findViewById(R.id.tv_password_remind);
        pwdRemind.setVisibility(View.INVISIBLE);
        pwdStrengthLayout = findViewById(R.id.pwd_strength_layout);
        pwdRemindLayout = findViewById(R.id.password_remind_layout);

        // When the config calling code is empty, the country view keeps its layout text. This call
        // also sets isUseCountryCode, which getUserName relies on later.
        String countryCode = getCountryCode();
        if (!TextUtils.isEmpty(countryCode))
        {
            countryCodeView.setText(countryCode);
        }

        ViewUtils.setImageAutoMirrored(mBackIv, true);

        // One watcher instance is shared by all four fields, so any edit re-evaluates the send
        // button, the register button and the password hints.
        MTextWatcher mTextWatcher = new MTextWatcher();
        reNewPwdView.addTextChangedListener(mTextWatcher);
        newPwdView.addTextChangedListener(mTextWatcher);
        verificationCodeView.addTextChangedListener(mTextWatcher);
        userNameView.addTextChangedListener(mTextWatcher);

        titleView.setText(getString(R.string.m_loginpage_register));
        backLayout.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        sendVeriCodeBtn.setOnClickListener(this);
        clearUserName.setOnClickListener(this);
        showPwdBtn.setOnClickListener(this);
        showRepeatPwdBtn.setOnClickListener(this);
        rootView.addOnLayoutChangeListener(this);
        // The send button starts disabled, and the register button is evaluated against empty
        // fields, so Next also starts disabled.
        setSendAuthBtnClick(false);
        setRegisterBtnClick();

    }

    private void registerSmsReceiver()
    {
        // The null check means repeated code successes register only one receiver.
        if (smsBroadcastReceiver == null)
        {
            smsBroadcastReceiver = new MySMSBroadcastReceiver();
            smsBroadcastReceiver.setOnSmsMessageListener(new OnSmsMessageListener()
            {
                @Override
                public void updataSmsMessage(String smsMessage)
                {
                    // Incoming SMS text goes to fillVerification, which applies it only after a
                    // code has been sent.
                    fillVerification(smsMessage);
                }
            });

            IntentFilter intentFilter = new IntentFilter();
            // Listens only for this action string, through BroadcastManagerUtil rather than a
            // system-wide registration.
            intentFilter.addAction("action_auto_fill_sms_code");
            BroadcastManagerUtil.registerReceiver(this, smsBroadcastReceiver, intentFilter);
        }
    }

    private void startAutoFillCode()
    {
        String autoFillSmsCode = GlobalConfigWrapper.getInstance().getAutoFillSmsCode();

        // Auto-fill starts only when the config value is exactly "1".
        if (AUTO_FILL_SMS_CODE_OPEN.equals(autoFillSmsCode))
        {
            initSmsRetriever();
        }
    }

    /**
     * 初始化服务启动的广播接收者
     */
    private void initSmsRetriever()
    {
        // Posts the open-auto-fill event on the common event bus, then makes sure the local
        // receiver is registered to take the resulting codes.
        EventMessage eventMessage = new EventMessage("event_open_auto_fill_sms_code");
        EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
        registerSmsReceiver();
    }

    private String getCountryCode()
    {
        String countryCode = GlobalConfigWrapper.getInstance().getCallingCode();
        // Normalises the calling code to start with a plus. For example, "92" becomes "+92", "+92"
        // is kept, and an empty or null value is returned unchanged.
        if (!TextUtils.isEmpty(countryCode))
        {
            if (!countryCode.startsWith("+"))
            {
                countryCode = "+" + countryCode;
            }
        }

        // This method has a side effect, updating isUseCountryCode from config each time it is
        // called.
        isUseCountryCode = GlobalConfigWrapper.getInstance().useCountryCode();

        return countryCode;
    }

    @Override
    protected void handlerLogicMessage(Message msg)
    {
        super.handlerLogicMessage(msg);
        switch (msg.what)
        {
        case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_SUCCESS:
            // This flag is set before the request-id check, so any code-success message arms
            // auto-fill, even one for an older request.
            hasSendAuthCode = true;
            ResultData resultData = (ResultData) msg.obj;

            // Matches the reply to the latest getAuthCode call, so stale replies do not restart
            // the timer or replace the auth key.
            if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag())
            {
                Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_SUCCESS message");
                if (resultData.getData() instanceof TopGetAuthCodeResponse)
                {
                    TopGetAuthCodeResponse response = (TopGetAuthCodeResponse) resultData.getData();
                    mAuthKey = TextUtils.isEmpty(response.getAuthKey()) ? "" : response.getAuthKey();
                    // Auto-fill is enabled and the 60-second countdown started only after the
                    // server accepted the request.
                    startAutoFillCode();
                    startCountDownTime(RETRY_TIME);

                    verificationCodeView.requestFocus();
                    ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_succ));
                }

            }
            break;
        case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_FAILED:
            hasSendAuthCode = false;
            // Failure messages carry a ResultData too, checked against the same request id.
            resultData = (ResultData) msg.obj;

            if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag())
            {
                Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_SUCCESS message");
                //注册验证码发送失败
                ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_fail));
                // Reopens sending at once, without a countdown, so the user can retry right after
                // a failure.
                recLen = true;
                setSendAuthBtnClick(true);
            }
            break;

        case ILogicUserManager.MESSAGE_USERMGR_REGISTER_SUCCESS:
            // 注册成功
            String eventName = "Completed Registration";
            // Reports a completed-registration event to the Facebook logger with the user id that
            // manager holds.
            FacebookLoggerEvent facebookLoggerEvent = new FacebookLoggerEvent();
            String userId = FacebookLoggerManager.getManager().getUserId();
            facebookLoggerEvent.setEventName(eventName);
            facebookLoggerEvent.setAccount(userId);
            FacebookLoggerManager.getManager().sendEvent(facebookLoggerEvent);
            Logger.i(TAG, "recieve MESSAGE_USERMGR_REGISTER_SUCCESS message");
            // 如果StatusDialog已经显示，则切换界面为"注册成功"，否则使用Toast提示(正常情况下不会走入Toast)
            if (null != statusDialog)
            {
                statusDialog.showSuccessView();
                // Replaces the empty dismiss listener set in doRegister. Closing the success view
                // switches the layouts, sets result code 10 and finishes the activity.
                statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        registerLayout.setVisibility(View.GONE);
                        initPwdLayout.setVisibility(View.VISIBLE);
                        setResult(10);
                        finish();
                    }
                });
            }
            else
            {
                ToastUtil.showToast(this, getResources().getString(R.string.d_login_success));
            }
            break;

        case ILogicUserManager.MESSAGE_USERMGR_REGISTER_FAIL:
            Logger.i(TAG, "recieve MESSAGE_USERMGR_REGISTER_FAIL message");
            // Clears both password fields. The text watcher fires on these setText calls and
            // re-evaluates the button, and registerBtnClick(false) then leaves it clickable and
            // enabled.
            newPwdView.setText("");
            reNewPwdView.setText("");
            registerBtnClick(false);
            // 处理"注册失败"的结果
            String retCode = (String) msg.obj;
            Logger.i(TAG, "register fail, retCode = " + retCode);
            // "110" shows its own toast and closes the dialog while staying on the page. "112"
            // closes the dialog and finishes the activity. Any other code switches the dialog to
            // its failure view.
            if ("110".equals(retCode))
            {
                ToastUtil.showToast(this, getResources().getString(R.string.register_110));
                if (null != statusDialog)
                {
                    statusDialog.dismiss();
                }

            }
            else if ("112".equals(retCode))
            {
                if (null != statusDialog)
                {
                    statusDialog.dismiss();
                }

                finish();
            }
            else
            {
                if (null != statusDialog)
                {
                    statusDialog.showFailedView();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 处理键盘弹起和收起
     *
     * @param v       View  对象
     * @param left    当前View的左边，相对父布局而言
     * @param top     当前View的上边，相对父布局而言
     * @param right   当前View的右边，相对父布局而言
     * @param bottom  当前View的下边，相对父布局而言
     * @param oldLeft 上次View的左边，相对父布局而言
     * @param oldTop  上次View的上边，相对父布局而言
     * @param oldRight 上次View的右边，相对父布局而言
     * @param oldBottom   上次View的下边，相对父布局而言
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
        int oldBottom)
    {
        // Both bottoms must be non-zero, which skips the first layout pass. Only shrinks or
        // growths larger than 100 px count as the keyboard opening or closing. For example, a
        // bottom going from 1920 to 1100 (820 px) scrolls the content up, while a 40 px change is
        // ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 100))
        {
            Logger.d(TAG, "show keyboard, the height is : " + (oldBottom - bottom));
            hideOrShowLogo(true);

        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 100))
        {
            Logger.d(TAG, "hide keyboard, the height is : " + (bottom - oldBottom));
            hideOrShowLogo(false);
        }
    }

    private void hideOrShowLogo(boolean isHide)
    {
        if (isHide)
        {
            // Scrolls the content by 175 dp converted to pixels so the input fields stay visible
            // above the keyboard. When the keyboard closes, the view scrolls back to the top.
            int offset = ScreenUtils.dip2px(175);
            contentSv.smoothScrollTo(0, offset);
        }
        else
        {
            contentSv.smoothScrollTo(0, 0);
        }
    }

    private void startCountDownTime(long time)
    {
        Logger.i(TAG, "start get register code timer, current timer = " + timer);
        // Counts down time*1000 ms in 1000 ms ticks. The label uses integer division of the
        // remaining milliseconds, so 59990 ms shows as 59.
        timer = new CountDownTimer(time * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Each tick keeps recLen false and the button disabled, so text edits during the
                // countdown cannot re-enable sending.
                recLen = false;

                sendVeriCodeBtn.setClickable(false);
                sendVeriCodeBtn.setEnabled(false);
                String temp = getResources().getString(R.string.m_loginpage_snd_again_num);
                String timeTip = String.format(temp, millisUntilFinished / 1000);
                sendVeriCodeBtn.setText(timeTip);
            }

            @Override
            public void onFinish()
            {
                // When the countdown ends, sending is allowed again and the original label is
                // restored.
                recLen = true;
                sendVeriCodeBtn.setClickable(true);
                sendVeriCodeBtn.setEnabled(true);
                sendVeriCodeBtn.setText(getResources().getText(R.string.m_loginpage_snd_ver_code));

            }
        };
        timer.start();
    }

    @Override
    protected void onPause()
    {
        // Hides the keyboard using the user-name field's window token, which serves the whole
        // window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameView.getWindowToken(), 0);
        // Clearing this flag means an SMS arriving after the screen has paused is not auto-filled
        // until a new code succeeds.
        hasSendAuthCode = false;
        super.onPause();
        // The dialog is dismissed and dropped only when the activity is finishing. A plain pause
        // keeps it.
        if (isFinishing() && statusDialog != null && statusDialog.isShowing())
        {
            statusDialog.dismiss();
            statusDialog = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (null != smsBroadcastReceiver)
        {
            // Unregisters the receiver so SMS broadcasts no longer reach this activity's views
            // after destroy.
            BroadcastManagerUtil.unregisterReceiver(this, smsBroadcastReceiver);
            smsBroadcastReceiver = null;
        }
        if (timer != null)
        {
            Logger.i(TAG, "cancel get register code timer");
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.common_title_back_layout:
        case R.id.common_title_back_iv:

            // On step one, back closes the activity. On step two, it returns to step one and keeps
            // the entered values.
            if (isShowRegisterLayout)
            { // 退到原有登陆界面
                finish();
            }
            else
            { // 修改密码取消, 返回初始登陆界面
                doBack();
            }
            break;
        case R.id.register_btn:

            if (isShowRegisterLayout)
            { // 进入下一步
                // Next only switches the layout and does not check the code with the server. The
                // flag is cleared so later SMS codes no longer overwrite the field.
                hasSendAuthCode = false;
                switchToInitPwdLayout();
                // Re-evaluates the button for step two, where empty passwords leave it disabled.
                setRegisterBtnClick();
                sendRegisterConfirmGA();
            }
            else
            {
                // The password pair is checked for a match first, then for strength. If both fail,
                // only the mismatch message is shown.
                if (!reNewPwdView.getText().toString().equals(newPwdView.getText().toString()))
                {
                    pwdStrengthLayout.setVisibility(View.GONE);
                    pwdRemind.setText(R.string.m_modifypage_not_same);
                    pwdRemindLayout.setVisibility(View.VISIBLE);
                    pwdRemind.setVisibility(View.VISIBLE);
                }
                else if (getString(R.string.m_psw_strength_low).equals(pwdStrengthGrade.getText().toString()))
                {
                    pwdStrengthLayout.setVisibility(View.GONE);
                    pwdRemind.setText(R.string.m_psw_strength_warning);
                    pwdRemindLayout.setVisibility(View.VISIBLE);
                    pwdRemind.setVisibility(View.VISIBLE);
                }
                else
                {
                    doRegister();
                }
            }
            break;
        case R.id.clear_user_name:
            userNameView.setText("");
            userNameView.requestFocus();
            break;
        case R.id.send_vercode_btn:
            sendGetAuthCodeRequest();
            break;
        case R.id.show_password_iv:
            // Toggles between plain and masked display of the first password field, swapping the
            // eye icon to match.
            if (pwdHidden)
            {
                pwdHidden = false;
                Logger.i(TAG, "show password , pwdHidden = false");
                showPwdBtn.setImageResource(R.mipmap.login_eyes_n);
                newPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else
            {
                pwdHidden = true;
                Logger.i(TAG, "hide password , pwdHidden = true");
                showPwdBtn.setImageResource(R.mipmap.login_eyes_h);
                newPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            break;
        case R.id.show_repeat_password_iv:
            // Same toggle for the repeat field, tracked separately through rePwdHidden.
            if (rePwdHidden)
            {
                rePwdHidden = false;
                Logger.i(TAG, "show password , rePwdHidden = false");
                showRepeatPwdBtn.setImageResource(R.mipmap.login_eyes_n);
                reNewPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else
            {
                rePwdHidden = true;
                Logger.i(TAG, "hide password , rePwdHidden = true");
                showRepeatPwdBtn.setImageResource(R.mipmap.login_eyes_h);
                reNewPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            break;
        default:
            break;
        }

    }

    private void sendRegisterGA()
    {
        AnalyticsManager.getInstance().sendScreenName(getActivity(), "register", null);
    }

    private void sendRegisterConfirmGA()
    {
        AnalyticsManager.getInstance().sendScreenName(getActivity(), "register_confirm", null);
    }

    private void doBack()
    {
        Logger.i(TAG, "back to first page , modify old password");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameView.getWindowToken(), 0);

        // Returns to step one. The typed name, code and passwords are kept, and the button label
        // goes back to Next.
        isShowRegisterLayout = true;

        btnOk.setText(getResources().getString(R.string.m_loginpage_next));
        registerLayout.setVisibility(View.VISIBLE);
        initPwdLayout.setVisibility(View.GONE);
        userNameView.requestFocus();
        // Re-evaluates the button for step one's name and code rules.
        setRegisterBtnClick();
        sendRegisterGA();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;

        // The first back press, without repeats, is always consumed and returns true. Repeated
        // back events and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (!isShowRegisterLayout)
            {
                doBack();// 回初始登录界面
            }
            else
            {
                finish();
            }
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 发送获取校验码请求
     */
    private void sendGetAuthCodeRequest()
    {
        Logger.i(TAG, "start to get register code");

        //Telenor特定功能,只有特定手机号码能收到验证码
        if (PackageUtil.isTelnor())
        {
            String userName = userNameView.getText().toString();
            Logger.d(TAG, "Just Telenor number could register");
            if (!PasswordUtils.userNameIsInWhiteList(userName))
            {
                ToastUtil.showToast(this, R.string.m_phoneNumberWhiteList_register);
                return;
            }
        }
        // Blocks the button and recLen before the request, so the text watcher cannot re-enable
        // sending while the reply is pending.
        setSendAuthBtnClick(false);
        recLen = false;
        // The logic instance is fetched lazily on first use and then reused by doRegister.
        if (mUserMgrLogic == null)
        {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }

        // Sends the normalised name. The returned id is kept to match the asynchronous reply in
        // handlerLogicMessage.
        mGetCodeRequestId = mUserMgrLogic.getAuthCode(getUserName(), "104");
    }

    /**
     * 获取用户名
     */
    private String getUserName()
    {
        // Normalises the typed name and caches it in registerUserName.
        registerUserName = userNameView.getText().toString();
        //输入账号的时候，账号首位如果是0，过滤掉其中的0
        while (registerUserName.startsWith(EDIT_USER_NAME_START))
        {
            registerUserName = registerUserName.substring(1);
            Logger.d(TAG, "cut the 0 at the start of user name. userName is " + registerUserName);
        }
        // With the country code "+92" and the name "345", this builds "+92345" and then drops the
        // plus to return "92345".
        if (isUseCountryCode)
        {
            registerUserName = countryCodeView.getText().toString() + registerUserName;
            if (registerUserName.startsWith("+"))
            {
                registerUserName = registerUserName.substring(1);
            }
        }
        return registerUserName;
    }

    private void doRegister()
    {
        Logger.i(TAG, "start to register user");

        //Telenor特定功能,只有特定手机号码能注册
        if (PackageUtil.isTelnor())
        {
            String userName = userNameView.getText().toString();
            Logger.d(TAG, "Just Telenor number could register");
            if (!PasswordUtils.userNameIsInWhiteList(userName))
            {
                ToastUtil.showToast(this, R.string.m_phoneNumberWhiteList_register);
                return;
            }
        }
        // 使用StatusDialog提示进度
        if (statusDialog == null)
        {
            statusDialog = new StatusDialog.Builder(this).create();
            statusDialog.setDialogType("type_register");
            statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                }
            });
        }
        // The loading view is shown before the call, and the register success or failure message
        // later switches it.
        statusDialog.showLoadingView();
        if (mUserMgrLogic == null)
        {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }
        // Submits the normalised name, the new password, the saved auth key and the typed code
        // together.
        mUserMgrLogic.register(this, getUserName(), newPwdView.getText().toString(), mAuthKey,
            verificationCodeView.getText().toString());

    }

    /**
     * Runs on every edit of the user name, code and both password fields, keeping button states
     * and password hints in sync.
     */
    public class MTextWatcher implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Sending is enabled only when no request or countdown is active and the name has at
            // least 6 characters. For example, "12345" keeps the button disabled.
            setSendAuthBtnClick(recLen && userNameView.getText().toString().length() >= EDIT_COUNT_LENGTH_FORM);
            setRegisterBtnClick();

            // Refreshes the clear button and the field icons on every edit of any of the four
            // fields.
            ViewUtils.showOrHideView(clearUserName, userNameView);
            ViewUtil.getInstance().showOrHidePasswordView(showPwdBtn, mSetPwdIv, newPwdView);
            ViewUtil.getInstance().showOrHidePasswordView(showRepeatPwdBtn, mRepeatPwdIv, reNewPwdView);
            ViewUtil.getInstance().showOrHidePasswordView(null, mGetCodeIv, verificationCodeView);

            //设置cursor在文本结尾处
            boolean isInputDone = ViewUtil.getInstance()
                .setPasswordEdit(TAG, RegisterActivity.this, s.toString(), newPwdView, count);
            // The repeat-field handling and the strength and remind logic run only when the first
            // setPasswordEdit call returns false.
            if (!isInputDone)
            {
                ViewUtil.getInstance()
                    .setPasswordEdit(TAG, RegisterActivity.this, s.toString(), reNewPwdView, count);
                String newPwd = newPwdView.getText().toString();
                // For an 8-character password typed in the first field, the strength indicator is
                // shown and recalculated.
                if (newPwdView.isFocused() && newPwd.length() >= EDIT_COUNT_LENGTH_FORM
                    && newPwd.length() <= EDIT_COUNT_LENGTH_TO)
                {
                    Logger.d(TAG, "EditTextView *1 focused and length available.");
                    pwdStrengthLayout.setVisibility(View.VISIBLE);
                    pwdRemindLayout.setVisibility(View.INVISIBLE);
                    doCheckPwdStrength();
                }

                // This runs when the repeat field has focus or the first password is outside 6 to
                // 20 characters. For example, a 3-character first password skips the strength
                // block above and shows the format hint here.
                if (reNewPwdView.isFocused() || newPwd.length() < EDIT_COUNT_LENGTH_FORM
                    || newPwd.length() > EDIT_COUNT_LENGTH_TO)
                {
                    Logger.d(TAG, "EditTextView *2 focused or length unavailable.");
                    pwdRemindLayout.setVisibility(View.VISIBLE);
                    fetchPwdRemindView();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }

    }

    // 切换到设置密码界面
    private void switchToInitPwdLayout()
    {
        Logger.i(TAG, "jump to the second page, init password");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newPwdView.getWindowToken(), 0);
        isShowRegisterLayout = false;

        btnOk.setText(getString(R.string.m_loginpage_register));
        newPwdView.requestFocus();
        registerLayout.setVisibility(View.GONE);
        initPwdLayout.setVisibility(View.VISIBLE);
    }

    private void setSendAuthBtnClick(boolean clickEnable)
    {
        // Clickable and enabled always change together, so the disabled styling matches the click
        // state.
        sendVeriCodeBtn.setClickable(clickEnable);

        if (clickEnable)
        {
            sendVeriCodeBtn.setEnabled(true);
        }
        else
        {
            sendVeriCodeBtn.setEnabled(false);
        }
    }

    private void setRegisterBtnClick()
    {
        // On step one, the button is disabled when the name or code is empty or the name is
        // shorter than 6 characters.
        if (isShowRegisterLayout)
        {
            registerBtnClick(TextUtils.isEmpty(userNameView.getText().toString())
                || TextUtils.isEmpty(verificationCodeView.getText().toString())
                || isUserNameTooShort(userNameView.getText().length()));
        }
        else
        {
            // On step two, the button is disabled for an empty field, a password rejected by
            // availableInPwd, or a length outside 6 to 20. For example, "abc12" (5 characters)
            // stays disabled. Matching of the two fields is checked only on click.
            String pwd = newPwdView.getText().toString();
            registerBtnClick(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(reNewPwdView.getText().toString())
                || !PasswordUtils.availableInPwd(pwd) || pwd.length() < EDIT_COUNT_LENGTH_FORM
                || pwd.length() > EDIT_COUNT_LENGTH_TO);
        }
    }

    /**
     * The text color is set only when enabling, so disabling keeps the last color.
     */
    private void registerBtnClick(boolean disable)
    {
        btnOk.setClickable(!disable);
        btnOk.setEnabled(!disable);

        if (!disable)
        {
            btnOk.setTextColor(SkinCompatResources.getColor(this, R.color.register_btn2_textcolor));
        }
    }

    private void fetchPwdRemindView()
    {
        String newPwd = newPwdView.getText().toString();
        // An empty password hides both the hint and the strength indicator. A length outside 6 to
        // 20 shows the format hint. A valid length hides the hint and shows strength unless config
        // turns it off.
        if (StringUtil.isEmpty(newPwd))
        {
            pwdRemind.setVisibility(View.INVISIBLE);
            pwdStrengthLayout.setVisibility(View.GONE);
        }
        else if (newPwd.length() < EDIT_COUNT_LENGTH_FORM || newPwd.length() > EDIT_COUNT_LENGTH_TO)
        {
            pwdRemind.setVisibility(View.VISIBLE);
            pwdStrengthLayout.setVisibility(View.GONE);
            pwdRemind.setText(R.string.m_psw_format);
        }
        else
        {
            pwdRemind.setVisibility(View.INVISIBLE);
            String pwdStrengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();

            if (!PWD_STRENGTH_CLOSE.equals(pwdStrengthEnable))
            {
                pwdStrengthLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void doCheckPwdStrength()
    {
        Logger.d(TAG, "doCheck*Strength start.");
        String pwdStrengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();
        // When strength checking is turned off in config, the indicator stays hidden whatever the
        // input.
        if (PWD_STRENGTH_CLOSE.equals(pwdStrengthEnable))
        {
            Logger.d(TAG, "doCheck*Strength not available");
            pwdStrengthLayout.setVisibility(View.GONE);
        }
        else if (View.INVISIBLE == initPwdLayout.getVisibility() || View.GONE == initPwdLayout.getVisibility())
        {
            Logger.d(TAG, "* edit text is invisible or gone");
            pwdStrengthLayout.setVisibility(View.GONE);
            pwdRemindLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            String pwd = newPwdView.getText().toString();
            // A password equal to the normalised user name is always rated low. While
            // registerUserName is still null, this match never happens.
            if (pwd.equals(registerUserName))
            {
                Logger.d(TAG, "registerUserName equals *.");
                fetchStrengthView("strength_low");
            }
            else
            {
                // The rating comes from PasswordUtils, and fetchStrengthView maps it to the label.
                String strength = PasswordUtils.checkPasswordStrength(pwd);
                fetchStrengthView(strength);
            }
        }

    }

    private void fetchStrengthView(String strength)
    {
        // Each known rating sets the label text and colour. "strength_unavailable" or any unknown
        // value hides the indicator instead.
        switch (strength)
        {
        case "strength_low":
            pwdStrengthLayout.setVisibility(View.VISIBLE);
            pwdStrengthGrade.setText(R.string.m_psw_strength_low);
            pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this, R.color.password_strength_low));
            break;
        case "strength_middle":
            pwdStrengthLayout.setVisibility(View.VISIBLE);
            pwdStrengthGrade.setText(R.string.m_psw_strength_middle);
            pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this, R.color.password_strength_middle));
            break;
        case "strength_high":
            pwdStrengthLayout.setVisibility(View.VISIBLE);
            pwdStrengthGrade.setText(R.string.m_psw_strength_high);
            pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this, R.color.password_strength_high));
            break;
        case "strength_unavailable":
        default:
            pwdStrengthLayout.setVisibility(View.GONE);
            break;
        }
    }

    private void fillVerification(String code)
    {
        Logger.d(TAG, "fillVerification start.");
        // Ignores codes unless a code-success message has been received and the screen has not
        // paused or moved to step two since then.
        if (!hasSendAuthCode)
        {
            Logger.d(TAG, "did not send yet.");
            return;
        }

        if (StringUtil.isEmpty(code) || verificationCodeView == null)
        {
            Logger.d(TAG, "fillVerification break.");
        }
        else
        {
            // Puts the code into the field and moves the cursor to its end. Empty codes are only
            // logged.
            verificationCodeView.setText(code);
            verificationCodeView.setSelection(code.length());
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Returns true below 6 characters. For example, 5 gives true and 6 gives false.
     */
    public boolean isUserNameTooShort(int userNameLength)
    {
        return (userNameLength < EDIT_COUNT_LENGTH_FORM);
    }


}
