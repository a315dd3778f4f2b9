/*
 * Turns a VRML Text node into a Java 3D Text2D. The inherited constructor supplies appearance and
 * geometry. Only the first string is drawn, in bold Serif at size 160, coloured with the
 * material's diffuse colour or white when there is no material or appearance. getShape overrides
 * the inherited version and returns the text inside a new unit-scale SceneTransform on each call.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Group;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import wannabe.j3d.SceneTransform;
import wannabe.j3d.loaders.vrml97.SFColor;
import wannabe.j3d.loaders.vrml97.VRMLMaterial;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLText;

public class J3DText extends J3DShape {

    SceneTransform transGroup = null;
    Shape3D text = null;

    public J3DText(VRMLShape vrmlShape) {
        super(vrmlShape);

        // Only element 0 of the string field is used, so any further lines of the VRML text are
        // ignored.
        String txt = ((VRMLText)geometry).getString().getElement(0);

        Color3f color = null;
        if (appearance != null) {
            VRMLMaterial mat = appearance.getMaterial();

            if (mat == null)
                color = new Color3f((float)1.0, (float)1.0, (float)1.0);
            else
                color = getColor3f(mat.getDiffuseColor());
        } else {
            color = new Color3f((float)1.0, (float)1.0, (float)1.0);
        }

        text = new Text2D(txt, color, "Serif", 160, Font.BOLD);
                  

	text.setUserData(new String(txt));

	// An explicit bound of radius zero at the origin replaces the bounds Java 3D would otherwise
	// compute.
	text.setBounds(new BoundingSphere(new Point3d(0,0,0), 0));

        text.setCapability(18);
        text.setCapability(14);
        text.setCapability(15);
        text.setCapability(1);

        text.getBounds();

        // This is the Text2D's own appearance, not the app built by the inherited constructor.
        Appearance ap = text.getAppearance();
        if (ap == null)
            ap = new Appearance();

        PolygonAttributes polyAttr = ap.getPolygonAttributes();
        // Culling is turned off so the flat text is drawn from both sides.
        if (polyAttr == null) {
            polyAttr = new PolygonAttributes();
            polyAttr.setCullFace(PolygonAttributes.CULL_NONE);
            ap.setPolygonAttributes(polyAttr);
        } else {
            polyAttr.setCullFace(PolygonAttributes.CULL_NONE);
        }
    }

    public Color3f getColor3f(SFColor c) {
        return new Color3f(c.getRed(), c.getGreen(), c.getBlue());
    }

    /**
     * The text is wrapped in an identity transform, scale 1.0, so the returned group adds no
     * movement but gives a transform node above the text.
     */
    public Group getShape() {
        Transform3D t3d = new Transform3D();
        t3d.setScale(1.0);
        SceneTransform sceneTrans = new SceneTransform(t3d);

        sceneTrans.setCapability(12);
        sceneTrans.addChild(text);

	return sceneTrans;

    }


}
