// Stand-in for the ad SDK's ad request and its builder, which no registry serves.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        /**
         * This builder takes no settings, unlike the SDK's.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
