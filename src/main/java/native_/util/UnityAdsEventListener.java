/*
 * Forwards Unity Ads readiness, finish and error events to AdManager's shared listener under the
 * manager's ad id without showing anything. A finish, whatever its FinishState, resets
 * manager.tracker and calls the no-argument AdAnalytics.track(). The start event is ignored.
 */
package native_.util;

import com.unity3d.ads.UnityAds;

class UnityAdsEventListener implements com.unity3d.ads.IUnityAdsListener {


    final AdManager manager;


    UnityAdsEventListener(AdManager manager) {
        this.manager=manager;
    }


    @Override
    public void onUnityAdsReady(String placementId) {
        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if(AdManager.toggle) AdManager.getListener().onDismissed(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onDismissed(AdManager.getAdId(manager));

        manager.tracker.reset();
        AdAnalytics.track();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The message is the error's string form followed directly by the text, with no separator.
        // An error leaves the tracker unchanged.
        if(AdManager.toggle) AdManager.getListener().onError(AdManager.getAdId(manager),error+message);
        else if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),error+message);

    }

}
