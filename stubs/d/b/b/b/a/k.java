// Stand-in for the ad SDK's load error, which no registry serves.
package d.b.b.b.a;

public class k {
}
