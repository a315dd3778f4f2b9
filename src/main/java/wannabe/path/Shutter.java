/*
 * Pinhole camera that turns pixel coordinates into jittered primary rays. The constructor stores
 * the view vectors and calls recalc, which normalizes them, derives right and the aspect ratio,
 * places the corner of a screen plane one unit wide, and caches inverse pixel sizes. getRay maps a
 * pixel to fractions across that plane, adds a random offset inside the pixel, and aims a unit ray
 * from location through that point.
 */
package wannabe.path;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Shutter {

  public String        name;

  public Point3f       location;

  public Vector3f      look;
  public Vector3f      up;
  public Vector3f      right = new Vector3f();
  public float         fov;
  public float         frontclip;
  public float	       aspect;
	
  // Display characteristics
	
  public int           width;
  public int           height;

  // precomputed screen location
	
  public Vector3f      screenorg;

  private float        invWidth;
  private float        invHeight;

  protected Walk mainApp;

  // -----------------------------------------------------------------------

  public void recalc() {

    // Height over width, so 800 by 600 gives 0.75; this becomes the screen's height in units of
    // its width.
    aspect = (float)height/(float)width;

    up.normalize();
    look.normalize();

    right.cross (up,look);
    right.normalize();

    // compute the center of the screen plane
    screenorg = new Vector3f (look);
    // The screen centre lies 0.5/tan(fov/2) along look from location, so the screen (1 wide)
    // spans the full field of view fov, in radians, as Java 3D's View gives it.
    screenorg.scaleAdd ((float)0.5/((float)Math.tan(fov/2)),location);

    Vector3f temp = new Vector3f ();
    // Leaves up with length aspect, which getScreenPos relies on so that y from 0 to 1 spans the
    // screen height; a later recalc renormalizes it first.
    up.scale (aspect);
    temp.add(up,right);
    temp.scale((float)-0.5);
      
    // screenorg is now the corner from which getScreenPos adds x·right and y·up; with fov π/2,
    // tan(π/4) is 1, so the screen centre sits 0.5 along look.
    screenorg.add(temp);
    System.out.println("screenorg "+screenorg);
    // One pixel as a fraction of the screen, bounding the jitter that getRay adds.
    invWidth = (float ) 1.0/width;
    invHeight = (float ) 1.0/height;
  }

  // -----------------------------------------------------------------------

  public Vector3f getScreenPos(float x,float y) {

    Vector3f v = new Vector3f (up);
    Vector3f h = new Vector3f (right);
    h.scale(x);
    v.scaleAdd (y,h);
    v.add       (screenorg);
    return v;
  }

  // -----------------------------------------------------------------------

  public void print() {

    System.out.println("Shutter - Camera: " + name);
    System.out.println("  Field of view : " + fov);
    System.out.println("  Location      : " + location.toString());
    System.out.println("  Points to     : " + look.toString());
    System.out.println("  Up vector     : " + up.toString());
    System.out.println("  Right vector  : " + right.toString());
    System.out.println("  Front clip    : " + frontclip);
    System.out.println("  Screen Width  : " + width);
    System.out.println("  Screen Height : " + height);
    System.out.println("  Screen Origin : " + screenorg.toString());
    System.out.println("  Aspect Ratio  : " + aspect);
  }

  // -----------------------------------------------------------------------

  public Shutter (String name, Point3f location, Vector3f look, Vector3f up,
		  float fov, int width, int height, float frontclip) {

    this.name       = name;
    this.location   = location;
    // Keeps the caller's vectors rather than copies, so recalc's normalizing and scaling change
    // them too.
    this.look       = look;
    this.up         = up;
    this.fov        = fov;
    this.width      = width;
    this.height     = height;
    this.frontclip  = frontclip;

    recalc();
  }

  // -----------------------------------------------------------------------
	
  public Ray getRay(int winx, int winy) {
     
    Vector3f dir = new Vector3f();
    // jitter on the ray
    float x = ((float)winx) / width;
    // Both fractions are flipped and reduced by up to one pixel's span at random, so with width
    // 100, column 0 lands at x in (0.99, 1] along right.
    float y = ((float)winy) / height;

    // compute the screen plane point as linear combination of vectors

    
    Vector3f tgt = getScreenPos(1-x - invWidth*(float)Math.random(),
				1-y - invHeight*(float)Math.random());
    
    
    tgt.sub(location);
    tgt.normalize();
    return new Ray(location,tgt);
  }

  
  // -----------------------------------------------------------------------
  
  public void viewerChanged(int val) {
    // Writes a static flag shared through Walk, then calls mainApp.rebuild.
    Walk.showAllAxis = val;
    rebuild();
  }

  // -----------------------------------------------------------------------
  
  public void distantChanged(int val) {
	  mainApp.desplZ = val;
  }
  
  
  // -----------------------------------------------------------------------
  
  public void rebuild() { mainApp.rebuild(); }
  
  
  public static float desplZ = 0.0f;

  public static float focalDis = 1.0f; 

  public static Point3f viewer = new Point3f();

  public static float gamma = 1.0f; 

  public static float shiftX = 0.0f;

  public static float shiftY = 0.0f;

  public static float viewScaleX = 1.0f;

  public static float viewScaleY = 1.0f;
  
}
