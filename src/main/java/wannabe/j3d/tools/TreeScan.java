package wannabe.j3d.tools;

import java.util.BitSet;
import java.util.HashSet;

import javax.media.j3d.Group;
import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.media.j3d.RestrictedAccessException;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Switch;

/*****************************************************************************/
/**
  * Walks a scene graph and hands every node of a given class to a
  * ProcessNodeInterface.
  */
public class TreeScan
{
    /**------------------------------------------------------------------------
      * Calls p.processNode for every node under (and including) treeRoot that is
      * an instance of nodeType.
      * @param treeRoot root of the graph; it must not be live or compiled
      * @param nodeType class of the nodes to process
      * @param p what is done with each node
      * @param onlyEnabledSwitchChildren true: only the children a Switch shows;
      * false: all of them
      * @param sharedGroupsOnce true: a SharedGroup reached through several Links
      * is scanned once; false: once for each Link
      * @throws RestrictedAccessException if treeRoot is live or compiled
      */
    public static void findNode(Node treeRoot, Class nodeType, ProcessNodeInterface p,
                                boolean onlyEnabledSwitchChildren, boolean sharedGroupsOnce)
    {
        if (treeRoot.isLive() || treeRoot.isCompiled())
            throw new RestrictedAccessException("TreeScan: el grafo esta vivo o compilado");
        scan(treeRoot, nodeType, p, onlyEnabledSwitchChildren,
             sharedGroupsOnce ? new HashSet() : null);
    }

    private static void scan(Node node, Class nodeType, ProcessNodeInterface p,
                             boolean onlyEnabled, HashSet seen)
    {
        if (node == null) return;
        if (nodeType.isInstance(node)) p.processNode(node);

        if (node instanceof Link) {
            SharedGroup sg = ((Link)node).getSharedGroup();
            if (seen == null || seen.add(sg))
                scan(sg, nodeType, p, onlyEnabled, seen);
        } else if (node instanceof Group) {
            Group g = (Group)node;
            for (int i = 0; i < g.numChildren(); i++) {
                if (onlyEnabled && node instanceof Switch && !enabled((Switch)node, i))
                    continue;
                scan(g.getChild(i), nodeType, p, onlyEnabled, seen);
            }
        }
    }

    private static boolean enabled(Switch s, int i)
    {
        int which = s.getWhichChild();
        if (which == Switch.CHILD_ALL) return true;
        if (which == Switch.CHILD_NONE) return false;
        if (which == Switch.CHILD_MASK) {
            BitSet mask = s.getChildMask();
            return mask.get(i);
        }
        return which == i;
    }
}
