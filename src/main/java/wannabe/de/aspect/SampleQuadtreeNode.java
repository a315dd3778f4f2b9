/*
 * A node of an adaptive quadtree over the (u,v) plane, used to importance-sample a BRDF.
 * particionar estimates the node's integral v1 and clamped maximum M on a 10×10 grid. It splits
 * into four children while v1 fills less than half of size²·M, down to level 3. seleccionaRegion
 * walks down, picking each child with probability proportional to its v1, and muestrear then draws
 * a point in the chosen leaf by rejection against M.
 */
package wannabe.de.aspect;

import wannabe.de.base.NormalizedVector;
import wannabe.realistic.math.Generador;

public class SampleQuadtreeNode {

    private float u,v,size;
    private SampleQuadtreeNode
	father;
    private SampleQuadtreeNode
	[]childs;
    
    private Region info;
    
    private Hemisphere rcoder;
    private  BRDF brdf;
    private
        Generador rand;

    public int level;
    public int num;

    /**
     * Static, so it holds the probability of the last child chosen by any node, not the chance of
     * the whole path. It stays 0 until a descent happens.
     */
    static float probSelecRegion = 0.0f;

    public SampleQuadtreeNode(float u, float v, float size,

            SampleQuadtreeNode papito, Hemisphere rcoder ,BRDF b) {
        this.u = u;
        this.v = v;
        this.size = size;
        this.father = papito;
        childs = null;
	this.rcoder= rcoder;
	this.brdf = b;
	info = new Region();
	info.node = this;
	info.probability = 0.0f;
	rand = new Generador();
    }

        public void getInformed() {
                System.out.println("Inform: Node["+level+","+num+"] ["+u+","+v+","+size+"] with "+info.probability+" and M="+info.M);
        }

    
        public void particionar() {
	    float increment = size/10.0f;
            float M = -1.0f;
	    float value = 0.0f;
	    info.v1 = 0.0f;
	    // calculo v1
	    NormalizedVector N =
		rcoder.getNormal();
	     NormalizedVector w =
		 rcoder.getViewer() ;
             // Half a step short of size, so float rounding adds no 11th row (as in Cell.init).
             for(float i=0 ; i<size-increment/2 ; i+=increment )
                for(float j=0 ; j<size-increment/2 ; j+=increment ){

                    // Points outside the disc count as 0 and do not update M.
                    if(1.0f - (u+i)*(u+i) - (v+j)*(v+j) > 0){
                        NormalizedVector l =
                        rcoder.toCartesian(u+i,v+j);
                        value= brdf.Evaluate(w,N,l);
                        // Clamped to [0,5] as in Cell.init, so M never exceeds 5. M starts at -1,
                        // so a node with no interior point keeps M at -1.
                        if (value >= 5f)
                        {  value = 5f;
                        }
                        if (value < 0f)
                        {  value = 0f;
                        }
                     if(value>M)
			M = value;
		    } 
                            else
                            value = 0f;
		    info.v1 += value;
		}
            info.v1 *= (increment*increment);
            // Example: size 2 and M=5 give v2=20. With v1=4 the probability is 0.2, which is below
            // 0.5, so the node splits.
            info.v2 = (size*size)*M;
            info.M = M;
            
	    // M ≤ 0 means no positive value was found. The resulting probability of 0 forces splitting
	    // down to the level cap.
	    if(M <= 0.0f) // caso degenerado
		info.probability= 0.0f;
            else
		info.probability= info.v1/info.v2;
	    // si esta por debajo del threshold y podemos descender entonces particionamos
		if(info.probability <.5f && level < 3){ //podemos subdividir
		    info.node.subdivide();
		    for(int useless=0 ; useless<4 ; ++useless){
			childs[ useless ].particionar();
			}
		    }
	}

        public void subdivide() {

            // Child 0 keeps the corner, 1 is shifted in u, 2 is shifted in v, and 3 is shifted in
            // both.
            float newSize = size*.5f;
            childs = new SampleQuadtreeNode[ 4 ];
	    childs[ 0 ]= new SampleQuadtreeNode(u,v,newSize,this,rcoder,brdf);
	    childs[ 1 ] = new SampleQuadtreeNode(u+newSize,v,newSize,this,rcoder,brdf);
	    childs[ 2 ] = new SampleQuadtreeNode(u,v+newSize,newSize,this,rcoder,brdf);
	    childs[ 3 ] = new SampleQuadtreeNode(u+newSize,v+newSize,newSize,this,rcoder,brdf);
            for (int i=0 ; i<4 ; i++) {
                childs[ i ].level = level+1;
		childs[ i ].num = i;
			}
        }

        public SampleQuadtreeNode  seleccionaRegion() {
            if(childs==null)
            return this;
	
	SampleQuadtreeNode node = null;
        float left,right;
        // The [0,1] range is cut into intervals (left,right] whose widths are the children's v1
        // shares. Example: v1 values 1,1,2,0 give 0.25,0.25,0.5,0, so randval 0.6 picks child 2.
        float randval = rand.uniform(0f,1f);
	float totalPower = 0;
	float pesoAcum = 0;
	// If every child has v1 0, the ratios are NaN, no test passes and null is returned. A randval
	// of exactly 0 also fits no interval, since each is open on its left.
	for(int i=0 ; i<4; i++)
	    totalPower += childs[ i ].info.v1;
        float probActual = 0f;
	for(int i=0 ; i<4 ; i++) {
	   SampleQuadtreeNode p = childs[ i ];
		probActual = p.info.v1/totalPower;

		left = pesoAcum;
		right = pesoAcum + probActual;
		if(left<randval && randval<=right){
		    probSelecRegion = probActual;
		    // The chosen child repeats the draw with its own generator until a leaf returns
		    // itself.
		    return p.seleccionaRegion();
			}
		    pesoAcum += probActual;
		    }
	// caso de error: se devuelve null
	return node;
        }

	public float getSize(){
	    return size;
	}

	public float getProbSeleccion(){
	    return probSelecRegion;
	}

//------------------------------------------------------------------------
    // muestreo por rechazo dentro de la region usando M como cota
    public NormalizedVector muestrear() {
        float x = 0,y = 0, M = 0;
        float value = 0.0f;

        NormalizedVector Wt = rcoder.getNormal();
        NormalizedVector w=rcoder.getViewer();
       NormalizedVector result = null;
        do{
                // A uniform point in the node's square, paired with a uniform threshold in [0,M).
                // The point is accepted once the unclamped BRDF reaches the threshold, so values
                // above M are always accepted.
                x=u+size*(float)Math.random();
                y=v+size*(float)Math.random();

            M = info.M*(float)Math.random();

             // Points within 1e-6 of the rim or outside get -0.0 and are rejected while the
             // threshold is positive. If info.M ≤ 0, the loop ends on the first pass and may
             // return null.
             if ((1.0f - x*x - y*y)> 0.000001) {
                result = rcoder.toCartesian(x,y);
                value= brdf.Evaluate(w, Wt,result);
            }
            else
                value = -0.0f;

        } while(value < M);

        return result;
    }

}
