/*
 * Keeps one Java 3D Appearance per material name in a Hashtable, so 3DS material chunks can be
 * applied to it as they are parsed. addAppearance creates an entry with default material, polygon
 * and transparency settings, and the setters then change that entry. The setters share the Current
 * field: FindName moves Current only when the name is present, so a null or unknown name edits
 * whichever entry was last found or added. A setter called before any entry exists finds Current
 * null.
 */
package wannabe.j3d.loaders.k3ds;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

/**
 * Keys are material name strings and values are Nodes, so the Hashtable methods apply directly.
 */
class AppearanceList extends Hashtable
{
	class Nodes
	{
		Nodes(Appearance a, String n) {name=n; app=a;}

		public Appearance app;
		public String name;
	};
	
	/**
	 * Last entry found or added; every setter writes through it.
	 */
	private Nodes Current;

	public AppearanceList()
	{
		Current = null;
		nNodes = 0;
	}

	/**
	 * Leaves Current as it was when name is null or absent, so the result may be a different
	 * material or null.
	 */
	private Nodes FindName(String name)
	{
		if (name != null)
			if (containsKey(name)) {Current = (Nodes)get(name);}
		return Current;
	}

	/**
	 * Relies on every entry having a Material and TransparencyAttributes, which addAppearance
	 * always sets.
	 */
	public void PrintAppearanceList(){
		Color3f color = new Color3f();
		Enumeration n=elements();
		while (n.hasMoreElements()){
			Nodes tmp=(Nodes)n.nextElement();
			System.out.print("\nPrintAppearanceList nodo: "+tmp.name);
			Material material=tmp.app.getMaterial();
			material.getSpecularColor(color);
			System.out.print("\n especular ("+color.x+", "+color.y+", "+color.z+")");
			material.getAmbientColor(color);
	    	System.out.print("\n ambiente ("+color.x+", "+color.y+", "+color.z+")");
	    	material.getDiffuseColor(color);
	    	System.out.print("\n difuso ("+color.x+", "+color.y+", "+color.z+")");
			material.getEmissiveColor(color);
	    	System.out.print("\n emisivo ("+color.x+", "+color.y+", "+color.z+")");
	    	System.out.print("\n brillo "+material.getShininess()+
	    	                 " ---- transparencia "+ tmp.app.getTransparencyAttributes().getTransparency());
			System.out.println();
		} 
	}

	/**
	 * A duplicate name returns the existing Appearance unchanged and does not reset it to
	 * defaults.
	 */
	public Appearance addAppearance(String name)
	{
		if (containsKey(name)) {Current = (Nodes)get(name);return Current.app;}

		Material material;
		 // Defaults by constructor order: ambient light grey, emissive black, diffuse dark grey,
		 // specular white, shininess 0.6 of Java 3D's 1-128 scale.
		 material = new Material(LTGRY,BLACK,DKGRY,WHITE,0.6f*128.0f);
          // The READ and WRITE bits let the setters and PrintAppearanceList change and read the
          // colours after the Appearance is live.
          material.setCapability(Material.ALLOW_COMPONENT_WRITE);
          material.setCapability(Material.ALLOW_COMPONENT_READ);
          
         // Transparency starts opaque (NONE, 0.0); the write bits let setTransparency change both
         // mode and value later.
         TransparencyAttributes transparencyAttributes=new TransparencyAttributes(TransparencyAttributes.NONE,0.0f);
         transparencyAttributes.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
         transparencyAttributes.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
		     material.getDiffuseColor(new Color3f());

	    Appearance app=new Appearance();
		 app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		 app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		 app.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
		 app.setMaterial(material);
		 // A default PolygonAttributes is attached so that setTwoSided has an object to change.
		 PolygonAttributes pa=new PolygonAttributes();
		 app.setPolygonAttributes(pa);
		 app.setTransparencyAttributes(transparencyAttributes);

		 if (debug) System.out.println("nuevo defult app"+name);
	  	Current = new Nodes(app, name);
	  	put(name,Current);
	  	// nNodes counts distinct names only, because duplicates return earlier.
	  	nNodes++;

      return Current.app;
	}

	public Appearance getAppearance(String name)
	{
		// A null name gets a new, unstored Appearance rather than an entry from the table.
		if (name==null) return new Appearance();
		return (FindName(name)).app;
	}

	public Appearance setAmbient(String name, Color3f col){
		FindName(name);
		Material material=Current.app.getMaterial();
		material.setAmbientColor(col);
		return Current.app;
	}

	public Appearance setDiffuse(String name, Color3f col){
		if (debug) System.out.println(name+" set Diffuse "+col);
		FindName(name);
		Material material=Current.app.getMaterial();
		material.setDiffuseColor(col);
		return Current.app;
	}

	public Appearance setEmissive(String name, Color3f col){
		FindName(name);
		Material material=Current.app.getMaterial();
		material.setEmissiveColor(col);
		return Current.app;
	}

	public Appearance setShininess(String name, float val){
		FindName(name);
		Material material=Current.app.getMaterial();
		material.setShininess(val);
		return Current.app;
	}

	public Appearance setSpecular(String name, Color3f col){
		FindName(name);
		Material material=Current.app.getMaterial();
		material.setSpecularColor(col);
		return Current.app;
	}

	public Appearance setTransparency(String name, float val){
		FindName(name);
		// Any value above zero switches to BLENDED, so 0.4 blends at 0.4, while 0.0 stays NONE.
		Current.app.getTransparencyAttributes().setTransparencyMode((val > 0.0f) ? TransparencyAttributes.BLENDED : TransparencyAttributes.NONE);
		Current.app.getTransparencyAttributes().setTransparency(val);	   
	    return Current.app;
	}

	public Appearance setTwoSided(String name, boolean val){
		FindName(name);
        // True disables culling and flips back-face normals so that both sides are lit; false
        // culls front faces.
        Current.app.getPolygonAttributes().setCullFace((val) ? PolygonAttributes.CULL_NONE : PolygonAttributes.CULL_FRONT);
        if(val) 
        	Current.app.getPolygonAttributes().setBackFaceNormalFlip(true);
	    return Current.app;
	}

	// default values for materials
	private final Color3f WHITE = new Color3f(1.0f,1.0f,1.0f);
	private final Color3f LTGRY = new Color3f(0.7f,0.7f,0.7f);
	private final Color3f DKGRY = new Color3f(0.3f,0.3f,0.3f);
	private final Color3f BLACK = new Color3f(0.0f,0.0f,0.0f);
    private boolean debug = false;
   	/**
   	 * Public count of appearances created by addAppearance.
   	 */
   	public int nNodes;

}
