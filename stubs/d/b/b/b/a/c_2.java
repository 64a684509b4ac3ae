// Stand-in for the ad SDK's banner listener, which no registry serves; the stand-in banner never
// calls it.
package d.b.b.b.a;

public abstract class c_2 {

    /** Called when the banner has loaded an ad. */
    public void e() {
    }
}
