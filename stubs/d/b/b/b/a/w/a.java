// Stand-in for the ad SDK's interstitial ad, which no registry serves: it serves no ad, so every
// load reports failure and a tapped story opens at once.
package d.b.b.b.a.w;

import android.app.Activity;
import android.content.Context;

import d.b.b.b.a.e_2;
import d.b.b.b.a.j;
import d.b.b.b.a.k;

public abstract class a {

    /** Loads an interstitial for the ad unit; the stand-in reports that none could be loaded. */
    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        callback.a(new k());
    }

    /** Shows the ad over the activity. */
    public abstract void d(Activity activity);

    public abstract void b(j callback);
}
