package com.huawei.odin.plugable.usermgr.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.odin.plugable.usermgr.R;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

/**
 * Lazily created singleton of view helpers for the password field.
 */
public class ViewUtil {

    private static final String TAG = "ViewUtil";

    private static ViewUtil instance;

    /**
     * the constructor of ViewUtil
     */
    private ViewUtil() {
    }

    /**
     * get the instance of ViewUtil
     * @return return instance
     */
    public static ViewUtil getInstance() {
        if (instance == null) {
            instance = new ViewUtil();
        }
        return instance;
    }

    /**
     * show or hide the view of password area, according to password
     * @param showView 显示密码
     */
    public void showOrHidePasswordView(View showView, ImageView imageView, EditText editText) {
        if (editText == null) {
            return;
        }
        String editString = editText.getText().toString();

        if (StringUtil.isEmpty(editString)) {
            Logger.i(TAG, "showOrHidePasswordView, password is empty!");
            if (showView != null) {
                showView.setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.login_password_n);
            }
        } else {
            if (showView != null) {
                showView.setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.login_password_h);
            }
        }

    }


    /**
     * The method for set password edit illegal character.
     * @param tag
     *      TAG
     * @param context
     *      activity context
     * @param editString
     *      editString
     * @param editText
     *      edit
     * @param count
     *       count
     * @return boolean
     */
    public boolean setPasswordEdit(String tag, Context context, String editString, EditText editText, int count) {
        if (null == editText) {
            return false;
        }

        String password = editText.getText().toString();
        if (!PasswordUtils.availableInPwd(password)) {
            String substring = "";
            if (!StringUtil.isEmpty(editString)) {
                substring = editString.substring(0, editString.length() - count);
            }
            editText.setText(substring);
            try {
                // The cursor is moved to the end whenever some text remains.
                if (substring.length() > 0) {
                    editText.setSelection(substring.length());
                }
            } catch (RuntimeException e) {
                Logger.e(tag, "setPasswordEdit.setSelection has exception: " + e.getMessage());
            }

            ToastUtil.showToast(context, R.string.m_psw_illegal_character);
            return true;
        } else {
            return false;
        }
    }
}
