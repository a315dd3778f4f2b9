package wannabe.j3d.tools;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

/**
 * Listener told by DevelopmentLocale of every graph added, removed, replaced or changed.
 */
public interface SceneGraphChangeListener {
    public void graphAdded(BranchGroup bg);
    public void graphRemoved(BranchGroup bg);
    public void graphReplaced(BranchGroup oldBg, BranchGroup newBg);
    public void graphChanged(BranchGroup branchRoot, Node changeRoot);
}
