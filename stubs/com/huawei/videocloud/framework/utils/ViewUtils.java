// Stand-in for the host's view helper.
package com.huawei.videocloud.framework.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setImageAutoMirrored(ImageView imageView, boolean autoMirrored) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(autoMirrored);
        }
    }

    /**
     * Shows the view (a clear or eye button) while the field holds text, hides it while empty.
     */
    public static void showOrHideView(View view, EditText editText) {
        boolean hasText = editText.getText().length() > 0;
        view.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
