/*
 * Handles StartApp display callbacks for an ad that is already on screen. Hiding notifies
 * AdManager's shared listener of dismissal. Hiding and clicking both reset manager.tracker and
 * call the no-argument AdAnalytics.track(). Display and not-displayed events are ignored.
 */
package native_.util;

class StartAppDisplayListener implements com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener {

    final AdManager manager;


    StartAppDisplayListener(AdManager manager) {
        this.manager=manager;
    }

    @Override
    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
        if(AdManager.toggle) AdManager.getListener().onDismissed(AdManager.getAdId(manager));
        else if (AdManager.getListener() != null) AdManager.getListener().onDismissed(AdManager.getAdId(manager));

        manager.tracker.reset();
        AdAnalytics.track();
    }

    @Override
    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

    }

    /**
     * A click resets the tracker without notifying the shared listener.
     */
    @Override
    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

        manager.tracker.reset();
        AdAnalytics.track();
    }

    @Override
    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

    }
}
