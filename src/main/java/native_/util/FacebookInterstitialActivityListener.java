/*
 * Bridges a Facebook interstitial's callbacks to AdManager's shared listener and shows the ad as
 * soon as it loads. Each callback reports to AdManager.getListener() using the ad id AdManager
 * derives from the held manager. A load records the placement in manager.tracker and sends
 * analytics with the activity and the manager's app id, key, tag, zone and placement. Dismissal,
 * error and click reset the tracker instead.
 */
package native_.util;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialActivityListener implements InterstitialAdListener {

    private final Activity activity;
    final AdManager manager;

    FacebookInterstitialActivityListener(AdManager manager, Activity activity) {

        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        // When AdManager.toggle is set, the listener is called with no null check; otherwise it is
        // called only when it is non-null. The same two-branch pattern recurs in every callback
        // below.
        if(AdManager.toggle) AdManager.getListener().onDismissed(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onDismissed(AdManager.getAdId(manager));

        manager.tracker.reset();
        AdAnalytics.track();

    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        if(AdManager.toggle) AdManager.getListener().onError(AdManager.getAdId(manager),adError.getErrorMessage());
        else if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),adError.getErrorMessage());
        System.out.println(adError.getErrorMessage());
        manager.tracker.reset();

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));

        // The ad is shown from inside the load callback, so manager.facebookAd must be the same ad
        // this listener was registered on.
        manager.facebookAd.show();
        manager.tracker.record(AdManager.getPlacement(manager));

        AdAnalytics.track(activity, manager.appId,manager.appKey,AdManager.getTag(manager),manager.zone,AdManager.getPlacement(manager));

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        manager.tracker.reset();
        AdAnalytics.track();
    }

}
