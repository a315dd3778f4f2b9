/*
 * Factory that the VRML loader uses to turn parsed nodes into Java 3D wrappers. Each shape kind
 * (box, cone, cylinder, sphere, text, face and line sets, generic shape) maps to its own J3D
 * class, whose constructor does the conversion at once. Anchor, collision, group and transform
 * nodes become ToolkitGroup wrappers. Background and directional light nodes are returned from the
 * VRML node's own getters without a wrapper. Generic child nodes produce null. Color and point
 * helpers copy VRML field components into vecmath types.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Background;
import javax.media.j3d.DirectionalLight;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import wannabe.j3d.loaders.vrml97.ChildNode;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.SFColor;
import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLAnchor;
import wannabe.j3d.loaders.vrml97.VRMLBackground;
import wannabe.j3d.loaders.vrml97.VRMLCollision;
import wannabe.j3d.loaders.vrml97.VRMLDirectionalLight;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLTransform;
import wannabe.j3d.loaders.vrml97.util.ToolkitGroup;
import wannabe.j3d.loaders.vrml97.util.ToolkitImpl;
import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class J3DToolkitImpl extends ToolkitImpl {

    public Color3f getColor3f(SFColor c) {
        return new Color3f(c.getRed(), c.getGreen(), c.getBlue());
    }

    public Point3d getPoint3d(SFVec3f c) {
        return new Point3d(c.getX(), c.getY(), c.getZ());
    }

    public ToolkitGroup produceAnchor(VRMLAnchor anchorNode) {
        return new J3DAnchor(anchorNode);
    }

    /**
     * Delegates to the VRML node, so this method adds no conversion of its own.
     */
    public Background produceBackground(VRMLBackground backNode) {
        return backNode.getBackground();
    }

    public ToolkitShape produceBox(VRMLShape shapeNode) {
        return new J3DBox(shapeNode);
    }

    /**
     * A null result means no toolkit group is built for plain child nodes, so callers must check
     * for it.
     */
    public ToolkitGroup produceChild(ChildNode node) {
        return null;
    }

    public ToolkitGroup produceCollision(VRMLCollision collNode) {
        return new J3DCollision(collNode);
    }

    public ToolkitShape produceCone(VRMLShape shapeNode) {
        return new J3DCone(shapeNode);
    }
 
   public ToolkitShape produceCylinder(VRMLShape shapeNode) {
       return  new J3DCylinder(shapeNode);
}

    public DirectionalLight produceDirectionalLight(VRMLDirectionalLight dirNode) {
        return dirNode.getDirectionalLight();
    }
    
    public ToolkitGroup produceGroup(GroupingNode groupNode) {
        return new J3DGroup(groupNode);
    }
    
    public ToolkitShape produceIndexedFaceSet(VRMLShape shapeNode) {
        return new J3DIndexedFaceSet(shapeNode);
    }
    
    public ToolkitShape produceIndexedLineSet(VRMLShape shapeNode) {
        return new J3DIndexedLineSet(shapeNode);
    }

    /**
     * The base J3DShape only sets up appearance, geometry and DEF name; it builds no Shape3D
     * itself.
     */
    public ToolkitShape produceShape(VRMLShape shapeNode) {
        return new J3DShape(shapeNode);
    }

    public ToolkitShape produceSphere(VRMLShape shapeNode) {
        return new J3DSphere(shapeNode);
    }

    public ToolkitShape produceText(VRMLShape shapeNode) {
        return new J3DText(shapeNode);
    }

    public ToolkitGroup produceTransformGroup(VRMLTransform transNode) {
        return new J3DTransform(transNode);
    }
}
