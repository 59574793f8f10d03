/*
 * Lets the user either change an existing password or set a first password, depending on the
 * boolean "KEY_IS_DO_MODIFY" read from the launching intent's "extra.bundle". In change mode the
 * screen has two pages that share one layout: page one asks for the old password, and the confirm
 * button switches to page two for the new and repeated password. In set mode only the new-password
 * page is ever shown. Text edits drive button enabling and the strength and remind views.
 * Submitting sends a request through the user-manager logic, whose reply comes back in
 * handlerLogicMessage and is shown in a dialog that closes itself after two seconds.
 */
package com.huawei.odin.plugable.usermgr.view.password;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.R;
import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.logic.UserManagerLogicCenter;
import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.utils.PasswordUtils;
import com.huawei.odin.plugable.usermgr.utils.ViewUtil;
import com.huawei.odin.plugable.usermgr.view.password.dialog.ModifyPwdDialog;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import skin.support.content.res.SkinCompatResources;

public class ModifyPasswordActivity extends BaseActivityProxy implements
		View.OnClickListener {
	private static final String TAG = "ModifyPasswordActivity";
	/**
	 * Result code set only after a first password is set successfully. Successful changes finish
	 * without setting it.
	 */
	private static final int RESULT_CODE_MODIFY_PASSWORD = 10;
	private static final int DIALOG_DISMISS_DELAY = 2000;
	/**
	 * When the config value for strength checking equals "0", the strength indicator stays hidden.
	 */
	private static final String PWD_STRENGTH_CLOSE = "0";
	private ILogicUserManager mUserMgrLogic;
	private EditText mOldPwdEt;
	private EditText mNewPwdEt;
	private EditText mRepeatPwdEt;
	private TextView mForgetPwdTv;
	private TextView mShowMsgTv;
	private ImageButton mShowNewPwdIv;
	private ImageButton mShowRepeatPwdIv;
	private ImageButton oldPwdEye;
	private View mOldPwdLayout;
	private Button mSubmitBtn;
	/**
	 * True while the old-password page is shown. It only ever becomes false in change mode, so in
	 * set mode it stays true and back always finishes the activity.
	 */
	private boolean isFirstPage = true;
	private ModifyPwdDialog mDialog;
	private final static int DISMISS_DIALOG = 1;
	/**
	 * Each flag tracks whether its field currently uses password masking. The eye button flips it
	 * and swaps the icon to match.
	 */
	private boolean isNewPwdHidden, isRepeatPwdHidden, isHidden;
	private TextView pwdStrengthGrade;
	private View pwdStrengthLayout;
	private LinearLayout mNewPwdInputLayout;
	private View pwdRemindLayout;
	private TextView pwdRemind;

	/**
	 * Shared by all three password fields, so s is the text of whichever field changed, including
	 * the old-password field.
	 */
	public class MTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The button state and the eye-icon visibility are refreshed on every edit, before the
			// checks below.
			setSubmitBtnClick();
			ViewUtils.showOrHideView(oldPwdEye, mOldPwdEt);
			ViewUtils.showOrHideView(mShowNewPwdIv, mNewPwdEt);
			ViewUtils.showOrHideView(mShowRepeatPwdIv, mRepeatPwdEt);
			String newPwd = mNewPwdEt.getText().toString();
			// The strength and remind updates run only when setPasswordEdit returns false for the
			// new-password field. Both blocks can run on the same edit. For example, a focused new
			// field holding 8 characters runs only the first block. A 3-character new password
			// runs only the second block, which shows the format message.
			if (!ViewUtil.getInstance().setPasswordEdit(TAG,
					ModifyPasswordActivity.this, s.toString(), mNewPwdEt, count)) {
				ViewUtil.getInstance().setPasswordEdit(TAG,
						ModifyPasswordActivity.this, s.toString(),
						mRepeatPwdEt, count);
				//处理第一个输入框 长度合法
				if (mNewPwdEt.isFocused() && newPwd.length() >= 6 && newPwd.length() <=20) {
					//注册密码第一个框
					Logger.d(TAG, "EditTextView *1 focused and length available.");
					pwdStrengthLayout.setVisibility(View.VISIBLE);
					pwdRemindLayout.setVisibility(View.INVISIBLE);
					doCheckPwdStrength();
				}
				//处理第一个输入框 长度非法 或 处理第二个输入框
				if (mRepeatPwdEt.isFocused() || newPwd.length() < 6 || newPwd.length() > 20) {
					//注册密码第二个框
					Logger.d(TAG, "EditTextView *2 focused or length unavailable.");
					pwdRemindLayout.setVisibility(View.VISIBLE);
					fetchPwdRemindView();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Closes the result dialog when the delayed DISMISS_DIALOG message arrives. The isShowing
	 * check covers a dialog that the user has already closed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case DISMISS_DIALOG:
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					break;
				default:
					Logger.i(TAG, "handleMessage: no match");
					break;
			}
		}
	};

	/**
	 * False means set mode: there is no old-password page and initPassword is used. It must be
	 * read before initView, which picks the title and the visible page from it.
	 */
	private boolean isDoModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the keyboard hidden and resizes the window when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getDecorView().setBackgroundColor(
				getResources().getColor(R.color.c3));
		setContentView(
				R.layout.activity_modify_password_layout);
		Bundle bundle = getIntent().getBundleExtra(
				"extra.bundle");
		if (null != bundle) {
			isDoModify = bundle.getBoolean(
					"KEY_IS_DO_MODIFY", false);
			Logger.i(TAG, "bunndle isDoModify = " + isDoModify);
		}
		mUserMgrLogic = UserManagerLogicCenter.getInstance()
				.getUserManagerLogic();
		initView();
	}

	/**
	 * Binds the views, picks the title and button text for the mode, and attaches one click
	 * listener and one text watcher to all inputs. It then runs the initial button-state and
	 * page-visibility pass.
	 */
	private void initView() {
		mOldPwdLayout = findViewById(R.id.old_pwd_layout);
		RelativeLayout mBackLayout = (RelativeLayout) findViewById(R.id.common_title_back_layout);
		ImageView mBackIv = (ImageView) findViewById(R.id.common_title_back_iv);
		TextView mTitleTv = (TextView) findViewById(R.id.common_title_name_tv);
		mOldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
		mOldPwdEt.setFocusableInTouchMode(true);
		oldPwdEye = (ImageButton) findViewById(R.id.show_password_iv);
		mNewPwdEt = (EditText) findViewById(R.id.new_pwd_et);
		mNewPwdEt.setFocusableInTouchMode(true);
		mRepeatPwdEt = (EditText) findViewById(R.id.repeat_new_pwd_et);
		mRepeatPwdEt.setFocusableInTouchMode(true);
		mNewPwdInputLayout = (LinearLayout)findViewById(R.id.set_pwd_layout);
		mSubmitBtn = (Button) findViewById(R.id.confirm_btn);
		mForgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);
		mShowMsgTv = (TextView) findViewById(R.id.modify_pwd_show_msg);
		mShowNewPwdIv = (ImageButton) findViewById(R.id.show_newpwd_ib);
		mShowRepeatPwdIv = (ImageButton) findViewById(R.id.show_repeatpwd_ib);
		pwdStrengthGrade = (TextView)findViewById(R.id.pwd_strength_grade);
		pwdStrengthLayout = findViewById(R.id.pwd_strength_layout);
		pwdRemind = (TextView)findViewById(R.id.tv_password_remind);
		// The remind text starts invisible. It appears only after a format, mismatch or
		// weak-strength check.
		pwdRemind.setVisibility(View.INVISIBLE);
		pwdRemindLayout = findViewById(R.id.password_remind_layout);
		ViewUtils.setImageAutoMirrored(mBackIv, true);
		if (isDoModify) {
			mTitleTv.setText(R.string.m_modifypwpage_title);
		} else {
			mTitleTv.setText(R.string.m_setpwpage_title);
			mSubmitBtn.setText(getResources().getString(
					R.string.oper_confirm));
		}
			mBackLayout.setOnClickListener(this);
			mSubmitBtn.setOnClickListener(this);
			mForgetPwdTv.setOnClickListener(this);
			mShowRepeatPwdIv.setOnClickListener(this);
			oldPwdEye.setOnClickListener(this);
			mShowNewPwdIv.setOnClickListener(this);
			MTextWatcher mTextWatcher = new MTextWatcher();
			mOldPwdEt.addTextChangedListener(mTextWatcher);
			mNewPwdEt.addTextChangedListener(mTextWatcher);
			mRepeatPwdEt.addTextChangedListener(mTextWatcher);
			setSubmitBtnClick();
			showOrHideOldPwd();
		}
	/**
	 * Shows the old-password page only in change mode while on page one, otherwise the
	 * new-password page. It also reports the matching screen name to analytics, so each page
	 * switch sends one screen event.
	 */
	private void showOrHideOldPwd() {
		Logger.i(TAG, "showOrHideOldPwd | isDoModify = " + isDoModify
				+ ", isFirstPage = " + isFirstPage);
		boolean isShowOld = isDoModify && isFirstPage;
		if (isShowOld) {
			mOldPwdLayout.setVisibility(View.VISIBLE);
			mForgetPwdTv.setVisibility(View.VISIBLE);
			mNewPwdInputLayout.setVisibility(View.GONE);
			sendModifyPasswordGA();
		} else {
			mOldPwdLayout.setVisibility(View.GONE);
			mForgetPwdTv.setVisibility(View.INVISIBLE);
			mNewPwdInputLayout.setVisibility(View.VISIBLE);
			if (isDoModify) {
				sendModifyPasswordConfirmGA();
			} else {
				sendSettingPasswordConfirmGA();
			}
		}
	}
	private void sendModifyPasswordGA() {
		AnalyticsManager.getInstance().sendScreenName(getActivity(),
				"modifypassword_old", null);
	}
	private void sendModifyPasswordConfirmGA() {
		AnalyticsManager.getInstance().sendScreenName(getActivity(),
				"modifypassword_new", null);
	}
	private void sendSettingPasswordConfirmGA() {
		AnalyticsManager.getInstance().sendScreenName(getActivity(),
				"setpassword", null);
	}
	/**
	 * On page one of change mode, any non-empty old password enables the button. Otherwise the new
	 * and repeat fields must both be non-empty, and the new password must pass availableInPwd and
	 * be 6 to 20 characters. For example, "abc12" (5 characters) keeps the button disabled.
	 */
	private void setSubmitBtnClick() {
		if (isDoModify && isFirstPage) {
			//此处代码区分注册jump界面 和 修改密码jump界面
			boolean isOldEmpty = TextUtils.isEmpty(mOldPwdEt.getText().toString());
			submitBtnClick(isOldEmpty);
		} else {
			String newPassword = mNewPwdEt.getText().toString();
			//条件合法
			boolean unavailable =
					TextUtils.isEmpty(newPassword) ||
							TextUtils.isEmpty(mRepeatPwdEt.getText().toString()) ||
							!PasswordUtils.availableInPwd(newPassword) ||
							(newPassword.length() < 6 || newPassword.length() > 20);
			submitBtnClick(unavailable);
		}
	}
	/**
	 * Enabled and clickable always change together, so a disabled button cannot fire onClick.
	 */
	private void submitBtnClick(boolean disable) {
		mSubmitBtn.setEnabled(!disable);
		mSubmitBtn.setClickable(!disable);
	}

	/**
	 * Replies are matched to this screen's own request by comparing the ResultData invoker tag
	 * with the id returned when the request was sent. Replies with another tag are ignored.
	 */
	@Override
	protected void handlerLogicMessage(Message msg) {
		super.handlerLogicMessage(msg);
		ResultData data;
		switch (msg.what) {
			case ILogicUserManager.MESSAGE_USERMGR_RESETPASSWORD_SUCCESS:
				data = (ResultData) msg.obj;
				if (data != null && mModifyPwdRequestId == (Integer) data.getInvokerTag()) {
					Logger.i(TAG, "recieve MESSAGE_USERMGR_RESETPASSWORD_SUCCESS message");
					showModifyPswDialog(true);
				}
				break;
			case ILogicUserManager.MESSAGE_USERMGR_RESETPASSWORD_FAIL:
				data = (ResultData) msg.obj;
				if (data != null && mModifyPwdRequestId == (Integer) data.getInvokerTag()) {
					Logger.i(TAG, "recieve MESSAGE_USERMGR_RESETPASSWORD_FAIL message");
					showModifyPswDialog(false);
				}
				break;
			case ILogicUserManager.MESSAGE_USERMGR_INITPASSWORD_SUCCESS:
				data = (ResultData) msg.obj;
				if (data != null && mInitPwdRequestId == (Integer) data.getInvokerTag()) {
					Logger.i(TAG, "recieve MESSAGE_USERMGR_INITPASSWORD_SUCCESS message");
					showModifyPswDialog(true);
				}
				break;
			case ILogicUserManager.MESSAGE_USERMGR_INITPASSWORD_FAIL:
				data = (ResultData) msg.obj;
				if (data != null && mInitPwdRequestId == (Integer) data.getInvokerTag()) {
					Logger.i(TAG, "recieve MESSAGE_USERMGR_INITPASSWORD_FAIL message");
					showModifyPswDialog(false);
				}
				break;
			default:
				break;
		}
	}



	/**
	 * Creates a fresh dialog for each reply. In set mode, a success also marks in LoginConfig that
	 * a password now exists.
	 */
	private void showModifyPswDialog(final boolean success) {
		Logger.i(TAG, "showModifyPswDialog | success = " + success + ", isDoModify = " + isDoModify);
		mDialog = new ModifyPwdDialog(this, R.style.dialog);
		mDialog.setSuccess(success);
		mDialog.setModifyPwd(isDoModify);
		if ((success) && (!isDoModify)) {
			LoginConfig.getInstance().setPassword(true);
		}
		mDialog.show();
		// When the dialog closes, success finishes the screen and, in set mode, returns result
		// code 10. Failure only re-enables the submit button that doModifyPwd disabled, so the
		// user can edit and try again.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (success) {
					if (!isDoModify) {
						setResult(RESULT_CODE_MODIFY_PASSWORD);
					}
					finish();
				} else {
					submitBtnClick(false);
				}

			}
		});

		// The dialog closes itself after 2000 ms through mHandler unless the user closes it first.
		mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, DIALOG_DISMISS_DELAY);
	}

	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard when leaving the screen. The old-password field's token identifies
		// this window, whichever page is visible.
		imm.hideSoftInputFromWindow(mOldPwdEt.getWindowToken(),
				0);
		super.onPause();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here. Repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.show_password_iv:
				// isHidden true means the field is masked, so this branch shows the plain text and
				// switches the icon.
				if (isHidden) {
					isHidden = false;
					oldPwdEye.setImageResource(R.mipmap.login_eyes_n);
					mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					isHidden = true;
					oldPwdEye.setImageResource(R.mipmap.login_eyes_h);
					mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case R.id.show_newpwd_ib:
				if (isNewPwdHidden) {
					isNewPwdHidden = false;
					mShowNewPwdIv.setImageResource(R.mipmap.login_eyes_n);
					mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					isNewPwdHidden = true;
					mShowNewPwdIv.setImageResource(R.mipmap.login_eyes_h);
					mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case R.id.show_repeatpwd_ib:
				if (isRepeatPwdHidden) {
					isRepeatPwdHidden = false;
					mShowRepeatPwdIv.setImageResource(R.mipmap.login_eyes_n);
					mRepeatPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					isRepeatPwdHidden = true;
					mShowRepeatPwdIv.setImageResource(R.mipmap.login_eyes_h);
					mRepeatPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case R.id.confirm_btn:
				// On page one of change mode, the button only moves to page two without sending
				// anything. The button text and enabled state are refreshed before the page
				// switch, and focus moves to the new-password field.
				if (isDoModify && isFirstPage) {
					isFirstPage = false;
					mSubmitBtn.setText(getResources().getString(
							R.string.oper_confirm));
					setSubmitBtnClick();
					showOrHideOldPwd();
					mNewPwdEt.requestFocus();
				} else {
					boolean isSame = checkPwdIsSame();
					if (isSame) {
						mShowMsgTv.setVisibility(View.GONE);
						// A confirmed pair whose last strength grade reads as low is blocked with
						// a warning instead of being submitted. The grade text comes from the most
						// recent doCheckPwdStrength run.
						if (getString(R.string.m_psw_strength_low).equals(pwdStrengthGrade.getText().toString())) {
							pwdStrengthLayout.setVisibility(View.INVISIBLE);
							pwdRemind.setText(R.string.m_psw_strength_warning);
							pwdRemindLayout.setVisibility(View.VISIBLE);
							pwdRemind.setVisibility(View.VISIBLE);
						} else {
							doModifyPwd();
						}
					} else {
						pwdStrengthLayout.setVisibility(View.INVISIBLE);
						pwdRemind.setText(R.string.m_modifypage_not_same);
						pwdRemindLayout.setVisibility(View.VISIBLE);
						pwdRemind.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.forget_pwd_tv:
				Logger.i(TAG, "jump to forget password page");
				Intent forgetPwdIntent = new Intent(ModifyPasswordActivity.this, ForgetPasswordActivity.class);
				startActivity(forgetPwdIntent);
				break;
			case R.id.common_title_back_layout:
			case R.id.common_title_back_iv:
				doBack();
				break;
			default:
				break;
		}
	}

	/**
	 * Disables the submit button until a reply arrives, then stores the returned id so
	 * handlerLogicMessage can pick out the matching reply. The literal arguments are passed as
	 * they stand.
	 */
	private void doModifyPwd() {
		Logger.i(TAG, "start to modify or init password , isDoModify = "
				+ isDoModify);
		submitBtnClick(true);
		if (isDoModify) {
			mModifyPwdRequestId = mUserMgrLogic.resetPassword("0", 
					UserMgrConfig.getInstance().getMobileNumber(), 
			        mOldPwdEt.getText().toString(), mNewPwdEt.getText().toString(), "", "");
		} else {
			mInitPwdRequestId = mUserMgrLogic.initPassword("3", 
					mNewPwdEt.getText().toString());
		}
	}

	/**
	 * From page two of change mode, back returns to the old-password page instead of leaving.
	 */
	private void doBack() {
		if (isFirstPage) {
			finish();
		} else {
			gotoNextPage(true);
		}
	}


	/**
	 * Ids of the last requests sent. They are compared with the invoker tag of incoming replies.
	 */
	private int mModifyPwdRequestId;
	private int mInitPwdRequestId;

	/**
	 * isBack true returns to page one and restores the "next" button text. false moves to page two
	 * with the confirm text. Both paths then refresh the visible page and the button state.
	 */
	private void gotoNextPage(boolean isBack) {
		if (isBack) {
			isFirstPage = true;
			mSubmitBtn.setText(getResources().getString(
					R.string.m_loginpage_next));
		} else {
			isFirstPage = false;
			mSubmitBtn.setText(getResources().getString(
					R.string.oper_confirm));
		}
		showOrHideOldPwd();
		setSubmitBtnClick();
	}

	//check two passwords
	private boolean checkPwdIsSame() {
		String newPassword = mNewPwdEt.getText().toString();
		String repeatPassword = mRepeatPwdEt.getText().toString();
		boolean isSame;
		// Empty values count as a mismatch, so two empty fields never pass.
		if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword) || !newPassword.equals(repeatPassword)) {
			Logger.i(TAG, "The password you inputted is not the same.");
			isSame = false;
		} else {
			Logger.i(TAG, "The password you inputted is the same.");
			isSame = true;
		}
		return isSame;
	}
	//显示错误信息
	private void fetchPwdRemindView(){
		String newPwd = mNewPwdEt.getText().toString();
		if (StringUtil.isEmpty(newPwd)){
			pwdRemind.setVisibility(View.INVISIBLE);
			pwdStrengthLayout.setVisibility(View.INVISIBLE);
		} else if (newPwd.length() < 6 || newPwd.length() > 20) {
			pwdRemind.setVisibility(View.VISIBLE);
			pwdStrengthLayout.setVisibility(View.INVISIBLE);
			pwdRemind.setText(R.string.m_psw_format);
		} else {
			pwdRemind.setVisibility(View.INVISIBLE);
			String strengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();
			if (!PWD_STRENGTH_CLOSE.equals(strengthEnable)) {
				pwdStrengthLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Skips grading when the config value is "0" or the new-password section is not shown. A
	 * password equal to the stored user id is always graded low, whatever its content. Otherwise
	 * PasswordUtils decides the grade key.
	 */
	private void doCheckPwdStrength() {
		Logger.d(TAG, "doCheck*Strength start.");
    	String strengthEnable = GlobalConfigWrapper.getInstance().getPwdStrengthEnable();
    	if(PWD_STRENGTH_CLOSE.equals(strengthEnable)){
    		//密码强度检测关闭(不提示强度)
    		Logger.d(TAG, "doCheck*Strength not available");
    		pwdStrengthLayout.setVisibility(View.INVISIBLE);
		} else {
			int newPwdLayoutVisible = mNewPwdInputLayout.getVisibility();
			if( View.INVISIBLE == newPwdLayoutVisible || View.GONE == newPwdLayoutVisible ){
				Logger.d(TAG, "* edit text is invisible or gone");
				pwdStrengthLayout.setVisibility(View.INVISIBLE);
			} else {
				String psw = mNewPwdEt.getText().toString();
				String userId = GlobalConfigWrapper.getInstance().getUserId();
				if(psw.equals(userId)) {
					//密码与用户名相同
					Logger.d(TAG, "userId equals *.");
					fetchStrengthView("strength_low");
				} else {
					String passwordStrength = PasswordUtils.checkPasswordStrength(psw);
					fetchStrengthView(passwordStrength);
				}
			}
		}
	}
	/**
	 * Maps a grade key to the label text and skin colour. "strength_unavailable" and any unknown
	 * key hide the strength area and leave the previous label text in place.
	 */
	private void fetchStrengthView(String passwordStrength){
		switch (passwordStrength) {
			case "strength_unavailable":
				//密码不可用
				pwdStrengthLayout.setVisibility(View.INVISIBLE);
				break;
			case "strength_low":
				//密码强度低
				pwdStrengthLayout.setVisibility(View.VISIBLE);
				pwdStrengthGrade.setText(R.string.m_psw_strength_low);
				pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this,R.color.password_strength_low));
				break;
			case "strength_middle":
				//密码强度中
				pwdStrengthLayout.setVisibility(View.VISIBLE);
				pwdStrengthGrade.setText(R.string.m_psw_strength_middle);
				pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this,R.color.password_strength_middle));
				break;
			case "strength_high":
				//密码强度高
				pwdStrengthLayout.setVisibility(View.VISIBLE);
				pwdStrengthGrade.setText(R.string.m_psw_strength_high);
				pwdStrengthGrade.setTextColor(SkinCompatResources.getColor(this,R.color.password_strength_high));
				break;
			default:
				pwdStrengthLayout.setVisibility(View.INVISIBLE);
		}
	}
}
