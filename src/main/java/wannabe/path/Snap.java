/*
 * Camera that maps pixel indices to rays through a screen of fixed world size, 4 by 3 by default,
 * placed screen_dist in front of camera_locn. getRay turns a pixel into screen coordinates using
 * the per-pixel steps d2 and d3; getRayAt centres that point in its pixel and rotates the
 * direction into world space with camera_rot_mat.
 */
package wannabe.path;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Snap  {

	
  public Snap (int width, int height,Walk mainApp) {

    setRes          (width,height);
    setScreen       (4.0f,3.0f);
    setScrDist      (2.0f);
    // camera_rot_mat stays unset here; only setCamera(float, Point3f, Transform3D) assigns it, and
    // getRayAt needs it.
    setCamera       (new Point3f(0.f,0.f,-10.0f),
		     new Vector3f(0.f,0.f,-1.0f),
		     new Vector3f(0.f,1.0f,0.f));
    // The steps are fixed from the sizes set just above: 800 by 600 pixels give d2 = 4/800 = 0.005
    // and d3 = -0.005, negative because rows run downward.
    this.d3=-this.screen_height/height;
    this.d2=this.screen_width/width;
    this.mainApp= mainApp;

    
  }
   
  // -----------------------------------------------------------------------

  public void setRes (int width,int height) {

    this.height = height;
    this.width = width;
  }

  // -----------------------------------------------------------------------

  public void setScreen (float width,float height) {

    this.screen_width = width;
    this.screen_height = height;
  }

  // -----------------------------------------------------------------------

  public void setScrDist (float dist) {

    this.screen_dist = dist;
  }

  // -----------------------------------------------------------------------

  public void setCamera (Point3f loc,Vector3f look,Vector3f up) {

    camera_locn = loc;
    camera_look = look;
    camera_up   = up;
  }

  // -----------------------------------------------------------------------

  public void setCamera (float dist,Point3f loc,Transform3D rot) {

    this.screen_dist = dist;
    camera_locn = loc;
    camera_rot_mat = rot;
  }

  // -----------------------------------------------------------------------

  public Ray getRayAt (float posX,float posY) {

    // Offsets by half a pixel (right, and down as rows run downward) to aim at the pixel centre.
    // The direction is in camera space, looking down -z at screen_dist.
    Vector3f dir = new Vector3f (posX + screen_width / width / 2,
				 posY - screen_height / height / 2,
				 -screen_dist);
    dir.normalize();
    // camera_look and camera_up play no part here; only this rotation orients the ray.
    camera_rot_mat.transform (dir);
    return new Ray (camera_locn,dir);
  }

  // -----------------------------------------------------------------------

  public Ray getRay (int i,int j) { 
	  // Pixel (0,0) of an 800 by 600 image gives (-2, 1.5), the top-left corner, which getRayAt
	  // shifts to (-1.9975, 1.4975); pixel (799,599) ends at (1.9975, -1.4975).
	  return getRayAt (-screen_width * 0.5f +i*d2, screen_height * 0.5f+j*d3); }

  
  // ----------------------------------------------------------
  public void viewerChanged(int val) {
	    // Only sets the shared static flag in Walk; no rebuild follows here.
	    Walk.showAllAxis = val;
	  }
  // -----------------------------------------------------------------------
  
  public void distantChanged(int val) {
	  mainApp.desplZ = val;
  }
  // -----------------------------------------------------------------------
  
  public void rebuild() { mainApp.rebuild(); }
  
  
  
  // -----------------------------------------------------------------------
  public Point3f getCameraLocn () {return (camera_locn);}
  public Vector3f getCameraLook() {return (camera_look);}
  public Vector3f getCameraUp  () {return (camera_up);  }
  public Transform3D getCamRotMat() {return (camera_rot_mat);}
  public float  getScrWidth () {return (screen_width);}
  public float  getScrHeight() {return (screen_height);}
  public float  getScrDist  () {return (screen_dist);} 
  
  /**
   * camera_locn and the other camera fields hold the caller's objects as passed, not copies.
   */
  protected Point3f    camera_locn;
  protected Vector3f   camera_look;
  protected Vector3f   camera_up;
  protected Transform3D camera_rot_mat;
  protected float      screen_width;
  protected float      screen_height;
  protected float      screen_dist;
  private float 	   d2;
  private float	       d3;
  public int height;
  public int width;
  protected Walk mainApp;
  
  public static float desplZ = 0.0f;
  public static float focalDis = 1.0f; 
  public static Point3f viewer = new Point3f();
  public static float gamma = 1.0f; 
  public static float shiftX = 0.0f;
  public static float shiftY = 0.0f;
  public static float viewScaleX = 1.0f;
  public static float viewScaleY = 1.0f;
}
