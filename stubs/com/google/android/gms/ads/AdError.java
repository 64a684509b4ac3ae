// Stand-in for the ad SDK's ad error, which no registry serves.
package com.google.android.gms.ads;

/**
 * Empty here, unlike the SDK's, which has a code and message.
 */
public class AdError {
}
