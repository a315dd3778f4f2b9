/*
 * Turns a VRML Appearance into a Java 3D Appearance: the material becomes a lit Material, a
 * transparency above zero adds transparency attributes, depth buffering is always on, and any
 * texture image is read at construction. The texture itself is attached only when getAppearance is
 * called, so callers should take the Appearance through that method rather than the field.
 * setLightingEnable changes lighting on the built material afterwards.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

import wannabe.j3d.loaders.vrml97.SFColor;
import wannabe.j3d.loaders.vrml97.VRMLAppearance;
import wannabe.j3d.loaders.vrml97.VRMLMaterial;
import wannabe.j3d.loaders.vrml97.VRMLTexture;

/**
 * J3D Appearance class
 */


public class J3DAppearance {
    Material material = null;
    GeometryArray g;
    VRMLAppearance app;
    Appearance appearance = null;

    public J3DAppearance(VRMLAppearance app) {
	this.app = app;

	this.appearance = new Appearance();
	this.appearance.setCapability(0);
	this.appearance.setCapability(1);
	this.appearance.setCapability(14);
	this.appearance.setCapability(15);

	// Process the material
	VRMLMaterial mat = app.getMaterial();

	// VRMLMaterial requires special processing
	material = getJ3DMaterial(mat);
	if (material != null)
	    this.appearance.setMaterial(material);
	
	// Only a present material carries transparency; a value of zero keeps the appearance without
	// transparency attributes.
	if (mat != null) {
	    float atv = mat.getTransparency().getValue();
	    if (atv > 0.0) { // transparency only makes sense > 0.0
		TransparencyAttributes t = new TransparencyAttributes(1, atv);
		t.setCapability(2);
		t.setCapability(3);
		this.appearance.setTransparencyAttributes(t);
	    }
	}

	// look at RenderingAttributes for more complicated values.
	RenderingAttributes rAttrib = new RenderingAttributes();
	rAttrib.setDepthBufferEnable(true);
	this.appearance.setRenderingAttributes(rAttrib);

	tex = this.app.getTexture();
	if (tex != null) tex.readImage();
    }

    public Appearance getAppearance() {
	// Each call attaches the texture again with a fresh TexCoordGeneration, so repeated calls
	// replace rather than add.
	if (tex != null) setImageTexture();
	return appearance;
    }

    public Color3f getColor3f(SFColor sf) {
	return new Color3f(sf.getRed(), sf.getGreen(), sf.getBlue());
    }

    public Material getJ3DMaterial(VRMLMaterial mat) {
	if (mat == null) return null;

	Color3f emissiveColor = getColor3f(mat.getEmissiveColor());
	Color3f diffuseColor = getColor3f(mat.getDiffuseColor());
	Color3f specularColor = getColor3f(mat.getSpecularColor());
	// Maps VRML shininess 0..1 onto 1..128: 0 gives 1, 0.2 gives 26.4 and 1 gives 128.
	float shininess = 127.0f * mat.getShininess().getValue() + 1.0f;
	float ai = mat.getAmbientIntensity().getValue();

	// ambient color is the diffuse color scaled by the ambient intensity
	Color3f ambientColor = new Color3f(diffuseColor); 
	// For diffuse (0.8, 0.6, 0.4) and ambient intensity 0.5 this gives (0.4, 0.3, 0.2).
	ambientColor.scale(ai);

	Material material = new Material(ambientColor, emissiveColor, 
					 diffuseColor, specularColor, 
					 shininess);
	material.setCapability(0);
	material.setCapability(1);
	material.setLightingEnable(true);
	return material;
    }

    /**
     * Does nothing when there was no VRML material; otherwise sets the changed Material on the
     * appearance again.
     */
    public void setLightingEnable(boolean isLighted) {
	if (material != null) {
	    material.setLightingEnable(isLighted);
	    appearance.setMaterial(material);
	}
    }

    private void setImageTexture() {
	Texture2D t2 = tex.getTexture2D();
	this.appearance.setTexture(t2);
	TexCoordGeneration cte = new TexCoordGeneration();
	this.appearance.setTexCoordGeneration(cte);
    }

    /**
     * Requires a texture: returns the first entry of its URL list.
     */
    public String getImageTexture() {
	return tex._url.getElement(0);
    }

    private final Color3f WHITE = new Color3f(1.f, 1.f, 1.f);
    private final Color3f BLACK = new Color3f(0.f, 0.f, 0.f);

    VRMLTexture tex;
    public String grf;
}
