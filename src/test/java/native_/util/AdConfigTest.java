/*
 * Drives the ad layer under Robolectric with stubbed Facebook, StartApp and Unity SDKs, which
 * deliver their load callbacks as tasks posted to the main looper, so a test must idle the looper
 * through settle before a loaded ad can show. Every test starts from empty static state in
 * AdConfig: settings null and the managers cache empty. After that, AdConfig.manager fills the
 * settings and caches one AdManager per ad name. Results are read from the stub ads' isShown, from
 * the manager's tracker placement, and from the impression lines that the AdAnalytics stub logs.
 */
package native_.util;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.galdedex.keyboard.apple.MainActivity;
import com.galdedex.keyboard.apple.SettingsActivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private Activity activity;

    /**
     * AdConfig keeps settings and managers in static fields, so without this reset one test's
     * overrides and cached managers would carry into the next test.
     */
    @Before
    public void shippedSettings() {
        AdConfig.settings = null;
        AdConfig.managers.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void settle() {
        // Runs the tasks posted to the main looper, which is the point at which the stubbed SDKs
        // report a finished load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves the ad "test" through the given network. */
    private AdManager serve(String network) {
        // The first call fills AdConfig.settings. The overrides are then written into that
        // Properties object, and the cache is cleared so that the second call builds a new manager
        // from the overridden network and ids.
        AdConfig.manager("test", activity);
        Properties settings = AdConfig.settings;
        settings.setProperty("test.network", network);
        settings.setProperty("test.placement", "test_place");
        settings.setProperty("test.placementId", "test_id");
        AdConfig.managers.clear();
        return AdConfig.manager("test", activity);
    }

    private static int impressions() {
        return (int) ShadowLog.getLogsForTag("AdAnalytics").stream().filter(l -> l.msg.startsWith("impression ")).count();
    }

    private static boolean shown(AdManager manager) {
        // Picks the check by which SDK object the manager holds. A Unity manager holds neither,
        // and because a successful Unity show clears the stub's ready placement, "not ready" is
        // taken to mean shown.
        return manager.facebookAd != null ? manager.facebookAd.isShown()
                : manager.startAppAd != null ? manager.startAppAd.isShown() : !UnityAds.isReady();
    }

    @Test
    public void theScreensShowTheirAdsAndBackRunsTheBackPressAd() {
        // Runs any AsyncTask synchronously on the calling thread, so such tasks started during
        // activity setup finish before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Launching MainActivity is expected to have shown the ad named startapp, with main_screen
        // as its tracked placement.
        AdManager startapp = AdConfig.managers.get("startapp");
        assertTrue(startapp.startAppAd.isShown());
        assertEquals("main_screen", startapp.tracker.placement);
        // The back-press ad shows only after its Facebook load has been delivered, hence the
        // second settle.
        main.onBackPressed();
        settle();
        assertTrue(AdConfig.managers.get(AdConfig.BACK_PRESS).facebookAd.isShown());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        AdManager about = AdConfig.managers.get("about_click");
        // The about ad is set up on launch but not shown, so its placement stays unset until item
        // 7 is clicked.
        assertNull(about.tracker.placement);
        settings.onItemClicked(7);
        assertEquals("about", about.tracker.placement);
        // Dropping the cached back-press manager makes the settings screen build a new one, so the
        // check below cannot pass on the ad that was already shown from MainActivity.
        AdConfig.managers.remove(AdConfig.BACK_PRESS);
        settings.onBackPressed();
        settle();
        assertTrue(AdConfig.managers.get(AdConfig.BACK_PRESS).facebookAd.isShown());
    }

    @Test
    public void eachNetworkLoadsAndShowsThenLoadsAndLaterShows() {
        // Each network goes through two paths. With loadAndShowAds, the ad shows as soon as the
        // load lands. With loadAds, the ad shows only on the later showAds call. Each path must
        // set the placement and add exactly one impression line.
        for (String network : new String[]{"facebook", "startapp", "unity"}) {
            AdManager manager = serve(network);
            int before = impressions();
            AdConfig.loadAndShowAds("test", activity);
            settle();
            assertTrue(network, shown(manager));
            assertEquals(network, "test_place", manager.tracker.placement);
            assertEquals(network, before + 1, impressions());

            // serve clears the cache, so this is a new manager whose ad has neither loaded nor
            // shown yet.
            manager = serve(network);
            AdConfig.loadAds("test", activity);
            settle();
            assertFalse(network, shown(manager));
            assertNull(network, manager.tracker.placement);
            AdConfig.showAds("test", activity);
            assertTrue(network, shown(manager));
            assertEquals(network, "test_place", manager.tracker.placement);
            assertEquals(network, before + 2, impressions());
        }
    }

    @Test
    public void theBackPressAdShowsOnEitherNetwork() {
        // Only the network setting is overridden here, so the back-press ad keeps the placement
        // settings that AdConfig loaded.
        for (String network : new String[]{"facebook", "startapp"}) {
            AdConfig.manager(AdConfig.BACK_PRESS, activity);
            AdConfig.settings.setProperty(AdConfig.BACK_PRESS + ".network", network);
            AdConfig.managers.clear();
            AdConfig.onBackPress(activity);
            AdManager manager = AdConfig.managers.get(AdConfig.BACK_PRESS);
            // onBackPress only starts the load; the show waits for the load callback, which
            // arrives during settle.
            assertFalse(network, shown(manager));
            settle();
            assertTrue(network, shown(manager));
        }
    }

    @Test
    public void showingBeforeTheLoadHasComeShowsNothing() {
        AdManager manager = serve("startapp");
        // Without a settle the StartApp load has not been delivered, so showAds finds no loaded ad
        // and records no placement.
        AdConfig.loadAds("test", activity);
        AdConfig.showAds("test", activity);
        assertFalse(manager.startAppAd.isShown());
        assertNull(manager.tracker.placement);
    }

    /** Records a placement, fires the event, and tells whether the tracker was reset. */
    private static boolean resets(AdManager manager, Runnable event) {
        // Each case starts from a recorded placement, so that a reset shows up as null.
        manager.tracker.record("on_screen");
        event.run();
        return manager.tracker.placement == null;
    }

    @Test
    public void listenersEndTheImpressionOnDismissClickAndLoadErrors() {
        // One Facebook manager serves every listener here because only its tracker is checked.
        // Dismiss, click and load-failure events, and the StartApp and Facebook error callbacks,
        // must reset it; load, display and Unity error events must keep it.
        AdManager m = serve("facebook");
        AdError error = new AdError("no fill");
        Ad failed = () -> "no fill";
        FacebookInterstitialActivityListener fbShow = new FacebookInterstitialActivityListener(m, activity);
        FacebookInterstitialEventListener fbLoad = new FacebookInterstitialEventListener(m);
        StartAppDisplayListener display = new StartAppDisplayListener(m);
        StartAppEventForwarder saLoad = new StartAppEventForwarder(m);
        StartAppEventListener saShow = new StartAppEventListener(m, display, activity);
        UnityAdsEventListener unityLoad = new UnityAdsEventListener(m);
        UnityAdsShowListener unityShow = new UnityAdsShowListener(m, activity);

        assertTrue(resets(m, () -> fbShow.onInterstitialDismissed(null)));
        assertTrue(resets(m, () -> fbShow.onAdClicked(null)));
        assertTrue(resets(m, () -> fbShow.onError(null, error)));
        assertTrue(resets(m, () -> fbLoad.onInterstitialDismissed(null)));
        assertTrue(resets(m, () -> fbLoad.onAdClicked(null)));
        assertTrue(resets(m, () -> fbLoad.onError(null, error)));
        assertFalse(resets(m, () -> fbLoad.onAdLoaded(null)));
        assertTrue(resets(m, () -> display.adHidden(null)));
        assertTrue(resets(m, () -> display.adClicked(null)));
        assertFalse(resets(m, () -> display.adDisplayed(null)));
        assertTrue(resets(m, () -> saLoad.onFailedToReceiveAd(failed)));
        assertFalse(resets(m, () -> saLoad.onReceiveAd(null)));
        assertTrue(resets(m, () -> saShow.onFailedToReceiveAd(failed)));
        assertTrue(resets(m, () -> unityLoad.onUnityAdsFinish("test_id", UnityAds.FinishState.SKIPPED)));
        assertFalse(resets(m, () -> unityLoad.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "no fill")));
        assertFalse(resets(m, () -> unityLoad.onUnityAdsReady("test_id")));
        assertTrue(resets(m, () -> unityShow.onUnityAdsFinish("test_id", UnityAds.FinishState.COMPLETED)));
        assertFalse(resets(m, () -> unityShow.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "no fill")));
        // After all of these events, AdManager.toggle is expected to be left false.
        assertFalse(AdManager.toggle);
    }

    @Test
    public void theUnityShowListenerShowsOnlyOnce() {
        // After the first Unity ad has shown, a later ready callback for the same placement must
        // not show it again: the ad stays ready, no placement is recorded, and no impression is
        // logged.
        AdManager manager = serve("unity");
        AdConfig.loadAndShowAds("test", activity);
        settle();
        int before = impressions();
        // Clears the placement left by the first show, so that a second show would appear as a new
        // value.
        manager.tracker.reset();
        UnityAds.load("test_id");
        settle();
        assertTrue(UnityAds.isReady());
        assertNull(manager.tracker.placement);
        assertEquals(before, impressions());
    }

    @Test
    public void theShowersIgnoreFailures() {
        com.facebook.ads.InterstitialAd facebook = new com.facebook.ads.InterstitialAd(activity, "test_id");
        new FacebookInterstitialShower(facebook).onError(facebook, new AdError("no fill"));
        assertFalse(facebook.isShown());
        com.startapp.android.publish.adsCommon.StartAppAd startApp =
                new com.startapp.android.publish.adsCommon.StartAppAd(activity);
        new StartAppInterstitialListener(startApp).onFailedToReceiveAd(() -> "no fill");
        assertFalse(startApp.isShown());
    }
}
