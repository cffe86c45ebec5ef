/*
 * Forwards Facebook interstitial load, dismiss, error and click events to AdManager's shared
 * listener, keyed by the ad id AdManager derives from the held manager, without showing the ad
 * itself. Dismissal, error and click reset manager.tracker. Dismissal and click also call the
 * no-argument AdAnalytics.track().
 */
package native_.util;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialEventListener implements InterstitialAdListener {


    final AdManager manager;

    FacebookInterstitialEventListener(AdManager manager) {
        this.manager=manager;
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        if(AdManager.toggle) AdManager.getListener().onError(AdManager.getAdId(manager),adError.getErrorMessage());
        else if (AdManager.getListener() != null) AdManager.getListener().onError(AdManager.getAdId(manager),adError.getErrorMessage());

        manager.tracker.reset();
    }

    /**
     * Unlike the activity-bound listener, a load here neither shows the ad nor records the
     * placement in the tracker, so the ad stays loaded until something else displays it.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

        if(AdManager.toggle) AdManager.getListener().onLoaded(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onLoaded(AdManager.getAdId(manager));

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

        manager.tracker.reset();
        AdAnalytics.track();
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        if(AdManager.toggle) AdManager.getListener().onDismissed(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onDismissed(AdManager.getAdId(manager));

        manager.tracker.reset();
        AdAnalytics.track();
    }
}
