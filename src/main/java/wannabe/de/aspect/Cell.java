/*
 * One square cell of the (u,v) plane, used by BRDF.getReflectance to integrate the BRDF. init
 * estimates the integral with a Riemann sum over a 10×10 grid. It takes its directions from the
 * shared Hemisphere, whose viewer and normal must be set first. A separate hit counter is kept
 * apart from the integral.
 */
package wannabe.de.aspect;

import wannabe.de.base.NormalizedVector;

public class Cell {
    public float u;
    public float v;
    public float size;
    private float n;
    private float I;
    private Hemisphere dcoder;
    private BRDF brdf;

    public Cell(float u, float v, float size, Hemisphere dcoder, BRDF brdf) {
        this.u = u;
        this.v = v;
        this.size = size;
        this.dcoder = dcoder;
        this.brdf = brdf;
    }

    public float getImpacts() {
        return n;
    }

    public float getIntegral() {
        return I;
    }

   public void init(){
        float i=0.0f, j=0.0f;
        // Samples a 10x10 grid from the cell's corner. Points outside the unit disk add nothing.
        // The bound stops half a step early, so float rounding of the sums adds no 11th row.
        float incremento=size/10;
        NormalizedVector normal = dcoder.getNormal();
        NormalizedVector viewer = dcoder.getViewer();
        I=0.0f;
        n=0.0f;
        for (i=0.0f ; i<size-incremento/2 ; i+=incremento)
            for (j=0.0f ; j<size-incremento/2 ; j+=incremento) {
                 // Points on or outside the unit circle are skipped, because toCartesian would
                 // need the square root of a negative number there.
                 if ( 1.0f - (u+i)*(u+i) - (v+j)*(v+j) <= 0)
                     ;
                 else {
                     float valor = brdf.Evaluate(viewer, normal,
                                                 dcoder.toCartesian(u+i, v+j));
                        // Values are clamped to [0,5], so one spike adds at most 5 per grid point.
                        if (valor < 0f)
                        {  valor = 0f;
                        }
                        else if (valor >= 5) {
                             valor = 5.0f;
                        }
                      I+=valor;
                   }
                }
                    
        // Multiplies by the area of each sample. Example: size 1/3 gives incremento ≈0.0333 and
        // area ≈0.00111, so a cell whose 100 points all give 1 integrates to about 0.111.
        I=(I*incremento*incremento);
    }

    public void countHit() {
        n+= 1.0f;
    }

 }
