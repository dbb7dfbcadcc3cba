/*
 * Stand-in for the Mobile Ads SDK's interstitial load callback, each event doing nothing unless
 * overridden. The stand-in InterstitialAd only ever reports onAdLoaded.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
