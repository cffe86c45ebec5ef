package native_.util;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad layer's impression reporting, whose server can't be had here: it logs what
 * it would send.
 */
class AdAnalytics {
    private static final String TAG = "AdAnalytics";

    static void track() {
        Log.i(TAG, "impression ended");
    }

    static void track(Activity activity, String appId, String appKey, String tag, String zone, String placement) {
        Log.i(TAG, "impression " + tag + " " + placement + " app " + appId + " zone " + zone);
    }
}
