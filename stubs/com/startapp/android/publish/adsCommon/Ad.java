package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's Ad: any ad that a listener hears of.
 */
public interface Ad {
    String getErrorMessage();
}
