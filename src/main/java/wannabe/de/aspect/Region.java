/*
 * Per-node data: v1 is the estimated integral, v2 is size²·M, probability is v1/v2, and M is the
 * clamped maximum.
 */
package wannabe.de.aspect;

public class Region {
    public SampleQuadtreeNode node;
    public float v1;
    public float v2;
    public float probability;
    public float M;
}
