/*
 * Shows the held StartAppAd as soon as StartApp reports that an ad was received. Failures are
 * ignored, and nothing reaches AdManager or its tracker.
 */
package native_.util;

import com.startapp.android.publish.adsCommon.StartAppAd;

class StartAppInterstitialListener implements com.startapp.android.publish.adsCommon.adListeners.AdEventListener {

    private final StartAppAd ad;

    StartAppInterstitialListener(com.startapp.android.publish.adsCommon.StartAppAd ad) {
        this.ad = ad;
    }

    @Override
    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
        // The call uses this.ad because the callback parameter has the same name and shadows the
        // field.
        this.ad.showAd();
    }

    @Override
    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

    }

}
