/*
 * Returns an OverScroller's current fling velocity on API 14 and later, and 0 on older platforms.
 * The private constructor keeps this a static-only helper.
 */
package prinovik.github.guardiansofminerva;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.OverScroller;

public class OverScrollerCompat {
    private OverScrollerCompat(){}

    @TargetApi(14)
    public static float getCurrVelocity(OverScroller scroller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return scroller.getCurrVelocity();
        }
        return 0;
    }
}
