/*
 * Shows a Unity Ads placement once it becomes ready. Each ready callback reports onLoaded, and
 * when the show condition holds it shows AdManager.getPlacementId(manager) on the activity, sets
 * manager.unityShown, records the placement in manager.tracker and sends analytics. A finish
 * reports dismissal, resets the tracker and calls the no-argument AdAnalytics.track(). Errors are
 * reported but leave the tracker alone.
 */
package native_.util;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsShowListener implements IUnityAdsListener{

    private final Activity activity;
    final AdManager manager;


    UnityAdsShowListener(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;

    }

    @Override
    public void onUnityAdsReady(String zoneId) {

        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));

        // show only once, as soon as an ad is ready
        if(AdManager.toggle ? !UnityAds.isReady() : (UnityAds.isReady() && !manager.unityShown)){
            // With toggle unset, the show runs only while UnityAds.isReady() is true and
            // unityShown is false. Because nothing in this class clears unityShown, later ready
            // callbacks show nothing more. With toggle set, the branch runs only when isReady() is
            // false.
            UnityAds.show(activity, AdManager.getPlacementId(manager));
            manager.unityShown = true;
            manager.tracker.record(AdManager.getPlacement(manager));

            AdAnalytics.track(activity, manager.appId,manager.appKey,AdManager.getTag(manager),manager.zone,AdManager.getPlacement(manager));
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {

    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

        // Unlike the other callbacks, finish and error here always null-check the shared listener,
        // whatever AdManager.toggle holds.
        if (AdManager.getListener() != null) AdManager.getListener().onDismissed(AdManager.getAdId(manager));
        manager.tracker.reset();
        AdAnalytics.track();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),error+message);

    }
}
