package wannabe.j3d.loaders.vrml97.util;

import wannabe.j3d.loaders.vrml97.GroupingNode;

/**
 * All Toolkit implementations for grouping nodes must implement this
 * and provide an implementation for this method.
 *
 */
public interface ToolkitGrouping {
   /**
    * Parse a grouping node.
    * Construct appropriate native grouping nodes corresponding to a VRML node.
    * This is for all grouping node descendants, not just Group.
    */
      public void produceGrouping(final GroupingNode vrmlNode);
}
