/*
 * Shows the held InterstitialAd the moment Facebook reports it loaded, and ignores every other
 * callback, so nothing is reported to AdManager or tracked.
 */
package native_.util;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialShower implements InterstitialAdListener {

    private final InterstitialAd interstitialAd;


    FacebookInterstitialShower(InterstitialAd ad) {
        this.interstitialAd = ad;
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // This shows the ad passed to the constructor, not the callback's argument, so the two
        // should be the same instance.
        this.interstitialAd.show();
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }
}
