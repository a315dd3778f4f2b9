package wannabe.de.grf;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Keeps a matrix and its inverse side by side. Operations that change one also change the other,
 * so getMInv stays the inverse of getMDir.
 */
public class Transformd {

    protected Matrix4f mDir;
    protected Matrix4f mInv;

    //Creates and initializes a transformation that is the identity
    public Transformd() {
        mDir = new Matrix4f(1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1);
        mInv = new Matrix4f(1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1);
    }

    //Creates and initializes a transformation using the matrices provided
    public Transformd(Matrix4f mtx, Matrix4f inv) {
        // Stores the references as given. The caller must pass an inv that is the inverse of mtx.
        mDir = mtx;
        mInv = inv;
    }

    //Multiply the vector (in place) by this transformation, as a point: the row v·mDir with
    // w = 1, so the translation in row 3 applies.
    public void mul(Vector3f v) {
        Matrix4f t = new Matrix4f();
        t.transpose(mDir);
        Point3f p = new Point3f(v);
        t.transform(p);
        v.set(p);
    }

    //Multiply this transformation by tf (in place).
    public void mul(Transformd tf) {
        // The inverse of A·B is B⁻¹·A⁻¹, so the new inverse is tf's inverse times this inverse, in
        // that order.
        mDir.mul(tf.getMDir());
        Matrix4f matrix = new Matrix4f(tf.getMInv());
        matrix.mul(mInv);
        mInv = matrix;
    }

    //multiply this transformation by another - \f$M_1\cdot M_2\f$ where
    // \f$M_1\f$ = this and \f$M_2\f$ = tf.
    public Transformd multiplyBy(Transformd tf) {
        // Returns this same instance after mul, so the receiver is changed as well.
        Transformd mtx = this;
        mtx.mul(tf);
        return mtx;
    }

    //get the inverse of this transformation (does not alter this
    // transformation and creates the new transformation as a result.)
    public Transformd inverse() {
        // Swaps copies of the two matrices, so the new object shares no matrix with this one.
        return new Transformd(new Matrix4f(mInv), new Matrix4f(mDir));
    }

    /**
     * Applies the upper-left 3×3 of the inverse matrix, ignoring translation, then normalizes the
     * result to unit length.
     */
    Vector3f normalVector(Vector3f v) {
        float vals[] = new float[3];
        for (int i = 0; i < 3; i++) {
            vals[i] = 0;
            vals[i] += v.x * mInv.getElement(i, 0);
            vals[i] += v.y * mInv.getElement(i, 1);
            vals[i] += v.z * mInv.getElement(i, 2);
        }
        Vector3f result = new Vector3f(vals[0], vals[1], vals[2]);
        result.normalize();
        return result;
    }

    public Matrix4f getMDir() {
        return mDir;
    }

    public Matrix4f getMInv() {
        return mInv;
    }

    public String toString() {
        String s = " ------------------------------\n" + mDir;
        s += " ------------------------------\n";
        return s;
    }

}
