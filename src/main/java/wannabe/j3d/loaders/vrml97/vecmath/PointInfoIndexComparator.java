package wannabe.j3d.loaders.vrml97.vecmath;

import java.util.Comparator;

/**
 * Compare two PointInfo objects on their index.
 * return -1 if obj1 is 'less than' obj2
 * return  0 if obj1 is 'equal' to obj2
 * return +1 if obj1 is 'greater than' obj2
 */
public class PointInfoIndexComparator implements Comparator {

   /**
    * Orders by index alone, so entries built without an index (-1) sort first. Non-PointInfo
    * arguments throw ClassCastException.
    */
   public int compare(final Object obj1, final Object obj2)  {
      // sanity checks could be added here?
      // but I'll leave them out of this code.
	
	   final PointInfo 
		  pii1 = (PointInfo)obj1,
		  pii2 = (PointInfo)obj2;

	   final int
		 i1 = pii1.getIndex(),
		 i2 = pii2.getIndex();

	   if (i1>i2) {
		 return +1;
	   } else if (i1<i2) {
		 return -1;   
	   } else {
		  return 0;
	   }
	}
}
