package wannabe.realistic.math;

/**
 * Numero complejo en float: puntos del plano de dibujo y el indice de refraccion complejo.
 * Las formas estaticas devuelven numeros nuevos.
 */
public class Complex {

   public float re, im;

   public Complex() { re=im=0; }
   public Complex(float re, float im) { this.re=re; this.im=im; }

   public static Complex Number() { return new Complex(); }
   public static Complex Number(float re) { return new Complex(re,0); }
   public static Complex Number(float re, float im) { return new Complex(re,im); }

   public static Complex Add(Complex a, Complex b) { return new Complex(a.re+b.re, a.im+b.im); }
   public static Complex Sub(Complex a, Complex b) { return new Complex(a.re-b.re, a.im-b.im); }
   public static Complex Mul(Complex a, Complex b) {
      return new Complex(a.re*b.re - a.im*b.im, a.re*b.im + a.im*b.re);
   }
   public static Complex Neg(Complex a) { return new Complex(-a.re, -a.im); }
   public static Complex Floor(Complex a) {
      return new Complex((float)Math.floor(a.re), (float)Math.floor(a.im));
   }

   /** falso si alguna parte es NaN o infinita */
   public static boolean IsDefined(Complex a) {
      return !(Float.isNaN(a.re) || Float.isInfinite(a.re) || Float.isNaN(a.im) || Float.isInfinite(a.im));
   }

   /** modulo */
   public static float Abs(Complex a) { return (float)Math.sqrt(a.re*a.re + a.im*a.im); }
   /** argumento en radianes, atan2(im,re) */
   public static float Arg(Complex a) { return (float)Math.atan2(a.im, a.re); }

   /** cuadrado */
   public Complex SQR() { return Mul(this,this); }
   public float real() { return re; }
   public float imag() { return im; }
   public float abs() { return Abs(this); }
}
