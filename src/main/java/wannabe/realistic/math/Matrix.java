/*
 * Holds a 4x4 matrix of doubles in a flat 16-element array in row-major order, with entry (row,
 * col) at index row*4+col. The geometric builders (translate, rotate_*, scale and set from three
 * vectors) reset the matrix to identity and then overwrite entries, so they replace the contents
 * rather than combine with them. Transforms are combined with matrix_multiply, which returns a new
 * matrix and leaves both operands unchanged. Translation sits in column 3, so matrices are applied
 * with vec_postmultiply to column vectors whose fourth component is 1.
 */
package wannabe.realistic.math;

public class Matrix {

   /** ===================================
    *                              |00 01 02 03|
    * matrix 4x4 order as              |04 05 06 07|
    *                                          |08 09 10 11|
    *                              |12 13 14 15|
    *
    * =================================== */

   private double[] elm=new double[16];

   //----------------------------------------------
   public Matrix() {
      // Every allocating method (matrix_multiply, add, scalar_multiply, transpose) starts from
      // this identity and then writes all 16 entries.
      identity();
   }
   public Matrix( Matrix a ) {
      set( a );
   }
   //----------------------------------------------------------------------------------

   public void set( Matrix a ) {
      for(int i=0;i<16;i++) elm[i] = a.elm[i];
   }

   public void set( Vector4D a, Vector4D b, Vector4D c) {
      // Makes a, b and c the first three rows, using only their first three components, with
      // bottom row 0,0,0,1. Through vec_postmultiply this gives (a·v, b·v, c·v, w), which
      // expresses v against the three vectors as axes.
      elm[0]=a.elm[0];  elm[1]=a.elm[1];  elm[2]=a.elm[2];  elm[3]=0.0;
      elm[4]=b.elm[0];  elm[5]=b.elm[1];  elm[6]=b.elm[2];  elm[7]=0.0;
      elm[8]=c.elm[0];  elm[9]=c.elm[1]; elm[10]=c.elm[2]; elm[11]=0.0;
      elm[12] = elm[13] = elm[14] = 0.0; elm[15]=1.0;
   }

   /**
    * Row-major raw access: index 6 is row 1, column 2. Indices outside 0..15 throw
    * ArrayIndexOutOfBoundsException.
    */
   public void set(int i,double a) {elm[i] = a;}
   public double get(int i) {return elm[i];}

   public void print() {
      for(int j=0;j<4;j++) {
         System.out.print("(");
         for(int i=0;i<4;i++) {
            System.out.print(elm[j*4+i]);
            if(i<3) System.out.print(", ");
         }
         System.out.println(")");
      }
   }
   //----------------------------------------------------------------------------------

   //--------- INIT-MATRIX

   public void identity() {// 1's on main diagonal; 0's elsewhere
      for(int i=0;i<16;i++) elm[i] = 0;
      elm[0] = 1; elm[5] = 1; elm[10] = 1; elm[15] = 1;
   }
   //--------- VECTOR x MATRIX

   public Vector4D vec_premultiply( Vector4D b ) {// a=b*M
      // Treats b as a row vector, so component j of the result is b dotted with column j. This
      // equals vec_postmultiply on the transposed matrix.
      return new Vector4D(
                 b.elm[0]*elm[0]+b.elm[1]*elm[4]+b.elm[2]*elm[8]+b.elm[3]*elm[12],
                 b.elm[0]*elm[1]+b.elm[1]*elm[5]+b.elm[2]*elm[9]+b.elm[3]*elm[13],
                 b.elm[0]*elm[2]+b.elm[1]*elm[6]+b.elm[2]*elm[10]+b.elm[3]*elm[14],
                 b.elm[0]*elm[3]+b.elm[1]*elm[7]+b.elm[2]*elm[11]+b.elm[3]*elm[15]);
   }

   public Vector4D vec_postmultiply( Vector4D accum) {// a=M*accum
      // Treats accum as a column vector, so component i of the result is row i dotted with accum.
      // Example: after translate(2,0,0), the point (1,1,1,1) becomes (3,1,1,1); a fourth component
      // of 0 ignores the offset.
      return new Vector4D(
                 accum.elm[0]*elm[0]+accum.elm[1]*elm[1]+accum.elm[2]*elm[2]+accum.elm[3]*elm[3],
                 accum.elm[0]*elm[4]+accum.elm[1]*elm[5]+accum.elm[2]*elm[6]+accum.elm[3]*elm[7],
                 accum.elm[0]*elm[8]+accum.elm[1]*elm[9]+accum.elm[2]*elm[10]+accum.elm[3]*elm[11],
                 accum.elm[0]*elm[12]+accum.elm[1]*elm[13]+accum.elm[2]*elm[14]+accum.elm[3]*elm[15]);
   }

   //--------- MATRIX x MATRIX

   public Matrix matrix_multiply( Matrix n ) {// returns this*n
      // Entry (r,c) is row r of this dotted with column c of n. Results go into a fresh matrix, so
      // passing this as n still reads unchanged operands. For a.matrix_multiply(b) used with
      // vec_postmultiply, b is applied first.
      Matrix b= new Matrix();
      b.elm[0]=elm[0]*n.elm[0]+elm[1]*n.elm[4]+elm[2]*n.elm[8]+elm[3]*n.elm[12];
      b.elm[1]=elm[0]*n.elm[1]+elm[1]*n.elm[5]+elm[2]*n.elm[9]+elm[3]*n.elm[13];
      b.elm[2]=elm[0]*n.elm[2]+elm[1]*n.elm[6]+elm[2]*n.elm[10]+elm[3]*n.elm[14];
      b.elm[3]=elm[0]*n.elm[3]+elm[1]*n.elm[7]+elm[2]*n.elm[11]+elm[3]*n.elm[15];
      //---
      b.elm[4]=elm[4]*n.elm[0]+elm[5]*n.elm[4]+elm[6]*n.elm[8]+elm[7]*n.elm[12];
      b.elm[5]=elm[4]*n.elm[1]+elm[5]*n.elm[5]+elm[6]*n.elm[9]+elm[7]*n.elm[13];
      b.elm[6]=elm[4]*n.elm[2]+elm[5]*n.elm[6]+elm[6]*n.elm[10]+elm[7]*n.elm[14];
      b.elm[7]=elm[4]*n.elm[3]+elm[5]*n.elm[7]+elm[6]*n.elm[11]+elm[7]*n.elm[15];
      //---
      b.elm[8]=elm[8]*n.elm[0]+elm[9]*n.elm[4]+elm[10]*n.elm[8]+elm[11]*n.elm[12];
      b.elm[9]=elm[8]*n.elm[1]+elm[9]*n.elm[5]+elm[10]*n.elm[9]+elm[11]*n.elm[13];
      b.elm[10]=elm[8]*n.elm[2]+elm[9]*n.elm[6]+elm[10]*n.elm[10]+elm[11]*n.elm[14];
      b.elm[11]=elm[8]*n.elm[3]+elm[9]*n.elm[7]+elm[10]*n.elm[11]+elm[11]*n.elm[15];
      //---
      b.elm[12]=elm[12]*n.elm[0]+elm[13]*n.elm[4]+elm[14]*n.elm[8]+elm[15]*n.elm[12];
      b.elm[13]=elm[12]*n.elm[1]+elm[13]*n.elm[5]+elm[14]*n.elm[9]+elm[15]*n.elm[13];
      b.elm[14]=elm[12]*n.elm[2]+elm[13]*n.elm[6]+elm[14]*n.elm[10]+elm[15]*n.elm[14];
      b.elm[15]=elm[12]*n.elm[3]+elm[13]*n.elm[7]+elm[14]*n.elm[11]+elm[15]*n.elm[15];
      return b;
   }

   public Matrix add(Matrix n ) {
      Matrix b= new Matrix();
      for(int i=0;i<16;i++) b.elm[i]=elm[i]+n.elm[i];
      return b;
   }

   public Matrix scalar_multiply(double k ) {
      Matrix n= new Matrix();
      for(int i=0;i<16;i++)   n.elm[i]=k*elm[i];
      return n;
   }

   public Matrix transpose() {
      Matrix n= new Matrix();
      n.elm[0] = elm[0]; n.elm[1] = elm[4]; n.elm[2] = elm[8]; n.elm[3] = elm[12];
      n.elm[4] = elm[1]; n.elm[5] = elm[5]; n.elm[6] = elm[9]; n.elm[7] = elm[13];
      n.elm[8] = elm[2]; n.elm[9] = elm[6]; n.elm[10]= elm[10]; n.elm[11]= elm[14];
      n.elm[12] = elm[3]; n.elm[13] = elm[7]; n.elm[14] = elm[11]; n.elm[15] = elm[15];
      return n;
   }

   //--------- GEOMETRIC-MATRICES

   public void translate( double x, double y, double z) {
      // Resetting to identity discards earlier contents, so calling translate on a rotation matrix
      // replaces the rotation.
      identity();
      elm[3] = x; elm[7] = y; elm[11] = z;
   }

   public void translate( Vector4D a) {
      identity();
      elm[3] = a.elm[0]; elm[7] = a.elm[1]; elm[11] = a.elm[2];
   }

   public void rotate_x( double theta ) {
      identity();
      // elm[9] and elm[10] are copied from elm[6] and elm[5], so those two must be written first.
      elm[5] = Math.cos(theta); elm[6] = -Math.sin(theta);// elm[5]=elm[10]=cos(th); elm[6]=-elm[9]=-sen(th);
      elm[9] = -elm[6]; elm[10] = elm[5];
   }

   public void rotate_y( double theta ) {
      identity();
      // Example with vec_postmultiply: rotate_y(π/2) sends (0,0,1,1) to about (1,0,0,1).
      elm[0] = Math.cos(theta); elm[2] = Math.sin(theta); // elm[0]=elm[10]=cos(th); elm[2]=-elm[8]=sen(th);
      elm[8] = -elm[2]; elm[10] = elm[0];
   }

   public void rotate_z( double theta ) {
      identity();
      // Example with vec_postmultiply: rotate_z(π/2) sends (1,0,0,1) to about (0,1,0,1).
      elm[0] = Math.cos(theta); elm[1] = -Math.sin(theta); //elm[0]=elm[5]=cos(th); elm[1]=-elm[4]=-sen(th);
      elm[4] = -elm[1]; elm[5] = elm[0];
   }

   public void scale(double  x, double y, double z ) {
      identity();
      elm[0] = x; elm[5] = y; elm[10] = z;
   }

}
