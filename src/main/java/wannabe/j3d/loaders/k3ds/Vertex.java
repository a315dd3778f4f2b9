/*
 * Holds one vertex for text export: a position, a normal, and an optional colour and texture
 * point, with ind kept only for toString. ObjectList calls export with GRFCreator.space as the
 * line prefix.
 */
package wannabe.j3d.loaders.k3ds;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Vertex {
  private boolean debug = true;
  Point3f point3f;
  Point2f point2f;
  Point3f color;
  Vector3f normal;
  int ind;

  public Vertex(int ind,Vector3f v3f,Point3f p3f)
    {
      this.ind =ind;
      color = null;
      normal = v3f;
      point3f = p3f;
      point2f = null;
    }
  public Point3f getColor(){ return color;}
  public Vector3f getNormal(){ return normal;}
  public Point3f getPoint3d(){ return point3f;}
  public Point2f getPoint2f(){ return point2f;}
  public void setColor(Point3f c){
    if (debug) System.out.println("Vertex color "+c.toString());
    color = c;
  }
  public void setNormal(Vector3f n){
    normal = n;
      if (debug) System.out.println("Vertex normal "+n.toString());
  }
  public void setPoint3d(Point3f p){
     point3f = p;
      if (debug) System.out.println("Vertex pos "+p.toString());
  }
  public void setPoint2f(Point2f t){
     if (debug) System.out.println("Vertex tex "+t.toString());
     point2f = t;
  }
  public String toString(){ return "Vertex_"+ind +" ["+point3f+"|"+color+"|"+normal+"|"+point2f+"] .";}

  /**
   * Writes one line for each attribute that is set, in the order normal, irrad, uv, and then
   * always the position line. A vertex with only a normal and a position yields two lines. point3f
   * must not be null.
   */
  public String export(String s){
    String S ="";
    if (normal!=null) S+=s+"      normal"+normal.toString()+"\n";
    if (color!=null) S+=s+"      irrad"+color.toString()+"\n";
    if (point2f!=null) S+=s+"      uv"+point2f.toString()+"\n";
    S+=s+"      "+point3f.toString()+"\n";
    return S;
  }
} // class
