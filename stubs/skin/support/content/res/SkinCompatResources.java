// Stand-in for the skin-support library's resources (not on Maven Central): the plain colour
// from the context's resources, no skin applied.
package skin.support.content.res;

import android.content.Context;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }
}
