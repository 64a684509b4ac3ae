// Stand-in for the ad SDK's ad request and its builder, which no registry serves.
package d.b.b.b.a;

public class e_2 {

    public e_2(a builder) {
    }

    public static class a {
    }
}
