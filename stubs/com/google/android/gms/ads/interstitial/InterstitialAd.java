// Stand-in for the ad SDK's interstitial ad, which no registry serves: it serves no ad, so every
// load reports failure and a tapped story opens at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Loads an interstitial for the ad unit; the stand-in reports that none could be loaded. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails at once on the caller's thread; the SDK loads over the network and calls back
        // later.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
