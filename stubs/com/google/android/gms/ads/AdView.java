// Stand-in for the ad SDK's banner view, which no registry serves: it serves no ad, so the banner
// stays hidden and its listener is never told of a load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request; the stand-in has none to load. */
    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped here; the SDK's AdView keeps and calls it.
     */
    public void setAdListener(AdListener listener) {
    }
}
