/*
 * Rebuilds a Java 3D scene from a binary record and writes the current editor state out, either as
 * that binary record or as commented text. getCanvas builds a canvas and universe, then readAll
 * takes the global background, ambient light, fog, lights and widgets in a fixed order. addWidget,
 * addPrimitive, addLight and addBRDF each read their own fields in turn. writeAll and placeAll
 * read the editor's menus and Grid, and both refill the shared externFiles vector. replaceCurrent
 * uses the component's own write and read methods to rebuild it as a fresh object.
 */
package wannabe.newgui;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Text3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.Amazing;
import wannabe.j3d.tools.DevelopmentSimpleUniverse;

public class DataUtils implements Props {

/**
 * Sphere of infinite radius used as bounds for every light, background, fog and behavior created
 * here, so each one reaches the whole scene wherever it sits.
 */
static BoundingSphere bnds = 
new BoundingSphere(new Point3d(0,0,0), Double.MAX_VALUE);

static final int[] TEXTURES = {2, 4, 5, 3};

/**
 * Shared between writeAll and placeAll: each call empties it, adds the background image file if
 * one is used, and hands the same vector to every written component as property 26.
 */
static Vector externFiles;

public static int nComponent=0;

/**
 * Reads a boolean flag and, if it is set, a type int. With the flag clear, tg2 goes under tg1 and
 * node under tg2. With type 1, one int is skipped and a "below" flag picks the order: false gives
 * tg1→tg2→tg→node, true gives tg1→tg→tg2→node, where tg keeps the identity transform.
 */
static void addBRDF(DataInputStream in, TransformGroup tg1, TransformGroup tg2,
                    Node node) throws IOException {

  boolean transformed = in.readBoolean();
  if (!transformed) {
      tg1.addChild(tg2);
      tg2.addChild(node);
      return;
  }
  TransformGroup tg = new TransformGroup();
  tg.setCapability(18);
  tg.setCapability(12);
  // only type 1 attaches the node
  switch (in.readInt()) {
  case 1 :
    in.readInt();
    boolean below = in.readBoolean();
    if (!below) {
      tg1.addChild(tg2);
      tg2.addChild(tg);
      tg.addChild(node);
    }
    else {
      tg1.addChild(tg);
      tg.addChild(tg2);
      tg2.addChild(node);
    }
    break;
  }
}

/**
 * Record layout: type int, color int, 16-float transform, then type-specific fields. A spot light
 * adds attenuation (3 floats), spread angle, concentration and direction (3 floats); a point light
 * adds only attenuation. Each light sits under its own TransformGroup, which is added to mainTG.
 */
static void addLight(DataInputStream in, TransformGroup mainTG) 
throws IOException {

  Light light = null;
  int     type = in.readInt();
  Color3f color = getColor(in.readInt());
  TransformGroup tg = readTransform(in);

  switch (type) {
  case 0 :
    light = new DirectionalLight();
    break;
  case 1 :
    light = new SpotLight();
    ((SpotLight)light).setAttenuation(readPoint(in));
    ((SpotLight)light).setSpreadAngle(in.readFloat());
    ((SpotLight)light).setConcentration(in.readFloat());
    ((SpotLight)light).setDirection(readVector(in));
    break;
  case 2 :
    light = new PointLight();
    ((PointLight)light).setAttenuation(readPoint(in));
    break;
  }
  
  light.setCapability(15);
  light.setColor(color);
  light.setInfluencingBounds(bnds);

  tg.addChild(light);
  mainTG.addChild(tg);
}

/**
 * Record layout after the transform: transparency percent, shininess, diffuse, specular, emissive
 * and ambient colors, texture filename, a texture-mode index (only if the filename is non-empty),
 * then the addBRDF block. The caller must already have built the node, because its size fields
 * come earlier in the stream.
 */
static void addPrimitive(DataInputStream in, TransformGroup mainTG, 
                  Node node, Appearance app) throws IOException {

  TransformGroup tg = readTransform(in);
  Material mat = app.getMaterial();

  int tmp;

  // A negative value leaves transparency unset. Otherwise it is a percentage, so 50 gives 0.5.
  if ((tmp=in.readInt()) >= 0)
    app.setTransparencyAttributes(
      new TransparencyAttributes(2,
                                 tmp / (float)100));
  if ((tmp=in.readInt()) >= 0)
      mat.setShininess(tmp);
       
  // A color of 0 means "keep the default", so pure black cannot be set for any of these four
  // colors.
  if ((tmp=in.readInt()) != 0)
    mat.setDiffuseColor(getColor(tmp));
  if ((tmp=in.readInt()) != 0)
    mat.setSpecularColor(getColor(tmp));
  if ((tmp=in.readInt()) != 0)
    mat.setEmissiveColor(getColor(tmp));
  if ((tmp=in.readInt()) != 0)
    mat.setAmbientColor(getColor(tmp));

  String filename = in.readUTF();

  if (!filename.equals("")) {
    BufferedImage bi = getBI(filename);
    Texture tex = new TextureLoader(bi).getTexture();
    TextureAttributes texAttr = new TextureAttributes();
    // The stored mode is 1-based: 1..4 map to TEXTURES[0..3]. Any other value throws
    // ArrayIndexOutOfBoundsException.
    texAttr.setTextureMode(TEXTURES[in.readInt()-1]);
    app.setTexture(tex);
    app.setTextureAttributes(texAttr);
  }

  addBRDF(in, mainTG, tg, node);
}

/**
 * Builds one widget for the type code, always with a fresh Material so addPrimitive can change it
 * in place.
 */
static void addWidget(DataInputStream in, int type, TransformGroup tg) 
throws IOException {

  Appearance app = new Appearance();

  app.setMaterial(new Material());

  switch (type) {
    case 0 : 
      // Java evaluates arguments left to right, so the radius float is read before the divisions
      // int. Both are read before addPrimitive reads the shared fields that follow.
      addPrimitive(in, tg,
        new Sphere(in.readFloat(), 3, in.readInt(), app),
        app);

      break;

    // A cube stores one side length and uses it for all three dimensions.
    case 1 : {
      float side = in.readFloat();
      addPrimitive(in, tg, 
        new Box(side, side, side, 3, app), app);
      break;
    }

    case 2 :
      addPrimitive(in, tg,
        new Box(in.readFloat(), in.readFloat(), in.readFloat(),
          3, app), app);
      break;

    case 3 :
      addPrimitive(in, tg,
        new Cone(in.readFloat(), in.readFloat(), 3, 
          in.readInt(), in.readInt(), app), app);

      break;

    case 4 :
      addPrimitive(in, tg,
        new Cylinder(in.readFloat(), in.readFloat(), 3,
          in.readInt(), in.readInt(), app), app);
      break;

    case 5 :


      // Text3D record layout: font name, style, size, the string, a path int, one ignored int,
      // then the usual addPrimitive fields.
      FontExtrusion fe  = new FontExtrusion();

      Font3D        f3d = new Font3D(
        new Font(in.readUTF(), in.readInt(), in.readInt()), fe);

      Text3D t3d = new Text3D(f3d, in.readUTF(), 
        new Point3f(0.0f, 0.0f, 0.0f),0, in.readInt());

      in.readInt();

      Shape3D shape = new Shape3D();
      shape.setGeometry(t3d);
      shape.setAppearance(app); 

      // Enables texture coordinate generation on the appearance, since Text3D geometry is built
      // here without coordinates for a texture.
      TexCoordGeneration texTG = new TexCoordGeneration();
      texTG.setEnable(true);
      app.setTexCoordGeneration(texTG);

      addPrimitive(in, tg, shape, app);
      break;

    case 6 : 

      // Text2D reads its transform first, then text, color, font name, size and style. It skips
      // addPrimitive, so it has no material, transparency or texture fields.
      TransformGroup tg1 = readTransform(in);

      Text2D text2d = new Text2D(in.readUTF(), getColor(in.readInt()),
                in.readUTF(), in.readInt(), in.readInt());

      switch (in.readInt()) {
        // Value 1 turns off culling and flips back-face normals, so the text stays visible from
        // behind.
        case 1 :
          PolygonAttributes pa = new PolygonAttributes();
          pa.setCullFace(PolygonAttributes.CULL_NONE);
          pa.setBackFaceNormalFlip(true);
          text2d.getAppearance().setPolygonAttributes(pa);
      }

      addBRDF(in, tg, tg1, text2d);
      break;
  }
}

static BufferedImage getBI(String filename) {
  return ESUtils.getBufferedImage(new File(filename));
}

static Canvas3D getCanvas(DataInputStream in, Dimension size) 
throws IOException {

  // Sets up the canvas and universe, then reads the scene scale and the keyboard-navigation flag
  // before passing the rest of the stream to readAll. The branch is compiled only after all
  // children are added, because readAll builds nodes into it.
  GraphicsConfiguration config = DevelopmentSimpleUniverse.getPreferredConfiguration();

  Canvas3D       canvas   = new Canvas3D(config);
  DevelopmentSimpleUniverse universe = new DevelopmentSimpleUniverse(canvas);
  universe.getViewingPlatform().setNominalViewingTransform();

  BranchGroup    mainBG   = new BranchGroup();
  TransformGroup mainTG = new TransformGroup();
  mainTG.setCapability(12);
  Transform3D transform = new Transform3D();
  transform.setScale(in.readFloat());
  mainTG.setTransform(transform);

  mainBG.addChild(mainTG);

  // KeyboardNavigation

  if (in.readInt() == 1) {
    // Navigation rewrites mainTG's transform, which also carries the scale set above. Moving the
    // view therefore moves every light and widget together.
    mainTG.setCapability(18);
    mainTG.setCapability(17);
    KeyNavigatorBehavior navBeh = new KeyNavigatorBehavior(mainTG);
    navBeh.setSchedulingBounds(bnds);
    mainTG.addChild(navBeh);
  }

  readAll(in, mainBG, mainTG, size);

  mainBG.compile();
  universe.addBranchGraph(mainBG);

  return canvas;
}

/**
 * Maps packed 0xRRGGBB bits to 0..1 floats; the alpha byte is ignored. For example, 0xFF8000 gives
 * red 1.0, green 128/255 ≈ 0.502 and blue 0.0.
 */
static Color3f getColor(int rgb) {
  Color color = new Color(rgb);
  float red   = color.getRed()   != 0 ? color.getRed()   / 255.0f : 0.0f;
  float green = color.getGreen() != 0 ? color.getGreen() / 255.0f : 0.0f;
  float blue  = color.getBlue()  != 0 ? color.getBlue()  / 255.0f : 0.0f;

  return new Color3f(red, green, blue);
}

/**
 * Reads these global fields in order: background color, background image mode and path, ambient
 * color, fog color and density, a light count with its lights, and a widget count with its
 * widgets. A zero color skips that element. The background color and image are both added when
 * both are present.
 */
static void readAll(DataInputStream in, BranchGroup bg, 
                    TransformGroup mainTG, Dimension size) 
throws IOException {

  Node node = null;
  int  tmp2, tmp1 = 0;

  if ((tmp1=in.readInt()) != 0) {
    node = new Background(getColor(tmp1));
    ((Background)node).setApplicationBounds(bnds);
    bg.addChild(node);
    }

  if ((tmp2=in.readInt()) != 0) {

    // The path is read whenever the mode is nonzero, so the stream stays aligned even if the image
    // fails to load. A null image just drops that background.
    BufferedImage bi = getBI(in.readUTF());

    if (bi != null) {
      switch (tmp2) {
        case 1 :
          TextureLoader tex1 = new TextureLoader(bi);
          node = new Background(tex1.getImage());
          break;
        case 2 :
          TextureLoader tex2 = new TextureLoader(bi);
          node = new Background(tex2.getScaledImage(size.width, size.height));
          break;
        case 3 :
          // Tiles the image over a canvas-sized buffer, row by row, clipping at the edges. For a
          // 300×200 canvas and a 128×128 image, columns start at x = 0, 128 and 256, and rows at y
          // = 0 and 128.
          int bi_width   = bi.getWidth();
          int bi_height  = bi.getHeight();
          int spot_x     = 0;
          int spot_y     = 0;
        
          BufferedImage buff = new BufferedImage(size.width, size.height,
                                   BufferedImage.TYPE_INT_RGB);
          Graphics2D g2d = buff.createGraphics();
         
          while (spot_y < size.height) {
            while (spot_x < size.width) {
              g2d.drawImage(bi, spot_x, spot_y, null);
              spot_x += bi_width;
            }
            spot_x = 0;
            spot_y += bi_height;
          }
          TextureLoader tex3 = new TextureLoader(buff);
          node = new Background(tex3.getImage());
          break;
      }
      ((Background)node).setApplicationBounds(bnds);
      bg.addChild(node);
    }
  }

  if ((tmp1=in.readInt()) != 0) {
    node = new AmbientLight(getColor(tmp1));
    ((Light)node).setInfluencingBounds(bnds);
    bg.addChild(node);
  }

  if ((tmp1=in.readInt()) != 0) {
    tmp2 = in.readInt();
    // The density is a percentage: 25 gives 0.25, and zero or a negative value gives 0.
    float density = tmp2 > 0 ? tmp2/(float)100 : 0;
    node = new ExponentialFog(getColor(tmp1), density);
    ((ExponentialFog)node).setInfluencingBounds(bnds);
    bg.addChild(node);
  }

  tmp1 = in.readInt();

  for (int i=0; i<tmp1; i++) {
    addLight(in, mainTG);
  }

  tmp1 = in.readInt();

  // Each widget record starts with two strings that are skipped here, then the type int that
  // addWidget switches on.
  for (int i=0; i<tmp1; i++) {
    in.readUTF();
    in.readUTF();
    addWidget(in, in.readInt(), mainTG);
  }
}

static Point3f readPoint(DataInputStream in) throws IOException {
  return new Point3f(in.readFloat(), in.readFloat(), in.readFloat());
}

/**
 * The 16 floats are taken in row-major order, as Transform3D(float[]) expects.
 */
static TransformGroup readTransform(DataInputStream in) throws IOException {
  TransformGroup tg = new TransformGroup();
  tg.setCapability(12);
  float[] matrix = new float[16];

  for (int i=0; i<16; i++) {
    matrix[i] = in.readFloat();
  }

  tg.setTransform(new Transform3D(matrix));
  return tg;
}

static Vector3f readVector(DataInputStream in) throws IOException {
  return new Vector3f(in.readFloat(), in.readFloat(), in.readFloat());
}

/**
 * The component's own serialized form is read back into a fresh instance. That form is class name,
 * a string stored as property 22, an int that is skipped, then the body for readObj. The new copy
 * takes the old slot through the grid index kept in property 7.
 */
static void replaceCurrent(CompType comp) {

  comp.detachIt();
  int index = ((Integer)comp.getProp(7)).intValue();
  
  try {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    comp.writeObj(new DataOutputStream(bout));
    byte[] iby = bout.toByteArray();
    ByteArrayInputStream bin = new ByteArrayInputStream(iby);
    DataInputStream din = new DataInputStream(bin);
    String cls = din.readUTF();  // nombre de la clase
    CompType comp2 = (CompType)Class.forName("wannabe.newgui."+cls).newInstance();
    comp2.setProp(22, din.readUTF());
    din.readInt();
    comp2.readObj(din);
    Grid.replaceComp(index, comp2);
    comp2.setProp(7, new Integer(index));
  }
  catch (Exception e) {
    // Any failure during the copy, including an unknown class name, only shows a message. The old
    // component has already been detached at that point.
    new ESZap("Error cambiando el componente : "+e.getMessage());
  }
  
  System.gc();
}

static void writeAll(DataOutputStream out) throws IOException {
  int temp=0;
  
  // lista de los archivos externos utilizados en esta escena
  if (externFiles == null) {
      externFiles = new Vector();
  }
  else {
      externFiles.removeAllElements();
  }
  // The record starts with canvas width and height, then the scale and the navigation state.
  // getCanvas starts at the scale, so whatever reads this record must consume the two dimensions
  // first.
  Dimension size = MainPanel.handle.getSize();
  out.writeInt(size.width);
  out.writeInt(size.height);
  out.writeFloat(Grid.scale);
  out.writeInt(OptionsMenu.info.getState());
  ScreenColor.     writeBackground(out);
  temp = BackgroundMenu.image.getState();
  out.writeInt(temp);
  if (temp != 0) {
    // el path del archivo
    out.writeUTF(BackgroundMenu.path.getAbsolutePath());
    externFiles.addElement(BackgroundMenu.path);
  }

  AmbientColor.    writeAmbient(out);
  FogColor.        writeFog(out);
  temp = 0;
  if(LightsMenu.direct != null) ++temp;
  // The written count must match the records written below. The loops skip null entries, so
  // getPcount and getScount must count only the non-null lights.
  out.writeInt(temp + LightsMenu.getPcount() + LightsMenu.getScount());
  if(LightsMenu.direct != null)LightsMenu.direct.writeLightBox(out);

  for (int i=0, len=LightsMenu.plights.size(); i<len; i++) {
          Object obj = LightsMenu.plights.elementAt(i);
          if (obj != null) ((LightBox)obj).writeLightBox(out);
  }

  for (int i=0, len=LightsMenu.slights.size(); i<len; i++) {
          Object obj = LightsMenu.slights.elementAt(i);
          if (obj != null) ((LightBox)obj).writeLightBox(out);
  }

  Vector vec = Grid.widgets;
  int len = vec.size();
  int tempB = 0;
  // Widgets are counted first, skipping nulls, because readAll needs the count before any widget
  // record.
  for (int i=0; i<len; ++i) {
    if (vec.elementAt(i) != null) ++tempB;
  }

  out.writeInt(tempB);

  for (int i=0; i<len; i++) {
    Object obj = vec.elementAt(i);
    if (obj != null) {
      CompType comp = (CompType)obj;
      comp.writeObj(out);
      comp.setProp(26, externFiles);
    }
  }
}

static void placeAll(OutputStreamWriter out) throws IOException {
  
  int temp = 0;

  if (externFiles == null) {
      externFiles = new Vector();
  }
  else {
      externFiles.removeAllElements();
  }

  Dimension size = MainPanel.handle.getSize();

  // Writes the scene as text lines starting with "//", matching the binary layout only loosely:
  // canvas size, background image, mesh counts, lights, model properties, components, then the
  // camera.
  out.write("\n"
    +"// Canvas:  Width "   + new Integer(size.width).toString()
    +"   Height "           + new Integer(size.height).toString()
    +"   Scale "            + new Float(Grid.scale).toString());

  
  temp = BackgroundMenu.image.getState();
  // Unlike writeAll, this also checks that the path is non-null before writing the image line.
  if (temp != 0 && BackgroundMenu.path != null) {
    out.write("\n// Image: "+ new Integer(temp).toString());
    System.out.println("write( % +BackgroundMenu.path.getAbsolutePath()");
    out.write(" % "+BackgroundMenu.path.getAbsolutePath());
    externFiles.addElement(BackgroundMenu.path);
  }

  Vector vec = Grid.widgets;
  int len = vec.size();
  int tempB = 0;
  for (int i=0; i<len; ++i) {
	  if (vec.elementAt(i) != null) ++tempB;
  }
  nComponent=tempB;
  out.write("\n// Meshes:  from Components="+new Integer(nComponent).toString()+
        "   from Contents="+GRFCreator.nModels+"\n");

  temp = 0;
  if(LightsMenu.direct != null) ++temp;
  temp += LightsMenu.getPcount() + LightsMenu.getScount();

  if(LightsMenu.direct != null)LightsMenu.direct.placeLightBox(out);

  for (int i=0, len1=LightsMenu.plights.size(); i<len1; i++) {
          Object obj = LightsMenu.plights.elementAt(i);
          if (obj != null) ((LightBox)obj).placeLightBox(out);
  }

  for(int i=0, len1=LightsMenu.slights.size(); i<len1; i++) {
          Object obj = LightsMenu.slights.elementAt(i);
          if (obj != null) ((LightBox)obj).placeLightBox(out);
  }


  Grid.getModelProperties().placeObj(out);

  for (int i=0; i<len; i++) {
    Object obj = vec.elementAt(i);
    if (obj != null) {
      CompType comp = (CompType)obj;
      comp.placeObj(out);
      comp.setProp(26, externFiles);
    }
  }

// Viewplatform transformation   -------------------------------------------S
  TransformGroup tg = Amazing.universe.getViewingPlatform().getViewPlatformTransform();
  Transform3D  tr3d = new Transform3D();
  tg.getTransform(tr3d);
  // The view transform is transposed so that its columns can be read as rows of the flat array.
  // Indices 12–14 then hold the translation (camera position), 8–10 the local z axis used as the
  // view-plane normal, and 4–6 the local y axis used as the up vector.
  tr3d.transpose();
  float matrix[] = new float[16];
  tr3d.get(matrix);
  out.write("\n\n"
		  + "// Camera:  #camara_pos " + matrix[12] +"  "
		  + matrix[13] +"  "+ matrix[14]);
  out.write("\n//          #camara_vpn " + matrix[8]+ "  "
		  +matrix[9]+"  "+ matrix[10]);
  out.write("\n//          #camara_vup " + matrix[4]+"  "
		  + matrix[5]+"  "+ matrix[6]);
  out.write("\n//          #camara_ang "
      +new Double(Amazing.universe.getViewer().getView().getFieldOfView())
      + "\n");
// Viewplatform transformation   -------------------------------------------E
}
}
