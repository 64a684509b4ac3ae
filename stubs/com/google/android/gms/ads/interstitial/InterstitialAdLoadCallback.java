// Stand-in for the ad SDK's interstitial load callback, which no registry serves.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The load failed. */
    public abstract void onAdFailedToLoad(LoadAdError loadAdError);

    /** The load succeeded. */
    public abstract void onAdLoaded(InterstitialAd interstitial);
}
