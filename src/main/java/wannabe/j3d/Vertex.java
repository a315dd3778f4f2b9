package wannabe.j3d;

import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A mesh vertex with an index and an optional float or double position, normal, colour and texture
 * coordinates; unset parts are null.
 */
public class Vertex {

 int ind;
 Point3d point3d;  // la posicion (puede ser de doubles 3d)
 Point3f point3f;  // la posicion (puede ser de reales 3f)
 Point2f point2f;  // las coordenadas de textura 2d
 Point3f color;    // atributos
 Vector3f normal;  // normal del vertice

 // constructor...
 public Vertex(int indice) {
  ind=indice;
  color = null;
  normal= null;
  point3d = null;
  point3f = null;
  point2f = null;
 }

 // constructor(s) con posicion 3d (doubles)
 public Vertex(int indice,Vector3f nor,Point3d pos) {
  ind=indice;
  color = null;
  normal= nor;
  point3d = pos;
  point2f = null;
 }
 
 // constructor(s) con posicion 3f (reales)
 public Vertex(int indice,Vector3f nor,Point3f pos) {
  ind=indice;
  color = null;
  normal= nor;
  point3f = pos;
  point2f = null;
 }
 
 // Utilidades...
 public int getIndice() { return ind; }
 
 // devuelve el color en el vertice...
 public Point3f getColor() { return color; }
 
 // devuelve la normal en el vertice...
 public Vector3f getNormal() { return normal; }
 
 // devuelve la posicion (3d) del vertice (si es non-null)
 public Point3d getPoint3d() { return point3d; }

 // devuelve la posicion (3f) del vertice (si es non-null)
 public Point3f getPoint3f() { return point3f; }
 
 // devuelve la coordenada de textura (2d) del vertice (si es non-null)
 public Point2f getPoint2f() { return point2f; }
 
 // setea el color en el vertice...
 public void setColor(Point3f col) { 
   if(debug) System.out.println("Vertex color "+col.toString());
   this.color = col;
 }
 
 // setea la normal en el vertice...
 public void setNormal(Vector3f nor) { 
   this.normal = nor;
   if(debug) System.out.println("Vertex normal "+nor.toString());
 }

 // suma la normal a la del vertice y la normaliza (o la setea si no habia)
 public void ponNormal(Vector3f nor) { 
 	
 	// Adds in place and renormalizes, so (1,0,0) then (0,1,0) gives about (0.707, 0.707, 0).
 	// Without a normal, a copy of the given vector is stored, so later calls leave the caller's alone.
 	if(this.normal!=null) {
 		this.normal.add(nor);
 		this.normal.normalize();
 	} else this.normal = new Vector3f(nor);
 }

 // setea la posicion (3d) en el vertice...
 public void setPoint3d(Point3d pos) { 
  this.point3d = pos;
  if(debug) System.out.println("Vertex pos "+pos.toString());
 }
 
 // setea la posicion (3f) en el vertice...
 public void setPoint3f(Point3f pos) { 
  this.point3f = pos;
  if(debug) System.out.println("Vertex pos "+pos.toString());
 }

 // setea la coordenada de textura en el vertice...
 public void setPoint2f(Point2f uv) { 
  if(debug) System.out.println("Vertex tex "+uv.toString());
  this.point2f = uv;
 }

 /**
  * Shows only the float position and the normal.
  */
 public String toString() { 
   return "Vertex_"+ind+" ["+point3f+"|"+normal+"] \n"; 
 }
 
 /**
  * Emits normal, irrad, uv, then position, each indented by sp; vecmath tuples print as "(x, y,
  * z)".
  */
 public String export(String sp) {
  String out="";
  
  if(normal!=null) out += sp+"      normal"+normal.toString()+"\n";
  if(color!=null) out += sp+"      irrad"+color.toString()+"\n";
  if(point2f!=null) out += sp+"      uv"+point2f.toString()+"\n";
  if(point3f!=null) out += sp+"      "+point3f.toString()+"\n";
  if(point3d!=null) out += sp+"      "+point3d.toString()+"\n";
  
  return out;
 }
 
 // devuelve cierto si este vertice es el mismo a otro
 public boolean equals(Vertex otro) {
  boolean iguales = true;  
  
  if(point3f != null) iguales = point3f.equals(otro.point3f); 
  if(point3d != null) iguales = point3d.equals(otro.point3d); 
  
  if(!iguales || (normal == null ? otro.normal != null : !normal.equals(otro.normal))) return false;
  return true;
 }
 
 private boolean debug = false;

}
