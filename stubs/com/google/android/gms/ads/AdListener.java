// Stand-in for the ad SDK's banner listener, which no registry serves; the stand-in banner never
// calls it.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the SDK's also has failure callbacks.
 */
public abstract class AdListener {

    /** Called when the banner has loaded an ad. */
    public void onAdLoaded() {
    }
}
