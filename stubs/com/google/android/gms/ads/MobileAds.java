/*
 * Stand-in for the Mobile Ads SDK's entry point. No ad service is reached: initialize only marks
 * the SDK as started and setAppVolume keeps the volume that ads would play at.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;
    private static float appVolume = 1f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
