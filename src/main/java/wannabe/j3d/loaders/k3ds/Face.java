/*
 * Holds one triangle's three vertex indices and its flag word. getNormal returns the normalized
 * cross product of (p1-p0) and (p2-p0).
 */
package wannabe.j3d.loaders.k3ds;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.realistic.math.Util;

class Face
{
	public String toString()
	{
		return "(" +
		new Integer(vertex[0]).toString() + ", " +
		new Integer(vertex[1]).toString() + ", " +
		new Integer(vertex[2]).toString() +
		")";
	}

	public Vector3f getNormal(Point3f p0, Point3f p1, Point3f p2)
	{
		float x =
		 ((p1.y-p0.y)*(p2.z-p0.z) - (p2.y-p0.y)*(p1.z-p0.z));
		float y =
		-((p1.x-p0.x)*(p2.z-p0.z) - (p2.x-p0.x)*(p1.z-p0.z));
		float z =
		 ((p1.x-p0.x)*(p2.y-p0.y) - (p2.x-p0.x)*(p1.y-p0.y));

		double l=x*x+y*y+z*z;
		// Normalizes only when the squared length is off from 1 by more than 0.001; the tiny
		// addend makes a degenerate triangle give (0,0,0) instead of dividing by zero.
		if (Util.ABS(l-1.0)> 0.001)
		{
			l=Math.sqrt(l)+0.0000001;
			x/=l;
			y/=l;	
			z/=l; 
		}
	return new Vector3f(x,y,z);
	}
 
  public int flags;

  public int vertex[] = new int[3];
};
