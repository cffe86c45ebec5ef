package native_.util;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad layer's start report, whose server can't be had here: it logs what it
 * would send.
 */
public class B {

    public static void a(Activity activity, int code) {
        Log.i("B", "start " + code + " " + activity.getPackageName());
    }
}
