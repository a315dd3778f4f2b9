package wannabe.path;

import java.awt.image.DataBuffer;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/** The main Path Tracer class.  
 */
public class BasicPathTracer
{ public static int nSample = 5;
  public static int maxDepth = 5;
  public static String capture;
  public static String model;

  private boolean debug = false;
  public static final float EPSILON = 1.0e-6f;

  public Shutter camera;
  public Vector world;
  public Vector lightsources;
  public Spectrum La;
  public WalkViewer viewScene;
  public int objectNum;

/** Creates an empty scene with no camera and a constant ambient radiance.
*/
public BasicPathTracer()
{ world = new Vector();
  camera = null;
  lightsources = new Vector();
  La = new Spectrum(0.1f);
}

/** The current camera
*/
public void setCamera(Shutter shut)
{ camera = shut;
  viewScene = new WalkViewer(camera, model);
  // objectNum is captured here. Objects added to world after this call are neither intersected nor
  // counted until setCamera is called again.
  objectNum = world.size();
} 

/** Nearest surface element hit by the ray, other than the element from it leaves; the hit point
 * is stored in point.
*/
private SurfaceElement intersect(Ray ray, Point3f point, SurfaceElement from)
{ float tnear = -1;
  SurfaceElement temp, res = null;
  for (int i = 0; i < objectNum; i++)
	{ Vector obj = (Vector) world.elementAt(i);
	  int q = obj.size();
	  for (int k = 0; k < q; k++)
		{ temp = (SurfaceElement) obj.elementAt(k);
		  float dist = temp.intersect(ray);
		  if ((temp != from) && (dist > 0.0f) && (dist < tnear || tnear < 0.0f))
			{ res = temp; tnear = dist;	}
	    }
	}
  
  // On a miss, point is left unchanged and null is returned.
  if (tnear > 0.0f) 
  { point.set( ray.pointAtParameter(tnear) );
  }
  return res;
}

private Spectrum radianceEmitted(LocalFrame frame, Vector3f wo)
{ 
  if (frame.emitts() && (frame.normal.dot(wo) > EPSILON) )
  { return frame.Le(wo);
  }
  return new Spectrum();
}

private Spectrum radianceEstimator(Ray ray, int z, SurfaceElement from)
{ 
  // Depths 0 through maxDepth are evaluated, so maxDepth 5 allows up to 6 surface hits per path.
  if (z > maxDepth)
  { return new Spectrum();
  }
  
  Spectrum le, re;
  Point3f hit = new Point3f();  
  SurfaceElement surfaceInter = intersect(ray, hit, from);
  if (surfaceInter == null)	
  { return La;	
  }

  if (Walk.planeColor)
  { return surfaceInter.material.getSpectrum();
  }
  
  LocalFrame frame = surfaceInter.getFrameFor(hit);
  if (debug)
   System.out.println(" local frame in " + 
					hit + " when ray " + ray.dir);
  
  Vector3f normalFrame = frame.normal;
  Vector3f direction = new Vector3f(ray.dir);
  // Negated so the direction points from the hit back toward the ray origin, the outgoing
  // direction.
  direction.negate();
  le = new Spectrum( frame.Le(direction) );
  
  if (!frame.hasProperties)
  { return le;
  }
    
  Vector3f nextDirection = new Vector3f();
  float probDirOut = frame.nextDirection(nextDirection, normalFrame, direction);
  
  if (debug)
	System.out.println(" probDirOut....." + probDirOut);

  // A near-zero probability would blow up the division below, so the path ends with emission only.
  if (probDirOut < EPSILON)
  { return le;
  }
  // Attenuate the reflected correct BRDF value in direction
  re = new Spectrum( frame.reflectances() );
  
  if (Walk.debug) 
    System.out.println("Le " + le + "  Lr    " + re);
  
  // Weights the sample by brdf*cos/pdf, the cosine of the new direction with the normal (its local
  // z). A BRDF value of 0.3 at cosine 0.5 with pdf 0.6 scales the reflectance by 0.25.
  Vector3f local = new Vector3f(nextDirection);
  frame.transform(local);
  re.scale( frame.evalBrdf(nextDirection, direction)*Math.max(0.0f, local.z)/probDirOut );
  
  // Get weighted incoming radiance red-green-blue from another surface hit point
  Spectrum updateRadiance = new Spectrum( radianceEstimator(new Ray(hit, nextDirection), z+1, surfaceInter) );
  
  Spectrum adj = new Spectrum(re.x * updateRadiance.x, 
									re.y * updateRadiance.y,
									re.z * updateRadiance.z);
  
  if (debug)
    System.out.println("\t pre ::::" + z + " re = " + le + " add " + adj);

  le.add( adj );

   if (Walk.debug) 
     System.out.println( z + ":: radiance estimated = " + le + "\n");
  
  return le;
}

/** Renders the whole image into the viewer.
*/
public void render()
{ 
  int width = camera.width;
  int height = camera.height;
  // Size of one pixel in normalized image units, e.g. 1/640 for a 640-wide image.
  float du = 1.0f/(float)width;
  float dv = 1.0f/(float)height;
  
  if (Walk.debug)
    System.out.println("image [" + width + "][" + height + "]... ");

  viewScene.progress.setValue(0);
  DataBuffer db = viewScene.getDataBuffer();
  
  Spectrum co = null;

  for (int y = 0; y < height; y++)
  { for (int x = 0; x < width; x++)
	{
	  co = new Spectrum( sample(x, y, du, dv, viewScene) );
	  // Row-major index. With width 640, pixel (3,2) goes to 2*640+3 = 1283.
	  viewScene.buffer[y*width+x] = co.rgb();
	  db.setElem(y*width+x, viewScene.buffer[y*width+x]);
	}
	
	viewScene.progress.setValue(y);
	System.gc();

    if (Walk.debug)
      System.out.println("row[" + y + "]...");
  }

    viewScene.render();
    viewScene.paint( viewScene.getGraphics() );
}

/** Averages nSample radiance estimates for the pixel.
*/
public Color3f sample( int x, int y, float du, float dv, WalkViewer prj)
{ prj.cbuffer[x][y].x = 0.0F;
  prj.cbuffer[x][y].y = 0.0F;
  prj.cbuffer[x][y].z = 0.0F;
  Spectrum radiance;

  for (int k = 0; k < nSample; k++)
	{
	  Ray heavenRay = camera.getRay(x,y);
	  
	  radiance = new Spectrum( radianceEstimator(heavenRay, 0, null) );
	  
	  prj.cbuffer[x][y].add( radiance );
	}
  prj.cbuffer[x][y].scale(1.f/(float)nSample);
  return prj.cbuffer[x][y];
}

/** Total number of primitives in the scene.
*/
public int primitiveNum()
{ int num = 0;
  for (int i = 0; i < objectNum; i++)
	{ Vector obj = (Vector) world.elementAt(i);
	  num += obj.size();
	}
 return num;
}

} // end of class BasicPathTracer
