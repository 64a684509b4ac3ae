// Stand-in for the ad SDK's load error, which no registry serves.
package com.google.android.gms.ads;

/**
 * Does not extend AdError here, unlike the SDK's.
 */
public class LoadAdError {
}
