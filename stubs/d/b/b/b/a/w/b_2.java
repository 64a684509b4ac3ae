// Stand-in for the ad SDK's interstitial load callback, which no registry serves.
package d.b.b.b.a.w;

import d.b.b.b.a.k;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(k loadAdError);

    /** The load succeeded. */
    public abstract void b(a interstitial);
}
