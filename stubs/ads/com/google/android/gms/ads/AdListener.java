/*
 * Stand-in for Google Mobile Ads' AdListener: ads are a service that is not rebuilt here, and
 * the stand-in InterstitialAd never loads one, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
