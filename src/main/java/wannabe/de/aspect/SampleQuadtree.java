/*
 * Owns the root node over [-1,1]², the square that encloses the (u,v) disc. build sets the coder's
 * normal and viewer, then refines the tree recursively. seleccionaRegion descends from the root,
 * so build must run first or root is null. main builds one tree for a fixed normal and viewer and
 * prints one sample.
 */
package wannabe.de.aspect;

import wannabe.de.base.NormalizedVector;
import wannabe.realistic.brdf.Phong_BRDF;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

public class SampleQuadtree {
    private SampleQuadtreeNode root;
    private Hemisphere dirsCoder;
    private BRDF brdf;


    public SampleQuadtree(BRDF br, Hemisphere direcciones) {
         
         this.brdf = br;
         this.dirsCoder = direcciones;
    }

    /**
     * Builds the tree for the observer w and normal n, as main does.
     */
    public SampleQuadtree(NormalizedVector w, NormalizedVector n, BRDF br) {
         // This constructor builds at once, so the tree is ready to use when it returns.
         this(br, new DirCoder(n, w));
         build(w, n);
    }


    public void build(NormalizedVector W, NormalizedVector N) {
        // Set before any node is created, because particionar reads both values from the coder.
        dirsCoder.setNormal(N);
        dirsCoder.setViewer(W);
        root = new SampleQuadtreeNode(-1f,-1f,2f,null,dirsCoder,brdf);
        root.level = 0;
        root.num  = 0;
        root.particionar();
    }

    public SampleQuadtreeNode seleccionaRegion() {
            return root.seleccionaRegion();
    }

    public static void main(String[] args) {
    float viewer_theta =  1.0471976f;
    float viewer_phi = 0.5235988f;
 
    NormalizedVector N= new NormalizedVector(0.208864f,0.954728f,0.211828f);
    Vector3D v3 = new Vector3D( (Util.sin(viewer_theta)*Util.cos( viewer_phi))
                               , (Util.sin(viewer_theta)*Util.sin( viewer_phi))
                               , Util.cos( viewer_theta) );
    NormalizedVector V = new NormalizedVector(v3);
    
    Phong_BRDF phong = new Phong_BRDF();

    BRDF br = new BRDF(phong);

      // A DirCoder makes the printed sample a world direction rather than a local one.
      SampleQuadtree sq = new SampleQuadtree(br, new DirCoder(N,V));
 
      sq.build(V,N);

      SampleQuadtreeNode 
           nodox= sq.seleccionaRegion();

      if (nodox == null) {
          System.out.println("No region selected");
          return;
      }

          NormalizedVector q =
         nodox.muestrear();
             
         // q is null if the rejection loop ended without an accepted point.
         System.out.println("Finalmente "+q);
    }
}
