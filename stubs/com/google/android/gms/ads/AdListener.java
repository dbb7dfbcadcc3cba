/*
 * Stand-in for the Mobile Ads SDK's banner listener: the events an AdView reports, each doing
 * nothing unless overridden. The stand-in AdView only ever reports onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
