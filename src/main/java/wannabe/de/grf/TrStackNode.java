/*
 * A linked node holding a transform that starts as the identity.
 */
package wannabe.de.grf;

public class TrStackNode {
    public TrStackNode next;
    public Transformd transform;

    public TrStackNode() {
        transform = new Transformd();
    }
}
