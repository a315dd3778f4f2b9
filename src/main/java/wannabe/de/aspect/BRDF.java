/*
 * Wraps a realistic BRDF so reflected directions can be importance-sampled. Each Reflect call
 * rebuilds the private quadtree for the given viewer and normal, descends it to a leaf in
 * proportion to the integrated BRDF, samples a direction there by rejection, and scales the
 * incoming colour by the BRDF at that direction. getReflectance separately integrates the BRDF
 * over a resol×resol grid of Cells. Each Reflect overwrites region, which getProbSeleccion reads
 * afterwards.
 */
package wannabe.de.aspect;

import wannabe.de.base.Color;
import wannabe.de.base.NormalizedVector;

public class BRDF {
 public wannabe.realistic.brdf.BRDF instance;

 private Cell[][] zone;
 private Hemisphere dirCoder;
 private final int resol = 6;
 private float reflectance;
 private SampleQuadtree qt;
 private SampleQuadtreeNode region;


 public BRDF(wannabe.realistic.brdf.BRDF b) {
  
  instance = b;
  // A 6×6 grid covering [-1,1]²; each cell is 2/6 wide.
  zone = new Cell[resol][resol];
  dirCoder = new Hemisphere();

     // The tree uses a plain Hemisphere, so its directions are (u, v, sqrt(1-u²-v²)) with no
     // rotation into a world frame.
     qt = new SampleQuadtree(this, dirCoder);
 }

//------------------------------------------------------------------------
  public  boolean ReflectRay(NormalizedVector rayDir, Color power, NormalizedVector Normal, NormalizedVector rayRebo, Color brdfEvaluated){
    // Negates the incoming ray so it points away from the surface, as Reflect and Evaluate expect.
    NormalizedVector normal =new NormalizedVector(-rayDir.x(), -rayDir.y(), -rayDir.z());
    return Reflect(normal,power,Normal, rayRebo, brdfEvaluated);
  }

//------------------------------------------------------------------------
  public float EvaluateRay(NormalizedVector rayDir,NormalizedVector myNormal,NormalizedVector Nlight) {
    NormalizedVector rr = new NormalizedVector(-rayDir.x(), -rayDir.y(), -rayDir.z());
    return Evaluate(rr,myNormal,Nlight);
  }

//------------------------------------------------------------------------
  public float Evaluate(NormalizedVector ray,NormalizedVector myNormal,NormalizedVector Nlight) {
    return instance.eval(ray,myNormal,Nlight);
  }

//------------------------------------------------------------------------
    public  NormalizedVector Reflect(NormalizedVector ray,
                       Color power , NormalizedVector myNormal,
                       Color rhoHat) {

        // The whole tree is rebuilt on every call, so every call pays for evaluating the BRDF on
        // 10×10 points in each node.
        qt.build(ray, myNormal);
        region = qt.seleccionaRegion();
        if( region==null ) {
            return null;
        }

        NormalizedVector rayVector = region.muestrear();
        if( rayVector==null ) {
            return null;
        }
        power.multEq(Evaluate(ray,myNormal,rayVector));
        return rayVector;
     }


    /**
     * Returns false when no leaf is selected or no direction is sampled. On success directed is
     * scaled by the BRDF and nextRay takes the sampled direction.
     */
    public boolean Reflect(NormalizedVector viewer,
                          Color directed, NormalizedVector Normal,
                          NormalizedVector nextRay, Color rebound) {

        qt.build(viewer, Normal);
        region = qt.seleccionaRegion();
        if( region==null ) {
            return false;
        }
        
        NormalizedVector L = region.muestrear();
        if( L==null ) {
            return false;
        }
          // The sampled direction is copied into the caller's nextRay rather than returned.
          directed.multEq(Evaluate(viewer,Normal,new NormalizedVector(L)));
        nextRay.Set(L.x(), L.y(), L.z());
        return true;
  }

    public String getName() {
      return instance.getName();
    }

    /**
     * Sums the integral of each cell and returns its reciprocal. If every cell integrates to 0,
     * the result is float Infinity.
     */
    private float integralBrdf() {
      float integral=0.0f;
      float largo = 2.0f/resol;

      for (int i=0 ; i<resol ; i++)
          for (int j=0 ; j<resol ; j++) {
              // Cell (i,j) starts at (-1+largo·i, -1+largo·j); for example i=3 starts at 0.
              zone[i][j]= new Cell(-1.0f+largo*i, -1.0f+largo*j, largo, dirCoder, this);
              zone[i][j].init();
              integral+= zone[i][j].getIntegral();
          }
      return 1.0f/integral;
    }

    public float getReflectance(NormalizedVector viewer, NormalizedVector Normal) {
        // Must come before integralBrdf, because each Cell.init reads the viewer and normal from
        // this coder.
        dirCoder.setViewer(viewer);
        dirCoder.setNormal(Normal);

        reflectance = integralBrdf();
        return reflectance;
    }

    public float getProbSeleccion() {      
        // Needs a prior Reflect that reached a leaf. The value is the static probability of the
        // last child chosen by any node.
        return region.getProbSeleccion();
    }

}
