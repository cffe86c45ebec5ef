/*
 * Holds one ad name's settings and drives the chosen network's SDK. The settings are read once
 * from keys such as "<name>.network" and "<name>.placementId". Each entry method switches on the
 * network string (facebook, startapp or unity) and does nothing for any other value;
 * loadAndShowOnce has no unity case. load and loadAndShow keep the created Facebook or StartApp ad
 * in a field, which is the only way a later show on the same manager finds it. A show that reports
 * success records the placement in the tracker and passes the impression to AdAnalytics.
 */
package native_.util;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.UnityAds;

import java.util.Properties;

/**
 * Serves one of the app's ads, by the app's name for it, through the network that the ad
 * settings give that name, and hands the network the listener that fits the call.
 */
class AdManager {

    /**
     * Hears an ad's load, error and dismissal, by the app's name for the ad.
     */
    interface Listener {
        void onLoaded(String id);

        void onError(String id, String message);

        void onDismissed(String id);
    }

    /**
     * Holds the placement now on screen.
     */
    static class Tracker {
        String placement;

        void record(String placement) {
            this.placement = placement;
        }

        void reset() {
            placement = null;
        }
    }

    static boolean toggle = false;

    /**
     * One tracker per manager. It keeps the placement of this manager's last successful show until
     * reset is called.
     */
    final Tracker tracker = new Tracker();
    final String id;
    final String network;
    final String placement;
    final String placementId;
    final String appId;
    final String appKey;
    final String zone;
    InterstitialAd facebookAd;
    StartAppAd startAppAd;
    boolean unityShown;

    /**
     * A missing key leaves its field null. The network key must be present, because each entry
     * method switches on it and a switch on a null String throws NullPointerException.
     */
    AdManager(String id, Properties settings) {
        this.id = id;
        network = settings.getProperty(id + ".network");
        placement = settings.getProperty(id + ".placement");
        placementId = settings.getProperty(id + ".placementId");
        appId = settings.getProperty(id + ".appId");
        appKey = settings.getProperty(id + ".appKey");
        zone = settings.getProperty(id + ".zone");
    }

    static Listener getListener() {
        return null;
    }

    static String getAdId(AdManager manager) {
        return manager.id;
    }

    static String getPlacement(AdManager manager) {
        return manager.placement;
    }

    static String getTag(AdManager manager) {
        return manager.network;
    }

    static String getPlacementId(AdManager manager) {
        return manager.placementId;
    }

    void loadAndShow(Activity activity) {
        switch (network) {
            case "facebook":
                // Each call builds a new interstitial and replaces any earlier one in facebookAd.
                // This listener gets the activity as well, unlike the one load uses.
                facebookAd = new InterstitialAd(activity, placementId);
                facebookAd.setAdListener(new FacebookInterstitialActivityListener(this, activity));
                facebookAd.loadAd();
                break;
            case "startapp":
                startAppAd = new StartAppAd(activity);
                // The event listener gets a display listener built on this manager together with
                // the activity.
                startAppAd.loadAd(new StartAppEventListener(this, new StartAppDisplayListener(this), activity));
                break;
            case "unity":
                // Unity is initialised with appId on every call, and then the placement is
                // requested. No ad object is kept; readiness is asked of UnityAds when show runs.
                UnityAds.initialize(activity, appId, new UnityAdsShowListener(this, activity));
                UnityAds.load(placementId);
                break;
        }
    }

    void load(Activity activity) {
        switch (network) {
            case "facebook":
                facebookAd = new InterstitialAd(activity, placementId);
                facebookAd.setAdListener(new FacebookInterstitialEventListener(this));
                facebookAd.loadAd();
                break;
            case "startapp":
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd(new StartAppEventForwarder(this));
                break;
            case "unity":
                UnityAds.initialize(activity, appId, new UnityAdsEventListener(this));
                UnityAds.load(placementId);
                break;
        }
    }

    /**
     * Shows what load brought, if it has come, and then records and tracks the impression.
     */
    void show(Activity activity) {
        boolean shown = false;
        switch (network) {
            case "facebook":
                // The && short-circuits, so a show with no earlier load or loadAndShow yields
                // false instead of calling a method on null.
                shown = facebookAd != null && facebookAd.show();
                break;
            case "startapp":
                shown = startAppAd != null && startAppAd.showAd(new StartAppDisplayListener(this));
                break;
            case "unity":
                // Unity readiness comes from the no-argument isReady call, not from an object this
                // manager holds.
                shown = UnityAds.isReady();
                if (shown) UnityAds.show(activity, placementId);
                break;
        }
        // Only a show that reports success is recorded and tracked. An ad still loading leaves
        // both the tracker and analytics untouched.
        if (shown) {
            tracker.record(placement);
            AdAnalytics.track(activity, appId, appKey, network, zone, placement);
        }
    }

    /**
     * Loads an ad that shows itself as soon as it arrives.
     */
    void loadAndShowOnce(Activity activity) {
        switch (network) {
            case "facebook":
                facebookAd = new InterstitialAd(activity, placementId);
                // This listener receives the ad itself rather than this manager, so it cannot
                // reach this manager's tracker.
                facebookAd.setAdListener(new FacebookInterstitialShower(facebookAd));
                facebookAd.loadAd();
                break;
            case "startapp":
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd(new StartAppInterstitialListener(startAppAd));
                break;
        }
    }
}
