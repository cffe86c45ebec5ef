/*
 * Static entry point that maps an app-chosen ad name to one cached AdManager and forwards load,
 * show or load-and-show to it. The first call of any kind reads the ad settings resource through
 * that call's activity into a static Properties object, and all later calls reuse it. Each name
 * then keeps one AdManager for the life of the process. That is how a show reaches the ad object
 * an earlier load created for the same name.
 */
package native_.util;

import android.app.Activity;

import com.galdedex.keyboard.apple.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's entry to its ads, each named by the app ("startapp", "about_click"); the ad settings
 * file res/raw/ads.properties gives each name its network and ids.
 */
public class AdConfig {
    static final String BACK_PRESS = "back_press";
    static final Map<String, AdManager> managers = new HashMap<>();
    static Properties settings;

    static AdManager manager(String name, Activity activity) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = activity.getResources().openRawResource(R.raw.ads)) {
                settings.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // A cache hit returns the existing manager with its loaded ad fields intact; a new name
        // builds one from the shared settings.
        AdManager manager = managers.get(name);
        if (manager == null) {
            manager = new AdManager(name, settings);
            managers.put(name, manager);
        }
        return manager;
    }

    public static void loadAndShowAds(String name, Activity activity) {
        manager(name, activity).loadAndShow(activity);
    }

    public static void loadAds(String name, Activity activity) {
        manager(name, activity).load(activity);
    }

    public static void showAds(String name, Activity activity) {
        manager(name, activity).show(activity);
    }

    /**
     * Back presses always use the fixed name back_press, so the settings file needs back_press.*
     * entries for this to serve anything.
     */
    public static void onBackPress(Activity activity) {
        manager(BACK_PRESS, activity).loadAndShowOnce(activity);
    }
}
