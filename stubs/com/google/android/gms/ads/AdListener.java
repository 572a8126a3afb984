/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not rebuilt
 * here: the listener of a banner.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
