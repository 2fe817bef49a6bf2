package prinovik.github.guardiansofminerva;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

/**
 * Static helpers only. The private constructor prevents instances.
 */
public class ScaleGestureDetectorCompat
{
    private ScaleGestureDetectorCompat()
    {
    }

    /**
     * Calls for API 11 run only behind the runtime check. On older devices both axes fall back to
     * the combined span.
     */
    @TargetApi(11)
    public static float getCurrentSpanX(ScaleGestureDetector detector)
    {
        //If device is above gingerbread, use new way to get the spanX otherwise, go to standard way
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                ? detector.getCurrentSpanX()
                : detector.getCurrentSpan();
    }

    @TargetApi(11)
    public static float getCurrentSpanY(ScaleGestureDetector detector)
    {
        //If device is above gingerbread, use new way to get the spanY otherwise, go to standard way
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                ? detector.getCurrentSpanY()
                : detector.getCurrentSpan();
    }
}
