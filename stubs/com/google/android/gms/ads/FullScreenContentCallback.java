// Stand-in for the ad SDK's full-screen content callback, which no registry serves.
package com.google.android.gms.ads;

/**
 * Abstract methods here; the SDK's have empty defaults.
 */
public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public abstract void onAdDismissedFullScreenContent();

    /** The ad failed to show. */
    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    /** The ad was shown. */
    public abstract void onAdShowedFullScreenContent();
}
