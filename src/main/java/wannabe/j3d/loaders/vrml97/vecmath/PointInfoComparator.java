package wannabe.j3d.loaders.vrml97.vecmath;

import java.util.Comparator;

import javax.vecmath.Point3d;

/**
 * Compare two PointInfo objects.
 * return -1 if obj1 is 'less than' obj2
 * return  0 if obj1 is 'equal' to obj2
 * return +1 if obj1 is 'greater than' obj2

 */
public class PointInfoComparator implements Comparator {

	public PointInfoComparator() {
		super();	
	}
	/**
	 * Orders by x, then y, then z, ignoring the index, so coincident points compare equal and sort
	 * next to each other. NaN coordinates also give 0.
	 */
	public int compare(final Object obj1, final Object obj2)  {
		// sanity checks could be added here
		// but I'll leave them out of this code.
	
	   final PointInfo 
		  pii1 = (PointInfo)obj1,
		  pii2 = (PointInfo)obj2;

	   final Point3d
		 p1 = pii1.getPoint(),
		 p2 = pii2.getPoint();
	   if (p1.x>p2.x) {
		 return +1;
	   } else if (p1.x<p2.x) {
		 return -1;   
	   } else {
		  if (p1.y>p2.y) {
			return +1;
		  } else if (p1.y<p2.y) {
			return -1;   
		  } else { 
			if (p1.z>p2.z) {
		   	   return +1;
			} else if (p1.z<p2.z) {
		   	   return -1;   
			}
		  }
	   }
	   return 0;
	}
}
