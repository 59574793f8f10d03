/*
 * Shows a result dialog after a password is modified or set, with a success or failure icon and a
 * matching message. Callers set the outcome through setSuccess and setModifyPwd before the dialog
 * is first shown, since onCreate reads both flags once to fill the views. Tapping the whole layout
 * or the OK text dismisses it.
 */
package com.huawei.odin.plugable.usermgr.view.password.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.R;

public class ModifyPwdDialog extends Dialog {
    private RelativeLayout relativeLayout;
    private TextView mOkTv;
    private ImageView mResultIv;
    private TextView mResultMsgTv;

    private boolean isSuccess;
    /**
     * Chooses modify-password wording when true and set-password wording when false, the default.
     */
    private boolean isModifyPwd;

    public ModifyPwdDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_pwd_layout);
        // The back key cannot close it, so the two click listeners below are the way out.
        setCancelable(false);

        mResultIv = (ImageView) findViewById(R.id.modify_pwd_result_iv);
        mResultMsgTv = (TextView) findViewById(R.id.modify_pwd_result_msg_tv);
        mOkTv = (TextView) findViewById(R.id.modify_pwd_ok_tv);
         relativeLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after the views are found because setResult writes into them; calling it earlier
        // would hit null fields.
        setResult(isSuccess);
    }


    /**
     * Only takes effect if called before onCreate, since later changes are not redrawn.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setModifyPwd(boolean modifyPwd) {
        isModifyPwd = modifyPwd;
    }

    /**
     * Picks one of four messages: for example, success false with isModifyPwd true shows the
     * failed icon and d_modifypage_passwd_fail.
     */
    private void setResult(boolean success) {
        if (success) {
            mResultIv.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.common_successful));

            if (isModifyPwd) {
                mResultMsgTv.setText(getContext().getResources().getString(R.string.d_modifypage_passwd_succ));
            } else {
                mResultMsgTv.setText(getContext().getResources().getString(R.string.d_setpage_passwd_succ));
            }
        } else {
            mResultIv.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.common_failed));

            if (isModifyPwd) {
                mResultMsgTv.setText(getContext().getResources().getString(R.string.d_modifypage_passwd_fail));
            } else {
                mResultMsgTv.setText(getContext().getResources().getString(R.string.d_setpage_passwd_fail));
            }
        }
    }
}
