/*
 * Relays StartApp load results to AdManager's shared listener under the manager's ad id without
 * showing the ad. A successful receive reports onLoaded. A failure reports onError with the Ad's
 * own error message and resets manager.tracker.
 */
package native_.util;

class StartAppEventForwarder implements com.startapp.android.publish.adsCommon.adListeners.AdEventListener {


    final AdManager manager;


    StartAppEventForwarder(AdManager manager) {
        this.manager=manager;
    }

    @Override
    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

        // With AdManager.toggle set, the listener is called unguarded; otherwise it is called only
        // when non-null.
        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));

    }

    @Override
    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
        if(AdManager.toggle) AdManager.getListener().onError(AdManager.getAdId(manager),ad.getErrorMessage());
        else if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),ad.getErrorMessage());

        manager.tracker.reset();
    }
}
