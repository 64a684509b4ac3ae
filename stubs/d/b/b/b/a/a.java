// Stand-in for the ad SDK's ad error, which no registry serves.
package d.b.b.b.a;

public class a {
}
