package wannabe.j3d.loaders.dxf;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;

// Handles non-standard color assignments. The standard may be found in ColorTable.java.
class ColorObj
{

    // Maps an input color id number to a color.
    // Outputs an instance of Color3f.
    public static Color3f ColorList(int id)
    {
        // -1 has no row in ColorTable, so it must be caught here before lookup. Every other id
        // goes straight to the table and must lie between 0 and 255.
        switch (id)
        {
            // If the color assignement is set to code (-1)...
            case -1:  // this code will be assigned a light gray ...
                return new Color3f(.7f, .7f, .7f); // actual color hue
            default: // use the code number to determine color in the color table
                return ColorTable.lookup(id);
        }
    }

    // Returns a colored appearance object, with a material when matte is enabled.
    // Input parameters are color id number and scale.
    public static Appearance getColor(int id,
        float scale,
        boolean matteSurface)
    {
        if (!matteSurface)
        {
            Appearance Color = new Appearance();
            ColoringAttributes CA = new ColoringAttributes(ColorList(id), ColoringAttributes.NICEST);
            Color.setColoringAttributes(CA);
            return (Color);
        }
        return (makeAppearance(ColorList(id), scale));
    }

    // Gets the colored appearance of a shape and duplicates it, with a material when matte is enabled.
    public static Appearance getColor(Appearance App, boolean matteSurface)
    {
        Color3f rgb = new Color3f();
        // App must carry coloring attributes or a material, and a material when matteSurface is
        // set, or these reads fail on a null reference.
        ColoringAttributes srcCA = App.getColoringAttributes();
        if (srcCA != null)
        {
            srcCA.getColor(rgb);
        }
        else
        {
            App.getMaterial().getSpecularColor(rgb);
        }
        if (!matteSurface)
        {
            Appearance Color = new Appearance();
            ColoringAttributes CA = new ColoringAttributes(rgb, ColoringAttributes.NICEST);
            Color.setColoringAttributes(CA);
            return (Color);
        }
        Color3f amb = new Color3f();
        App.getMaterial().getAmbientColor(amb);
        float rgbSum = rgb.x + rgb.y + rgb.z;
        float scale = 1.0f;
        if (rgbSum > 0.0f)
        {
            scale = (float) Math.sqrt((amb.x + amb.y + amb.z) / rgbSum);
        }
        return (makeAppearance(rgb, scale));
    }

    // Returns true if material enabled.
    public static boolean is3D(Appearance app)
    {
        // Only makeAppearance attaches a material, so its presence marks the matte kind of
        // appearance.
        if (app.getMaterial() != null)
        {
            return true;
        }
        return false;
    }

    // Builds a material appearance and
    // returns it.
    private static Appearance makeAppearance(Color3f rgb, float scale)
    {
        Appearance Color = new Appearance();

        float r = rgb.x;
        float g = rgb.y;
        float b = rgb.z;
        Material m = new Material();
        m.setEmissiveColor(0.0f, 0.0f, 0.0f);
        // Ambient is scaled by scale squared, diffuse by scale, and specular not at all. For rgb
        // (0.8, 0.4, 0.2) and scale 0.5: ambient (0.2, 0.1, 0.05), diffuse (0.4, 0.2, 0.1),
        // specular (0.8, 0.4, 0.2).
        m.setAmbientColor(r * scale * scale, g * scale * scale, b * scale * scale);
        m.setDiffuseColor(r * scale, g * scale, b * scale);
        m.setSpecularColor(r, g, b);
        // These capabilities must be set before the appearance goes live, so the material can
        // still be read and changed afterwards.
        m.setCapability(Material.ALLOW_COMPONENT_READ);
        m.setCapability(Material.ALLOW_COMPONENT_WRITE);
        Color.setCapability(Appearance.ALLOW_MATERIAL_READ);
        Color.setMaterial(m);
        return (Color);
    }
}
