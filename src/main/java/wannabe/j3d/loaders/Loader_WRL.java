/*
 * Builds a Java 3D scene from VRML97 text. A Parser feeds the nodes it reads into a
 * VRMLNodeManager backed by J3DToolkitImpl, and load walks the resulting node list in order.
 * Grouping nodes and shapes become children of one ConjuntoMallas, which is finished and set as
 * the scene group. Directional lights, viewpoints and backgrounds are registered on the SceneBase
 * instead, and other node kinds are skipped.
 */
package wannabe.j3d.loaders;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.Reader;
import java.util.Vector;

import javax.media.j3d.Group;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.Parser;
import wannabe.j3d.loaders.vrml97.VRMLBackground;
import wannabe.j3d.loaders.vrml97.VRMLDirectionalLight;
import wannabe.j3d.loaders.vrml97.VRMLNode;
import wannabe.j3d.loaders.vrml97.VRMLNodeManager;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLViewpoint;
import wannabe.j3d.loaders.vrml97.j3d.J3DShape;
import wannabe.j3d.loaders.vrml97.j3d.J3DToolkitImpl;
import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class Loader_WRL extends BasicLoader
{
    public SceneBase sceneBase;
    J3DShape j3dsape;
    VRMLNodeManager vrmlnodemanager;
    private boolean isFill;

// --------------------------------------------------------------------------
public Scene load(Reader r)
    {
    // A fresh manager is built on each call, so nodes from an earlier load are not carried over.
    vrmlnodemanager = new VRMLNodeManager(new J3DToolkitImpl());
    Parser parser     = new Parser(vrmlnodemanager);
    // Errors from parsing are not caught here and reach the caller.
    parser.parse(r);
    Vector VRMLnodes = vrmlnodemanager.getNodes();
    SceneBase sb      = new SceneBase();
    VRMLNode  n;
    int size = VRMLnodes.size();
    ToolkitShape shape;
    Group group;
    ConjuntoMallas mallasGroup = new ConjuntoMallas();

    for(int i=0; i<size; i++)
        {
        n = (VRMLNode) VRMLnodes.elementAt(i);
        // The checks run in this order, so a node matching more than one type is handled only by
        // the first matching branch.
        if(n instanceof GroupingNode)
            {
            group = ((GroupingNode) n).produceGroup();
            if(group==null)
              {System.out.println("Group == null n = " + n);}
            mallasGroup.addChild(group);
            }else if(n instanceof VRMLShape)
                    {
                    shape = ((VRMLShape) n).produceShape();
                    // Casting a null shape is allowed in Java, so the null test below still guards
                    // the add; j3dsape keeps the last shape seen, possibly null.
                    j3dsape = (J3DShape) shape;
                    if(shape!=null) // null for a Shape without geometry
                        mallasGroup.addChild(((J3DShape) shape).getShape());
                    }else if(n instanceof VRMLDirectionalLight)
                            {
                            // Lights, viewpoints and backgrounds go to the SceneBase's own lists,
                            // not into the scene group.
                            sb.addLightNode( ((VRMLDirectionalLight) n).
                                                      getDirectionalLight());
                            }else if(n instanceof VRMLViewpoint)
                                    {
                                    sb.addViewGroup(((VRMLViewpoint) n).
                                                             getViewpoint());
                                    }else if(n instanceof VRMLBackground)
                                            {
                                            sb.addBackgroundNode(((VRMLBackground) n).getBackground());
                                            }
        }
    // finish runs once, after all children are added and before the group is handed to the
    // SceneBase.
    mallasGroup.finish();
    sb.setSceneGroup(mallasGroup);
    return sb;
    } //public Scene load(Reader r)

} // public class Loader_WRL
