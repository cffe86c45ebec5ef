package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for StartApp's StartAppAd. Nothing reaches a network: a load answers its listener on
 * the main thread, and a show of a loaded ad tells the display listener that it was displayed.
 */
public class StartAppAd implements Ad {
    private boolean loaded;
    private boolean shown;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onReceiveAd(this);
        });
    }

    public boolean showAd() {
        return showAd(null);
    }

    public boolean showAd(AdDisplayListener listener) {
        shown = loaded;
        loaded = false;
        if (listener != null) {
            if (shown) {
                listener.adDisplayed(this);
            } else {
                listener.adNotDisplayed(this);
            }
        }
        return shown;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
