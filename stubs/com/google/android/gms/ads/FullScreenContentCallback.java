/*
 * Stand-in for the Mobile Ads SDK's full-screen callback: the events of a shown interstitial, each
 * doing nothing unless overridden. The stand-in InterstitialAd reports only the dismissal.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
