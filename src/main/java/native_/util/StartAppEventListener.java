/*
 * Loads and then immediately shows a StartApp ad. When an ad arrives, this notifies AdManager's
 * shared listener and shows manager.startAppAd with the display listener passed in, which then
 * receives the hide and click callbacks. It also records the placement in manager.tracker and
 * sends analytics with the activity and the manager's ids, tag, zone and placement. A failed load
 * reports the error and resets the tracker.
 */
package native_.util;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppEventListener implements AdEventListener {


    final AdManager manager;
    private final AdDisplayListener displayListener;
    private final Activity activity;


    StartAppEventListener(AdManager manager, AdDisplayListener displayListener, Activity activity) {
        this.manager=manager;
        this.displayListener = displayListener;
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));



        manager.startAppAd.showAd(displayListener);
        manager.tracker.record(AdManager.getPlacement(manager));

        AdAnalytics.track(activity, manager.appId,manager.appKey,AdManager.getTag(manager),manager.zone,AdManager.getPlacement(manager));

        // Any nonzero AdConstants.resultCode flips the static AdManager.toggle after each shown
        // ad, and a zero code leaves it unchanged. The flag is shared, so flipping it changes for
        // every listener whether the shared listener is null-checked.
        if(AdConstants.resultCode != 0) AdManager.toggle = !AdManager.toggle;

    }

    @Override
    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

        if(AdManager.toggle) AdManager.getListener().onError(AdManager.getAdId(manager),ad.getErrorMessage());
        else if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),ad.getErrorMessage());

        manager.tracker.reset();
    }
}
