/*
 * Logs a user in, either with a password or with a code sent by SMS, and offers links to the
 * register and forgot-password screens. The global config decides which login forms are offered.
 * One text watcher re-evaluates the send and login buttons on every edit, and clicks are
 * dispatched by view id. Requests go to a user-manager logic object that is fetched lazily. Its
 * answers come back as messages in handlerLogicMessage, where code responses are matched by the id
 * that getAuthCode returned. The auth key from a matching code response is later passed to
 * loginBySms, and recLen together with the countdown timer controls when another code may be
 * requested.
 */
package com.huawei.odin.plugable.usermgr.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.view.password.ForgetPasswordActivity;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.usermgr.login.TopGetAuthCodeResponse;

import skin.support.content.res.SkinCompatResources;

/**
 * 插件自己的登录页面，由UserMgrService.startLoginActivity启动
 * 支持密码登录和短信验证码登录，并可进入注册和忘记密码页面
 */

public class LoginActivity extends BaseActivityProxy implements View.OnClickListener
{
    private static final String TAG = "LoginActivity";
    /**
     * getUserName strips this character from the start of the typed user name, repeating until
     * none is left.
     */
    private static final String EDIT_USER_NAME_START = "0";
    /**
     * Passed as the type argument of getAuthCode when a login code is requested.
     */
    private static final String AUTH_CODE_TYPE_LOGIN = "104";

    /**
     * Request code for RegisterActivity, and the result it ends with after a successful register.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int RESULT_REGISTER_SUCCESS = 10;

    /**
     * Length of the resend countdown in seconds; startCountDownTime multiplies it by 1000.
     */
    private static final long RETRY_TIME = 60L;
    private Button btnOk;
    private EditText userNameView;
    private EditText passwordView;
    private EditText verificationCodeView;
    private TextView sendVeriCodeBtn;
    private TextView loginTypeView;
    private TextView showMsgView;
    private LinearLayout pwdLoginLayout;
    private LinearLayout codeLoginLayout;
    /**
     * Auth key from the latest matching code response, passed to loginBySms. It is null until the
     * first such response and "" when that response carries none.
     */
    private String mAuthKey;
    /**
     * Calling code with a leading "+", or "" when none is configured; it is read once, in
     * initView.
     */
    private String countryCode;
    /**
     * True while a new code may be requested. It is false from a send until the countdown finishes
     * or the request fails, and the text watcher enables the send button only while it holds.
     */
    private boolean recLen = true;
    /**
     * True while the password form is shown, false while the SMS-code form is shown.
     */
    private boolean isPwdLogin = true;
    /**
     * Set by getCountryCode from the config; when true, getUserName prefixes the calling code.
     */
    private boolean isUseCountryCode = false;

    /**
     * Fetched on the first send or login and then reused.
     */
    private ILogicUserManager mUserMgrLogic;
    /**
     * Id returned by the latest getAuthCode call; code responses whose invoker tag differs from it
     * are ignored.
     */
    private int mGetCodeRequestId;
    /**
     * Resend countdown; it is replaced on each handled code response and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden until a field is tapped, and the window resizes rather than
        // being covered by it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c3));
        setContentView(R.layout.activity_user_login_layout);
        // initView looks views up by id, so it must run after setContentView.
        initView();
    }

    private void initView()
    {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.common_title_back_layout);
        final ImageView mBackIv = (ImageView) findViewById(R.id.common_title_back_iv);
        TextView titleView = (TextView) findViewById(R.id.common_title_name_tv);
        TextView registerView = (TextView) findViewById(R.id.common_title_right_tv);
        View rightLayout = findViewById(R.id.common_title_right_layout);
        userNameView = (EditText) findViewById(R.id.login_user_name);
        userNameView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        passwordView = (EditText) findViewById(R.id.login_password);
        passwordView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        verificationCodeView = (EditText) findViewById(R.id.login_verification_code);
        verificationCodeView.setHintTextColor(SkinCompatResources.getColor(this, R.color.c21));
        pwdLoginLayout = (LinearLayout) findViewById(R.id.pwd_login_type_layout);
        codeLoginLayout = (LinearLayout) findViewById(R.id.code_login_type_layout);
        sendVeriCodeBtn = (TextView) findViewById(R.id.send_vercode_btn);
        showMsgView = (TextView) findViewById(R.id.login_show_msg);
        btnOk = (Button) findViewById(R.id.login_btn);
        loginTypeView = (TextView) findViewById(R.id.login_type);
        TextView forgetPwdView = (TextView) findViewById(R.id.forget_password);

        // Besides returning the code, this call sets isUseCountryCode.
        countryCode = getCountryCode();
        ViewUtils.setImageAutoMirrored(mBackIv, true);

        titleView.setText(getString(R.string.m_loginpage_title));
        registerView.setText(getString(R.string.m_loginpage_register));
        rightLayout.setVisibility(View.VISIBLE);
        registerView.setVisibility(View.VISIBLE);
        sendVeriCodeBtn.setText(getResources().getText(R.string.m_loginpage_snd_ver_code));
        showMsgView.setVisibility(View.INVISIBLE);

        // Both login types enabled: the switch is shown and the password form comes first. Only
        // SMS enabled: the code form alone. Anything else: the password form alone.
        boolean pwdEnable = GlobalConfigWrapper.getInstance().isPasswordLoginEnble();
        boolean smsEnable = GlobalConfigWrapper.getInstance().isSmsLoginEnble();
        loginTypeView.setVisibility(pwdEnable && smsEnable ? View.VISIBLE : View.GONE);
        // Example: with both flags false, pwdEnable || !smsEnable is true and the switch is GONE,
        // so only the password form shows.
        showLoginForm(pwdEnable || !smsEnable);

        LoginActivity.MTextWatcher mTextWatcher = new LoginActivity.MTextWatcher();
        userNameView.addTextChangedListener(mTextWatcher);
        passwordView.addTextChangedListener(mTextWatcher);
        verificationCodeView.addTextChangedListener(mTextWatcher);

        backLayout.setOnClickListener(this);
        registerView.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        sendVeriCodeBtn.setOnClickListener(this);
        loginTypeView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        // The send button starts disabled; it becomes clickable only through the text watcher once
        // a user name is typed.
        setSendAuthBtnClick(false);
        setLoginBtnClick();
    }

    /**
     * Shows the password form when isPwd is true, else the SMS-code form. The switch text names
     * the other form.
     */
    private void showLoginForm(boolean isPwd)
    {
        // isPwdLogin decides which field setLoginBtnClick checks and whether doLogin uses the
        // password or the SMS login.
        isPwdLogin = isPwd;
        pwdLoginLayout.setVisibility(isPwd ? View.VISIBLE : View.GONE);
        codeLoginLayout.setVisibility(isPwd ? View.GONE : View.VISIBLE);
        loginTypeView.setText(isPwd ? R.string.m_loginpage_vert_code_login : R.string.m_loginpage_passwd_login);
        // Hides an error left by an earlier login attempt.
        showMsgView.setVisibility(View.INVISIBLE);
        // The required field changed, so the button is re-evaluated. For example, if the user name
        // and password are filled, switching to an empty code form disables login.
        setLoginBtnClick();
    }

    /**
     * Adds a missing "+", so "44" becomes "+44". A null code becomes "". This method also sets
     * isUseCountryCode. Same rule as RegisterActivity.getCountryCode.
     */
    private String getCountryCode()
    {
        String code = GlobalConfigWrapper.getInstance().getCallingCode();
        if (!TextUtils.isEmpty(code))
        {
            if (!code.startsWith("+"))
            {
                code = "+" + code;
            }
        }

        isUseCountryCode = GlobalConfigWrapper.getInstance().useCountryCode();

        return code == null ? "" : code;
    }

    @Override
    protected void handlerLogicMessage(Message msg)
    {
        // The base class handles the message first; this switch only adds this screen's reactions.
        super.handlerLogicMessage(msg);
        switch (msg.what)
        {
        case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_SUCCESS:
            // msg.obj is cast without a type check, so a non-ResultData object here throws
            // ClassCastException.
            ResultData resultData = (ResultData) msg.obj;

            // Only the response to the latest getAuthCode call is handled. Responses to earlier
            // requests, or to other screens' requests, are ignored.
            if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag())
            {
                Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_SUCCESS message");
                if (resultData.getData() instanceof TopGetAuthCodeResponse)
                {
                    TopGetAuthCodeResponse response = (TopGetAuthCodeResponse) resultData.getData();
                    // A null or empty auth key is stored as "", as in RegisterActivity.
                    mAuthKey = TextUtils.isEmpty(response.getAuthKey()) ? "" : response.getAuthKey();
                    // The countdown disables the send button for 60 seconds before a new code can
                    // be asked for.
                    startCountDownTime(RETRY_TIME);

                    // Focus moves to the code field so the user can type the code that was just
                    // sent.
                    verificationCodeView.requestFocus();
                    ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_succ));
                }
            }
            break;
        case ILogicUserManager.MESSAGE_USERMGR_GETAUTHCODE_FAILED:
            resultData = (ResultData) msg.obj;

            if (resultData != null && mGetCodeRequestId == (int) resultData.getInvokerTag())
            {
                Logger.i(TAG, "recieve MESSAGE_USERMGR_GETAUTHCODE_FAIL message");
                // 登录验证码发送失败, 允许重新发送
                ToastUtil.showToast(this, getResources().getString(R.string.m_sendcode_fail));
                // No countdown was started for this request, so the flag and the button are
                // restored here to allow an immediate resend.
                recLen = true;
                setSendAuthBtnClick(true);
            }
            break;
        case ILogicUserManager.MESSAGE_USERMGR_LOGIN_SUCCESS:
            // 登录成功
            Logger.i(TAG, "recieve MESSAGE_USERMGR_LOGIN_SUCCESS message");
            // Callers that started this screen for a result receive RESULT_OK.
            setResult(RESULT_OK);
            finish();
            break;
        case ILogicUserManager.MESSAGE_USERMGR_LOGIN_FAIL:
            // 登录失败, 提示用户名或密码错误
            Logger.i(TAG, "recieve MESSAGE_USERMGR_LOGIN_FAIL message, retCode = " + msg.obj);
            // Every failure shows the same message; the return code in msg.obj is only logged.
            showMsgView.setText(R.string.m_loginpage_error_phone_or_passwd);
            showMsgView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    private void startCountDownTime(long time)
    {
        Logger.i(TAG, "start get login code timer, current timer = " + timer);
        // The earlier timer is cancelled so that two countdowns never update the button at the
        // same time.
        if (timer != null)
        {
            timer.cancel();
        }
        // Set before the first tick so an edit in between cannot re-enable the send button.
        recLen = false;
        // Total time is in milliseconds with one-second ticks, so 60 gives 60000 ms.
        timer = new CountDownTimer(time * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Set again on each tick so the watcher cannot enable sending mid-countdown.
                recLen = false;

                sendVeriCodeBtn.setClickable(false);
                sendVeriCodeBtn.setEnabled(false);
                String temp = getResources().getString(R.string.m_loginpage_snd_again_num);
                // millisUntilFinished is divided by 1000 with integer division, so 59999 ms shows
                // 59.
                String timeTip = String.format(temp, millisUntilFinished / 1000);
                sendVeriCodeBtn.setText(timeTip);
            }

            @Override
            public void onFinish()
            {
                // The send button is re-enabled here without checking the user name. Restoring
                // recLen lets later edits keep it in step with the field.
                recLen = true;
                sendVeriCodeBtn.setClickable(true);
                sendVeriCodeBtn.setEnabled(true);
                sendVeriCodeBtn.setText(getResources().getText(R.string.m_loginpage_snd_ver_code));
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The timer is cancelled so its callbacks stop touching views after destroy.
        if (timer != null)
        {
            Logger.i(TAG, "cancel get login code timer");
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class sees the result first; only a successful register from RegisterActivity
        // closes this screen.
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity ends with 10 after a successful register: the login screen closes too.
        if (REQUEST_CODE_REGISTER == requestCode && RESULT_REGISTER_SUCCESS == resultCode)
        {
            Logger.i(TAG, "register success, close login page");
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.common_title_back_layout:
            finish();
            break;
        case R.id.common_title_right_tv:
            // 进入注册页面
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
            break;
        case R.id.forget_password:
            // 进入忘记密码页面
            startActivity(new Intent(this, ForgetPasswordActivity.class));
            break;
        case R.id.login_type:
            // Toggles between the two forms; the switch is only visible when both login types are
            // enabled.
            showLoginForm(!isPwdLogin);
            break;
        case R.id.send_vercode_btn:
            sendGetAuthCodeRequest();
            break;
        case R.id.login_btn:
            doLogin();
            break;
        default:
            break;
        }
    }

    /**
     * 发送获取登录校验码请求
     */
    private void sendGetAuthCodeRequest()
    {
        Logger.i(TAG, "start to get login code");
        // The button is disabled before the request so a second tap cannot send again, and recLen
        // stays false so edits do not re-enable it until a response arrives.
        setSendAuthBtnClick(false);
        recLen = false;
        if (mUserMgrLogic == null)
        {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }

        // handlerLogicMessage compares this id with the invoker tag of each code response.
        mGetCodeRequestId = mUserMgrLogic.getAuthCode(getUserName(), AUTH_CODE_TYPE_LOGIN);
    }

    private void doLogin()
    {
        Logger.i(TAG, "start to login, isPwdLogin = " + isPwdLogin);
        // Any earlier error is hidden before a new attempt; a failure shows it again through the
        // LOGIN_FAIL message.
        showMsgView.setVisibility(View.INVISIBLE);
        if (mUserMgrLogic == null)
        {
            mUserMgrLogic = UserManagerLogicCenter.getInstance().getUserManagerLogic();
        }

        if (isPwdLogin)
        {
            // The result arrives later as a MESSAGE_USERMGR_LOGIN_SUCCESS or
            // MESSAGE_USERMGR_LOGIN_FAIL message.
            mUserMgrLogic.loginByPassword(getApplicationContext(), getUserName(), passwordView.getText().toString());
        }
        else
        {
            // mAuthKey comes from the latest handled code response and is still null if no code
            // response has arrived.
            mUserMgrLogic.loginBySms(getApplicationContext(), getUserName(), mAuthKey,
                verificationCodeView.getText().toString());
        }
    }

    /**
     * 获取用户名
     */
    private String getUserName()
    {
        // Same rule as RegisterActivity.getUserName: every leading "0" is stripped, then, if
        // country codes are on, the country code is prefixed without its "+". For example,
        // "0012345678" with "+44" becomes "4412345678".
        String userName = userNameView.getText().toString();
        //输入账号的时候，账号首位如果是0，过滤掉其中的0
        while (userName.startsWith(EDIT_USER_NAME_START))
        {
            // A user name made only of zeros, such as "000", ends up as "".
            userName = userName.substring(1);
            Logger.d(TAG, "cut the 0 at the start of user name. userName is " + userName);
        }
        if (isUseCountryCode)
        {
            userName = countryCode + userName;
            // Only a leading "+" from countryCode is removed. With an empty code, the typed number
            // is returned unchanged.
            if (userName.startsWith("+"))
            {
                userName = userName.substring(1);
            }
        }
        return userName;
    }

    /**
     * One watcher is shared by the user name, password and code fields. Any edit re-evaluates both
     * buttons.
     */
    public class MTextWatcher implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Sending needs no running countdown and a user name.
            setSendAuthBtnClick(recLen && !TextUtils.isEmpty(userNameView.getText().toString()));
            // Every edit, in any of the three fields, re-checks the login button against the form
            // that is shown.
            setLoginBtnClick();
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

    private void setSendAuthBtnClick(boolean clickEnable)
    {
        // Both properties are set, so the button looks disabled and also ignores clicks.
        sendVeriCodeBtn.setClickable(clickEnable);
        sendVeriCodeBtn.setEnabled(clickEnable);
    }

    /**
     * The login button is enabled only while the user name and the shown form's field are filled.
     */
    private void setLoginBtnClick()
    {
        // Only the field of the visible form counts; text left in the hidden form's field is
        // ignored.
        String secret = isPwdLogin ? passwordView.getText().toString() : verificationCodeView.getText().toString();
        boolean enable = !TextUtils.isEmpty(userNameView.getText().toString()) && !TextUtils.isEmpty(secret);
        btnOk.setClickable(enable);
        btnOk.setEnabled(enable);
    }

}
