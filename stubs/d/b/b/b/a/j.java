// Stand-in for the ad SDK's full-screen content callback, which no registry serves.
package d.b.b.b.a;

public abstract class j {

    /** The ad was dismissed. */
    public abstract void a();

    /** The ad failed to show. */
    public abstract void b(a adError);

    /** The ad was shown. */
    public abstract void c();
}
