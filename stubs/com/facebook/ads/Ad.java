package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: any ad that a listener hears of.
 */
public interface Ad {
}
