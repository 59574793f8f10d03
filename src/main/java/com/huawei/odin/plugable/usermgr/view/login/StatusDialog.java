/*
 * Shows a modal status dialog that cannot be cancelled. It starts in a spinning in-progress state,
 * moves to a failure or success state, and then closes itself. Callers get an instance from
 * Builder.create. They may call setDialogType to choose login or register wording, then call
 * showLoadingView followed by showFailedView or showSuccessView. All three state methods share the
 * same three text views and one image: each makes exactly one text visible and either starts or
 * clears the rotation. The delayed dismiss is skipped when the owning activity is already
 * finishing.
 */
package com.huawei.odin.plugable.usermgr.view.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.R;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.elrotec.framework.foundation.BasePluginActivity;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

/**
 * statusDialog.
 */

public class StatusDialog extends Dialog {
    private static final String TAG = "StatusDialog";
    /**
     * This is a fraction of the image's own size, so 0.5 on both axes rotates the image about its
     * centre.
     */
    private static final float PIVOT_CENTER = 0.5f;

    /**
     * login type. uesd for setting contentText.
     */
    public static final String TYPE_LOGIN = "type_login";
    /**
     * register type.
     */
    public static final String TYPE_REGISTER = "type_register";

    /**
     * One image serves every state: the spinner while loading, then the failure or success icon.
     */
    private ImageView statusImage;

    private TextView statusInProcessText;

    private TextView statusFailedText;

    private TextView statusSuccessText;

    /**
     * Kept for the delayed dismiss check, which casts it to BasePluginActivity, so it must be one.
     */
    private Context context;

    /**
     * Constructor for StatusDialog.
     *
     * @param context context
     * @param theme   theme
     */
    private StatusDialog(Context context, int theme) {
        // The constructor is private, so instances come only from Builder.create.
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        Logger.d(TAG, "initView start.");
        // The layout must be set before the findViewById calls below, or those lookups find
        // nothing.
        setContentView(R.layout.dialog_login_state_layout);
        // The back key cannot close the dialog, so it closes only through the delayed dismiss or
        // the caller.
        setCancelable(false);
        View rootView = findViewById(R.id.dialog_login_state_root);
        if (AppUtils.isTelnorDarkSkin()) {
            rootView.setBackgroundResource(R.drawable.dialog_common_bg_telnor_dark);
        } else {
            rootView.setBackgroundResource(R.drawable.dialog_common_bg);
        }
        statusInProcessText = (TextView) findViewById(R.id.tv_status_in_process);
        statusFailedText = (TextView) findViewById(R.id.tv_status_failed);
        statusSuccessText = (TextView) findViewById(R.id.tv_status_success);
        statusImage = (ImageView) findViewById(R.id.iv_status_loading);
    }

    /**
     * set dialog type, if type is register, set contentText to register result.
     *
     * @param type login type
     */
    public void setDialogType(String type) {
        // A null or empty type keeps the layout's default texts, and an unknown type is only
        // logged. Only the failed and success texts change; the in-process text stays as it is.
        if (!StringUtil.isEmpty(type)) {
            switch (type) {
                case TYPE_LOGIN:
                    statusFailedText.setText(R.string.d_login_fail);
                    statusSuccessText.setText(R.string.d_login_success);
                    break;
                case TYPE_REGISTER:
                    statusFailedText.setText(R.string.d_register_failed);
                    statusSuccessText.setText(R.string.d_register_succ);
                    break;
                default:
                    Logger.d(TAG, "setDialogType, switch default: " + type);
                    break;
            }
        }
    }


    /**
     * show login in process dialog.
     */
    public void showLoadingView() {
        Logger.d(TAG, "show login in process dialog.");
        this.statusInProcessText.setVisibility(View.VISIBLE);
        this.statusSuccessText.setVisibility(View.GONE);
        this.statusFailedText.setVisibility(View.GONE);
        statusImage.setImageResource(R.mipmap.common_loading_spinner);
        // The rotation runs from 0 to 360 degrees. With a 2000 ms duration the spinner turns once
        // every two seconds, and the infinite repeat keeps it turning until a result state clears
        // it.
        RotateAnimation ra =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, PIVOT_CENTER,
                        Animation.RELATIVE_TO_SELF, PIVOT_CENTER);
        ra.setDuration(2000); // animation duration
        ra.setRepeatCount(RotateAnimation.INFINITE); // repeat animation times
        statusImage.startAnimation(ra);
        // Each state method calls show itself, so a result state also appears if no loading state
        // came first.
        this.show();
    }

    /**
     * show login failed dialog.
     */
    public void showFailedView() {
        Logger.d(TAG, "show login failed dialog.");
        this.statusInProcessText.setVisibility(View.GONE);
        this.statusSuccessText.setVisibility(View.GONE);
        this.statusFailedText.setVisibility(View.VISIBLE);
        // The infinite spin is stopped before the static failure icon replaces the spinner.
        statusImage.clearAnimation();
        statusImage.setImageResource(R.mipmap.common_failed);
        this.show();
        dismissDelay();
    }

    /**
     * show login success dialog.
     */
    public void showSuccessView() {
        Logger.d(TAG, "show login success dialog.");
        this.statusInProcessText.setVisibility(View.GONE);
        this.statusSuccessText.setVisibility(View.VISIBLE);
        this.statusFailedText.setVisibility(View.GONE);
        statusImage.clearAnimation();
        statusImage.setImageResource(R.mipmap.common_successful);
        this.show();
        dismissDelay();
    }

    /**
     * dismiss dialog after 2 seconds. the Handler used to do our own delaying stuff.
     */
    private void dismissDelay() {
        Logger.d(TAG, "dismiss dialog in 3s.");
        // A Handler built with no arguments binds to the calling thread's Looper. That thread,
        // normally the UI thread, must have one, and the dismiss runs there.
        Handler handler = new Handler();
        final int delay = 2; // delay time 2 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the activity is finishing, the dismiss is skipped.
                if (isValidContext(context)) {
                    StatusDialog.this.dismiss();
                }
            }
        }, delay * 1000);
    }

    private boolean isValidContext(Context c) {
        boolean isValidContext = true;
        // This cast assumes the dialog was built with a BasePluginActivity as its context.
        final BasePluginActivity activity = (BasePluginActivity) c;
        if (activity.isFinishing()) {
            Logger.i(TAG, "isValidContext :" + activity.isFinishing());
            isValidContext = false;
        }
        return isValidContext;
    }

    /**
     * dialogBuilder.
     */
    public static class Builder {
        private Context context;

        /**
         * Builder.
         *
         * @param context context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * create a StatusDialog.
         *
         * @return StatusDialog
         */
        public StatusDialog create() {
            Logger.d(TAG, "Builder create.");
            // Every dialog from the builder uses the R.style.dialog theme.
            return new StatusDialog(context, R.style.dialog);
        }
    }
}
