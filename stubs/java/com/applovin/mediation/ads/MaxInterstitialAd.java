package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * Stand-in for AppLovin MAX's interstitial: no ad is fetched or shown. It is ready only after
 * {@link #loadAd()}, and {@link #showAd()} uses the load up.
 */
public class MaxInterstitialAd {
    public final String adUnitId;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}
