/*
 * Models a rectangular area light given by an origin corner, two edge vectors and an RGB color.
 * createBranchGroup builds a visible emissive quad in that color for the scene, and
 * createViewGroup puts four point lights on the rectangle to stand in for the area light. Both
 * read the same org, edge0, edge1 and rgb arrays, which the getters hand out directly, so callers
 * that change a returned array change this light too.
 */
package wannabe.de.grf;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class GrfLight {

  /**
   * Default rectangle: edges along +x and +z with length 1, origin at zero and a black color.
   */
  public GrfLight() {
    edge0[0] = 1;
    edge1[2] = 1;
  }

  /**
   * Only the first three values of each array are copied, so callers may reuse their arrays.
   */
  public GrfLight(float[] origin, float[] _edge0, float[] _edge1, float[] _rgb) {
    for (int i=0; i<3; i++) {
      org[i] = origin[i]; edge0[i] = _edge0[i]; edge1[i] = _edge1[i];
      rgb[i] = _rgb[i];
    }
    System.out.println(" light origin in "+org[0]+" "+org[1]+" "+org[2]);
  }

  public float[] getOrigin() { return org; }
  public float[] getEdge0() { return edge0; }
  public float[] getEdge1() { return edge1; }
  public float[] getRGB() { return rgb; }


  /**
   * Corners are built relative to zero and then shifted by org: origin, origin+edge0,
   * origin+edge0+edge1 and origin+edge1, in that order around the rectangle.
   */
  private Point3f[] constructLight(Point3f org) {
    System.out.println(" light origin in "+org);
    Point3f quad[] = new Point3f[4];
    quad[0] = new Point3f(0, 0, 0);
    quad[1] = new Point3f(edge0);
    quad[2] = new Point3f(edge1);
    quad[2].add(quad[1]);
    quad[3] = new Point3f(edge1);
    for (int i=0; i<4; i++) {
      quad[i].add(org);
    }
    return quad;
  }

  public Shape3D createBranchGroup() {
    Point3f[] quad = constructLight(new Point3f(org));
    Appearance app = setAppearance();
    // coordinates and normals, four triangles
    IndexedTriangleArray geom = new IndexedTriangleArray(4, 3, 3*4);
    int[] indi = new int[] { 0,1,2, 0,2,3, 0,3,1, 3,2,1 };
    geom.setCoordinates(0, quad);
    geom.setCoordinateIndices(0, indi);
    // The normal indices reuse the coordinate indices, so vertex k always gets normals[k].
    geom.setNormals(0, normals);
    geom.setNormalIndices(0, indi);
    Shape3D poly = new Shape3D(geom, app);
    geom.setCapability(18);
    geom.setCapability(0);
    geom.setCapability(4);
    geom.setCapability(8);
    geom.setCapability(9);
    poly.setCapability(14);
    poly.setCapability(15);
    poly.setCapability(1);
    poly.setCapability(12);
    return poly;
  }

  private Appearance setAppearance() {
    // The emissive and diffuse colors given here are replaced by the light's rgb just below, so
    // the quad shows the light's own color.
    Material material = new Material(LTGRY, BLACK, DKGRY, BLACK, 0.6f);
    material.setCapability(0);
    material.setCapability(1);
    TransparencyAttributes ta = new TransparencyAttributes(4, 0.0f);
    ta.setCapability(3);
    Color3f emiss = new Color3f(rgb);
    material.setEmissiveColor(emiss);
    material.setDiffuseColor(emiss);
    Appearance app = new Appearance();
    app.setCapability(0);
    app.setCapability(1);
    app.setCapability(15);
    app.setMaterial(material);
    app.setPolygonAttributes(new PolygonAttributes());
    app.setTransparencyAttributes(ta);
    return app;
  }

  /**
   * Lights sit at the origin corner, the midpoints of edge0 and edge1, and the center. For
   * example, org (0,0,0), edge0 (2,0,0) and edge1 (0,0,2) give (0,0,0), (1,0,0), (0,0,1) and
   * (1,0,1). All four use the full color, with no division among them.
   */
  public TransformGroup createViewGroup() {
    TransformGroup grupo = new TransformGroup();
    PointLight lamp[] = new PointLight[4];
    for (int i=0; i<4; i++) {
      lamp[i] = new PointLight();
      lamp[i].setCapability(16);
      lamp[i].setCapability(18);
      lamp[i].setCapability(14);
      lamp[i].setColor(new Color3f(this.rgb));
      lamp[i].setInfluencingBounds(bnds);
    }
    Point3f p0 = new Point3f(org);
    Point3f p1 = new Point3f(edge0[0]/2, edge0[1]/2, edge0[2]/2);
    p1.add(p0);
    Point3f p2 = new Point3f(edge1[0]/2, edge1[1]/2, edge1[2]/2);
    p2.add(p0);
    Point3f p3 = new Point3f((edge0[0]+edge1[0])/2, (edge0[1]+edge1[1])/2,
    (edge0[2]+edge1[2])/2);
    p3.add(p0);
    lamp[0].setPosition(p0); lamp[1].setPosition(p1);
    lamp[2].setPosition(p2); lamp[3].setPosition(p3);
    for (int i=0; i<4; i++) {
      grupo.addChild(lamp[i]);
    }
    return grupo;
  }

  private static final Vector3f[] normals = {
                                              new Vector3f( 1.0f, 0.0f, 0.0f),
                                              new Vector3f(-1.0f, 0.0f, 0.0f),
                                              new Vector3f(0.0f,  1.0f, 0.0f),
                                              new Vector3f(0.0f, -1.0f, 0.0f) };

  private float[] org = new float[3];
  private float[] edge0 = new float[3];
  private float[] edge1 = new float[3];
  private float[] rgb = new float[3];

  private final Color3f WHITE = new Color3f(1.00f, 1.00f, 1.00f);
  private final Color3f LTGRY = new Color3f(0.70f, 0.70f, 0.70f);
  private final Color3f DKGRY = new Color3f(0.30f, 0.30f, 0.30f);
  private final Color3f BLACK = new Color3f(0.00f, 0.00f, 0.00f);
  private final Color3f BLUE = new Color3f(0.02f, 0.02f, 0.80f);

  /**
   * Shared by every light; a radius of Double.MAX_VALUE means each lamp influences the whole
   * scene.
   */
  static BoundingSphere bnds = new BoundingSphere(new Point3d(0.0d, 0.0d,0.0d),
                                                     java.lang.Double.MAX_VALUE);
}
