/*
 * Parses a DXF drawing, read as alternating group-code and value lines, into a ConjuntoMallas of
 * Java3D shapes, each wrapped in a MultiShape whose UserData carries export text. LoadDXF drives
 * LoadDXFWaiting, which hands each SECTION to LoadDXFSection: HEADER sets the angle direction and
 * shading factor, TABLES registers a placeholder shape per layer in al, BLOCKS stores each block
 * as a SharedGroup in nl, and ENTITIES goes through LoadDXFData. Each per-entity loader returns
 * the name that follows its own pairs, so the dispatch loop never rereads a line. Faces and lines
 * on a known layer can be packed into that layer's growing array, and CleanDXFLayers rebuilds the
 * face layers when the entities end, so layers must be read before entities and blocks before any
 * INSERT naming them. All reads share one tokenizer whose mode getLine switches and restores,
 * while faceBuf, vnBuf, bBox, hash, order, nFaces, inf and objName carry export state from the
 * face and polyline loaders into addChilds.
 */
package wannabe.j3d.loaders.dxf;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.io.FileReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Link;
import javax.media.j3d.Material;
import javax.media.j3d.PointArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.Objeto;
import wannabe.j3d.ReaderTokenizer;
import wannabe.j3d.SceneTransform;
import wannabe.j3d.UserData;
import wannabe.j3d.Vertex;
import wannabe.j3d.control.MultiShape;
import wannabe.newgui.GRFCreator;

/**
 This is a small class to load DXF files into java3d.
 */

public class DXFLoader {

   /**
    * Single tokenizer shared by every read helper; getLine switches it to whole-line word mode and
    * back, so a reader that changes its settings has to restore them the same way.
    */
   private ReaderTokenizer fis;
   /**
    * Root of the loaded scene; LoadDXFLine compares its bg argument with this field to tell
    * top-level entities from those inside a block.
    */
   private ConjuntoMallas bg;             //Complete scene BranchGroup
   /**
    * Block definitions by name, created when a BLOCKS section starts; LoadDXFInsert fetches the
    * Link for an inserted block from here.
    */
   private NodeList nl;                    //Locally defined objects, including
   //BLOCKS
   private LayerList al;                  //(A)List for keep and compare
   //the (L)layers to compact the geometry

   private boolean progress = false;
   /**
    * When true, nextLine prints the kind, number, text and line count of every token it reads.
    */
   private boolean watchFile = false;
   /**
    * Set by nextLine once the tokenizer reports end of input; LoadDXFWaiting and GoToNextData stop
    * on it, and nothing in this class clears it again.
    */
   private boolean EOF = false;
   /**
    * Set by getLine when it pushes back a token read in word mode; the next readInt clears it and
    * tries to parse that token's text as the integer.
    */
   private boolean forceReadNextTokenAsInt = false;


  /**
   * Header defaults for files that lack the variables: arcs run from start to end angle, dimaunit
   * is 0 and the diffuse factor passed to ColorObj is 0.7.
   */
  public DXFLoader() {
      angdir = true;
      dimaunit = 0;
      shadedif = 0.7f;
      faceBuf = new StringBuffer(2048);
      vnBuf = new StringBuffer(2048);
      // The box starts as the single point at the origin and combine only enlarges it, so the
      // bounds written into inf always include the origin.
      bBox = new BoundingBox(new Point3d(0.0,0.0,0.0), 
                             new Point3d(0.0,0.0,0.0));
      nFaces = 0;
      order = 0;
  }


/**
 It analises  layers and compress the geometry 
 */

   private void CleanDXFLayers() {
      if (progress) System.out.print("CleanLayer: ");
      // Start and Next move al's cursor, and getSize, getType, getShape and getColor without a
      // name read the layer under it, so those calls only make sense inside this loop. The count
      // excludes slot 0, the placeholder fan from the layer table, so a layer with three merged
      // faces gives n = 4.
      for (String name = al.Start(); name != null; name = al.Next()) {
         int n = al.getSize() + 1;//total number of subshapes in the layer
         if (progress) System.out.println("[" + name + " size " + n);
         Point3d pa1 = new Point3d();
         Point3d pa2 = new Point3d();
         bBox.getLower(pa1); bBox.getUpper(pa2);
         // Only fan layers are rebuilt; a layer turned into a LineArray layer by LoadDXFLine (type
         // 1) takes the else branch and is added as it stands.
         if (al.getType() == 0) {//only for triangle fan array actually
            TriangleFanArray tfa = (TriangleFanArray)
               al.getShape().getGeometry();
            int color = al.getColor();
            // With n = 1 no face was merged, so the placeholder alone is not turned into a shape
            // and the layer adds nothing to the scene.
            if (n > 1) {
               //construction of a triangle fan array for the complete layer
               int[] sc = new int[n];
               for (int i = 0; i < n; i++) sc[i] = 4;
               // The rebuilt array holds exactly n fans of four vertices and drops the spare slots
               // left by doubling: with four faces the layer array has room for eight fans (32
               // vertices), but only n = 5 fans, 20 vertices, are copied, and slot 0 keeps the
               // placeholder's zero coordinates.
               TriangleFanArray tfaf =
                  new TriangleFanArray(n*4, GeometryArray.COORDINATES
                                            |GeometryArray.NORMALS, sc);
               //getting geometry info

               Point3f p[] = new Point3f[n*4];//four points of this tri. fan
               PointList ptl = new PointList();
               for (int i = 0; i < n*4; i++) {
                  p[i] = new Point3f();          // point coordinates
                  Point3f ppp = new Point3f();
                  Vector3f np = new Vector3f();  // its normal
                  tfa.getCoordinate(i, p[i]);
                  tfa.getNormal(i, np);
                  ptl.addPoint(p[i], np);
                  if (i%400 == 0) if (progress) System.out.println(i + "$");
               }
               if (progress) System.out.println("^");
               // Every vertex has been added to ptl before Done, and the loop below reads points
               // and normals back only after it.
               ptl.Done();

               //construction of the layer shape
               for (int i = 0; i < n*4; i++) {
                  Point3f p2 = new Point3f();
                  Vector3f n2 = new Vector3f();
                  // The coordinate and normal written for each vertex are those ptl returns, and
                  // the normal is looked up by the returned point rather than by the vertex index.
                  p2 = ptl.getPoint(p[i]);
                  n2 = ptl.getNormal(p2);
                  tfaf.setCoordinate(i, p2);
                  tfaf.setNormal(i, n2);
               }

               // The rebuilt shape takes the layer's colour with polygon lighting and is added
               // without export data; the layer's own placeholder fan is not added here.
               Shape3D sh = new Shape3D(tfaf, itemAppearance(null, color, true));
               addChilds(bg, sh, false);
            }//if n > 1
         }//if...may do a TFArray
         else {
            System.out.println("ln103");
           // For a line layer the shape held by al, the LineArray filled by LoadDXFLine, is added
           // directly; its unused slots still hold zero coordinates.
           addChilds(bg, al.getShape(), false);
         }
         if (progress) System.out.print("]");
      }
      if (progress) System.out.println(":layer");
   }//CleanDXFLayers


   //---------------------------------------------------------------
   private void FileError(String error){
      // Reports the problem on standard error and returns; the caller goes on reading, so a
      // malformed pair does not stop the load.
      System.err.println("Error en el fichero .DXF.  No cumple la especificacion del formato DXF.");
      if( error != null)
          System.err.println( error );
   }






  /**
   * Skips a section this loader does not handle by reading code/value pairs until a code 0 whose
   * value is ENDSEC; that pair is consumed, so the caller's next read starts after the section.
   * The EOF check ends the loop when the file stops before any ENDSEC.
   */
  private void GoToNextData() {
      int token;
      String sval;
      token = readInt(fis);
      sval  = getLine(fis);
      while( (token != 0) || (sval==null) || (sval.compareTo("ENDSEC") != 0) ) {
          if( EOF )       //stop if there is no more
              return;
          token = readInt(fis);
          sval  = getLine(fis);
      }
  }






   //---------------------------------------------------------------
  /**
   It converts an entier DXF file object into a ConjuntoMallas object
   (BranchGroup extension for use in this application context)
   @param reader A Reader instance linked with the DXF file
   @return A new ConjuntoMallas object
  */
  public ConjuntoMallas LoadDXF(Reader reader) {
      // Each call makes a new root and tokenizer, and al is made anew in LoadDXFWaiting, but the
      // export buffers, counters and theShape kept in fields are not reset here.
      bg = new ConjuntoMallas();
      fis = new ReaderTokenizer(reader);
      // Both tokenizer settings are made before any read, so they hold for the whole file,
      // including the whole-line reads in getLine.
      fis.ordinaryChar( '#' );
      fis.wordChars( '\"', '\"' );

      LoadDXFWaiting();
      // withShapes is set by any 3DFACE; theShape is then added once with the face export text
      // that faceBuf, vnBuf and inf hold at the end of the load, and inf is also passed to
      // GRFCreator.putBox.
      if (withShapes) {
        addChilds(bg, theShape, true);
        GRFCreator.putBox(inf);
      }
      // finish runs after every shape is attached; this overload leaves the root uncompiled, while
      // the overload with a progress flag also compiles it.
      bg.finish();
      return bg;
  }

  /**
   It converts an entier DXF file object into a ConjuntoMallas object
   (BranchGroup extension for use in this application context)
   @param reader  A Reader instance linked with the DXF file
   @param _pro Boolean value specifying if all processes will be shown in stdout
   @return A new ConjuntoMallas object
  */
  public ConjuntoMallas LoadDXF(Reader reader, boolean _pro) {
      // progress stays set on this instance after the call, so later loads through the other
      // overload also print traces.
      this.progress = _pro;
      bg = new ConjuntoMallas();
      fis = new ReaderTokenizer(reader);
      fis.ordinaryChar( '#' );
      fis.wordChars( '\"', '\"' );

      LoadDXFWaiting();
      if (withShapes) {
        addChilds(bg, theShape, true);
        GRFCreator.putBox(inf);
      }
      bg.finish();
      bg.compile();
      return bg;
  }

   //---------------------------------------------------------------
   private String LoadDXF3DFace(BranchGroup bg) {
      // P holds the four corners as x, y, z triples: the index token/10 + 3*(token%10) - 1 puts
      // code 10 at 0, 20 at 1, 30 at 2, 11 at 3, 13 at 9 and 33 at 11.
      float[] P=new float [12];
      int token;
      String s=null;
      int color=-1;
      boolean diff;

      // diff records whether any fourth-corner code (13, 23, 33) appeared; it picks between the
      // quad and triangle normals below.
      diff = false;
      token = readInt(fis);

      // hash is recreated for every face, so only corners repeated within this face share an
      // index, while order keeps numbering across faces until a polyline resets it.
      withShapes = true;
      hash = new Hashtable();
      // Reading stops at the next code 0; its value, the name of the following entity, is read
      // just after the loop and returned to LoadDXFData.
      while( token != 0 ) {
         switch( token ) {
            case     8: 
               s = getLine(fis);
               break;
            case    62: 
               color = readInt(fis);
               break;
            case    10:
            case    11:
            case    12:
            case    13:
            case    20:
            case    21:
            case    22:
            case    23:
            case    30:
            case    31:
            case    32: 
            case    33:
               P[token/10+token%10*3-1] = readFloat(fis);
               if (token%10 == 3) diff = true;
               break;
            default: getLine(fis);
         }
         token = readInt(fis);
      }
      String sval = getLine(fis);
      //Triangle: the fourth point repeats the third one
      if (!diff)
         {P[9]=P[6]; P[10]=P[7]; P[11]=P[8];}
      else if ((P[9]==P[6]) && (P[10]==P[7]) && (P[11]==P[8])) 
         diff = false;  /* Sequential quads */
      // n is the fan slot this face is written into: the layer's running count for a merged face,
      // 0 for a face with a shape of its own.
      int n;
      Shape3D shp3d = null;
      // The size is raised before it is read, so the first face on a layer gets n=1 and slot 0
      // keeps the placeholder fan from the layer table. CleanDXFLayers counts size+1 fans to
      // match. A layer whose shape already holds lines (type 1) is not a fan layer, and a face
      // with a colour code of its own other than its layer's (or 256, BYLAYER) is not merged into
      // its layer.
      if (((color == -1) || (color == 256) || (color == al.getColor(s))) && (al.Find(s) != null) && (al.getType() == 0)) {//found
         shp3d = al.getChild(s);
         al.addSize(s, 1);
         n = al.getSize(s);
      }
      else {
         int[] sc = new int[1];
         sc[0] = 4;
         // Coordinates and normals only, as the layer shapes are rebuilt: unset vertex colours
         // would replace the material's diffuse colour with black.
         TriangleFanArray ga = new TriangleFanArray(4, GeometryArray.COORDINATES
                                                    |GeometryArray.NORMALS, sc);
         shp3d = new Shape3D(ga, itemAppearance(s, color, true));
         n = 0;
      }
      
      TriangleFanArray tfa = (TriangleFanArray) shp3d.getGeometry();
      // Each fan takes four vertices, so nvertex is the number of slots the array has room for;
      // when slot n does not exist yet the array is doubled.
      int nvertex = tfa.getVertexCount()/4;
      // Doubling copies the first n fans and leaves the new half zero: the placeholder array has
      // one slot, so the first merged face (n = 1) grows it to two, the second (n = 2) to four,
      // and the third (n = 3) fits without growth.
      if (nvertex <= n) {//over the old size
         int[] sc = new int[n*2];
         Point3f p[] = new Point3f[n*8];  
         Vector3f ncont[] = new Vector3f[n*8];  
         Vector3f n2[] = new Vector3f[n*8];  
         for (int i = 0; i < n; i++) {sc[i] = 4; sc[n+i] = 4;}
         for (int i = 0; i < n; i++) {
            for (int j = 0; j < 4; j++) {
               p[4*i+j] = new Point3f();
               p[4*(i+n)+j] = new Point3f();
               tfa.getCoordinate(4*i+j, p[4*i+j]);
               ncont[4*i+j] = new Vector3f();
               ncont[4*(i+n)+j] = new Vector3f();
               tfa.getNormal(4*i+j, ncont[4*i+j]);
            }
         }
         // The new array only reaches the shape through setGeometry at the end, after this face
         // has been written into it.
         tfa = new TriangleFanArray(n*2*4, 31, sc);
         tfa.setCoordinates(0, p);
         tfa.setNormals(0, ncont);
      }
      // v1 to v4 are the edges P0→P1, P1→P2, P2→P3 and P3→P0, and av1 is the diagonal P0→P2; each
      // corner normal is built from cross products of the edges meeting at that corner.
      Vector3f v1 = new Vector3f(P[3]-P[0], P[4]-P[1], P[5]-P[2]);
      Vector3f v2 = new Vector3f(P[6]-P[3], P[7]-P[4], P[8]-P[5]);
      Vector3f v3 = new Vector3f(P[9]-P[6], P[10]-P[7], P[11]-P[8]);
      Vector3f v4 = new Vector3f(P[0]-P[9], P[1]-P[10], P[2]-P[11]);
      Vector3f av1 = new Vector3f(P[6]-P[0], P[7]-P[1], P[8]-P[2]);
      // For the square (0,0,0), (1,0,0), (1,1,0), (0,1,0) every corner normal comes out as
      // (0,0,1): at corner 0, v1 × av1 = (0,0,1) and (−av1) × v4 = (0,0,1), summed and normalized.
      // A corner whose cross products cancel or vanish normalizes a zero vector and gets NaN
      // components.
      if (diff) {
         tfa.setNormal( n*4, vNormalize( vAdd( vCross( vNeg(v1), vNeg(av1) ),
                                      vCross( vNeg(av1), v4 ) ) ) );
         tfa.setNormal( n*4+2, vNormalize( vAdd( vCross( v2, vNeg(av1) ),
                                      vCross( vNeg(av1), vNeg(v3) ) ) ) );
         tfa.setNormal( n*4+3, vNormalize( vCross( vNeg(v4), v3 ) )  );
      } else {
         // A triangle's fourth vertex repeats the third and gets a zero normal; corners 0 and 2
         // use the one edge pair at each, and corner 1 is set after the branch for both cases.
         tfa.setNormal( n*4,   vNormalize( vCross(vNeg(v1),  vNeg(av1) ) ) );
         tfa.setNormal( n*4+2, vNeg( vNormalize( vCross(v2,  av1) ) ) );
         tfa.setNormal( n*4+3, new Vector3f( 0.0f, 0.0f, 0.0f ) );
      }
      // Corner 1 uses v1 × v2 in both cases, so for the square above it is also (0,0,1).
      tfa.setNormal( n*4+1, vNeg( vNormalize( vCross(v1,  vNeg(v2)  ) ) ) );

      // Each face adds one line "(i0,i1,i2,i3)" to faceBuf and each new corner adds a normal line
      // and a point line to vnBuf, so the indices in faceBuf count through the point entries of
      // vnBuf.
      faceBuf.append("        (");
      for (int i = 0; i < 4; i++) {
         Point3f pnt = new Point3f(P[i*3], P[i*3+1], P[i*3+2]);
         Point3d pntf = new Point3d(pnt);
         // The export box grows with every face and is only replaced by LoadDXFPolyline.
         bBox.combine(pntf);/*expand if greater*/
         tfa.setCoordinate( n*4+i, pnt );
         Vector3f vnor = new Vector3f();
         tfa.getNormal(n*4+i, vnor);
         // A corner already seen in this face reuses its index, so a triangle's repeated third
         // corner gives the same number twice, e.g. (0,1,2,2) for the first face of a file.
         if(hash.containsKey(pnt))
            pos = (Integer) hash.get(pnt);
         else {
            pos = new Integer(order);
            order++;
            vnBuf.append("        normal"+vnor.toString()+"\n");
            vnBuf.append("        " + pnt.toString() + "\n");
         }
         hash.put(pnt, pos);
         faceBuf.append(pos);
         if(i != 3) faceBuf.append(",");
      }
      faceBuf.append(")\n");
      nFaces++;

      Point3d pa1 = new Point3d(); bBox.getLower(pa1);
      Point3d pa2 = new Point3d(); bBox.getUpper(pa2);
      // objName and inf are rebuilt after every face, so whatever addChilds receives describes the
      // running totals up to the latest face; the name takes its number from GRFCreator.nModels at
      // that moment.
      objName = "object#" + GRFCreator.nModels;
      inf = ("\n\n" + "//" + objName + s + ": " + " : nvertexs=" + order+" nfaces=" + nFaces +
              "\n// Bounding Box : Lower=" + pa1.toString() + 
              "\n//                Upper=" + pa2.toString() + "\n");

      // setGeometry matters after a doubling, when tfa is a new array; without growth it sets the
      // same array again.
      shp3d.setGeometry(tfa);
      // A face merged into a fan layer is drawn by its layer's shape (CleanDXFLayers); any other face is a
      // shape of its own, with its own colour. theShape, which LoadDXF adds once if some 3DFACE
      // set withShapes, carries the export text of every face.
      if (n == 0) addChilds(bg, shp3d, false);
      return sval;
   }




   //---------------------------------------------------------------
   private String LoadDXFArc(BranchGroup bg) 
   {
      // R starts at 1 and N at (0,0,1), so an arc without radius or extrusion codes is a unit arc
      // in a plane parallel to xy; codes 50 and 51 are converted from degrees as they are read.
      float[] P1 =new float [3];
      float[] N = new float [3];
      float R = 1.0f;
      float[] A1 =new float [2];
      int token;
      String s=null;
      int color=-1;

      N[0] = 0.0f;
      N[1] = 0.0f;
      N[2] = 1.0f;

      token = readInt(fis);
      while (token!=0) {
         switch( token ) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    10:
            case    20:
            case    30: 
               P1[token/10-1] = readFloat(fis); 
               break;
            case    40: 
               R = readFloat(fis); 
               break;
            case    50: 
               A1[0] = convAngle(readFloat(fis)); 
               break;
            case    51: 
               A1[1] = convAngle(readFloat(fis)); 
               break;
            case    210:
            case    220:
            case    230: 
               N[(token-200)/10-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval  = getLine(fis);
      float da;
      // An arc that crosses angle zero is made to run forward: start 350° and end 10° become
      // −0.1745 and 0.1745 rad, a sweep of 20° rather than −340°.
      if( A1[0] > A1[1]) 
       A1[0] -= 6.283185f;
      da = A1[0];
      // With angdir false the ends are swapped and da becomes negative, so the same points are
      // traced from the end angle back to the start; with the default true they run start to end.
      A1[0] = angdir?A1[0]:A1[1];
      A1[1] = angdir?A1[1]:da;
      da = A1[1] - A1[0];

       // With 50 divisions the strip has 51 vertices, the first at the start angle and the last at
       // the end angle.
       int[] sc = new int[1];
       sc[0] = divisions+1;
       LineStripArray lsa
         = new LineStripArray( divisions+1, GeometryArray.COORDINATES, sc );
         float[] A2 =new float [3];
         A2[0] = (float) (R*Math.cos(A1[0]));
         A2[1] = (float) (R*Math.sin(A1[0]));
         A2[2] = 0.0f;
         // The local point (R cos a, R sin a, 0) is placed using N: for N = (0,0,1) it is simply
         // added to the centre in x and y, while N = (1,0,0) maps it to (Px, Py + R sin a, Pz − R
         // cos a), a circle in the plane x = Px.
         lsa.setCoordinate(0, new Point3f(P1[0]+N[0]*A2[2]+(N[1]+N[2])*A2[0],
                                         P1[1]+(N[0]+N[2])*A2[1]+N[1]*A2[2],
                                         P1[2]+N[0]*-A2[0]+N[1]*-A2[1]+N[2]*A2[2]));

         for(int i = 1; i <= divisions; i++) {
            float aa = A1[0] + i*da/(float) divisions;
            A2[0] = (float) (R*Math.cos(aa));
            A2[1] = (float) (R*Math.sin(aa));
            A2[2] = 0.0f;
            lsa.setCoordinate(i, new Point3f(P1[0]+N[0]*A2[2]+(N[1]+N[2])*A2[0],
                                         P1[1]+(N[0]+N[2])*A2[1]+N[1]*A2[2],
                                         P1[2]+N[0]*-A2[0]+N[1]*-A2[1]+N[2]*A2[2]));
         }
         // polygon is false, so the arc gets the flat appearance used for lines, taken from its
         // own colour or from its layer.
         Appearance ap = itemAppearance(s, color, false);
         Shape3D sh = new Shape3D(lsa,ap);

      System.out.println("ln435");
      // Arcs are never merged into layers; each becomes a shape of its own with no export data.
      addChilds(bg, sh, false);
      return sval;
   }





   //---------------------------------------------------------------
   private void LoadDXFBlock(NodeList nlist) {
      // The block's entities are loaded into ob through LoadDXFData, not into the scene root; the
      // SharedGroup wrapping ob is stored under the block name for LoadDXFInsert to link to.
      Objeto ob = new Objeto();
      SharedGroup sg = new SharedGroup();
      sg.setCapability( 14 );
      sg.setCapability( 12 );
      sg.setCapability( 13 );
      float[] P = new float[3];
      int token = 0;
      String s = null;

      // The header pairs end at the first code 0, whose value is the block's first entity name; it
      // is passed to LoadDXFData as first so that name is not read twice.
      token = readInt(fis);//custom_code;
      while (token!=0) {
         switch( token ) {
            case    2: 
               s = getLine(fis); 
               break;//name
            case   10: 
            case   20: 
            case   30: 
               P[token/10-1] = readFloat(fis); 
               break;//
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval  = getLine(fis);

      if( progress ) 
         System.out.print("<");
      // Shapes inside the block carry the block name as objName in their UserData, unless a 3DFACE
      // or POLYLINE in the block replaces objName first.
      objName = s;
      // LoadDXFData stops on the code 0 value ENDBLK; the ENDBLK pairs are left for the caller's
      // UseNextData to skip.
      LoadDXFData(ob, "ENDBLK", sval);
      if( progress ) 
         System.out.print(">");

      sg.addChild(ob);
      nlist.addChild(sg, s);
  }



  //---------------------------------------------------------------
  private void LoadDXFBlocks() 
  {
     int token;
     String sval = null;
     // nl is created here, once for each BLOCKS section read.
     nl = new NodeList();

     token = readInt(fis);//custom_code
     sval = readString(fis);
     // Each BLOCK is loaded whole; anything else, including the ENDBLK left by LoadDXFBlock, is
     // skipped to the next code 0 by UseNextData, whose value drives the next test.
     while ((sval == null) || (sval.compareTo("ENDSEC") != 0)) {
        if( sval.compareTo( "BLOCK" ) == 0 ) 
           LoadDXFBlock(nl);
        sval = UseNextData();
	}


  }

   //---------------------------------------------------------------
   private String LoadDXFCircle(BranchGroup bg) {
      float[] P=new float [3];
      float[] N = new float[3];
      float R = 1.0f;
      int token;
      String s=null;
      int color=-1;

      N[0] = 0.0f;
      N[1] = 0.0f;
      N[2] = 1.0f;
      token = readInt(fis);
      while(token != 0) {
         switch(token) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    10:
            case    20:
            case    30: 
               P[token/10-1] = readFloat(fis); 
               break;
            case    40: 
               R = readFloat(fis); 
               break;
            case    210:
            case    220:
            case    230: 
               N[(token-200)/10-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval  = getLine(fis);

      // A circle is a full turn from angle 0: each of the 50 steps is 2π/50, about 0.1257 rad, and
      // the 51st vertex at 2π lands on the first, closing the strip.
      double da = 2.0*Math.PI;
       int[] sc = new int[1]; 
       sc[0] = this.divisions+1;
       LineStripArray lsa
         = new LineStripArray(divisions+1, GeometryArray.COORDINATES, sc);

         float a1 = 0.0f;
         float[] A=new float[3];
         A[0] = (float) (R*Math.cos(a1));
         A[1] = (float) (R*Math.sin(a1));
         A[2] = 0.0f;
         // The same extrusion mapping as in LoadDXFArc places the ring around P.
         lsa.setCoordinate(0, new Point3f(P[0]+N[0]*A[2]+(N[1]+N[2])*A[0],
                                         P[1]+(N[0]+N[2])*A[1]+N[1]*A[2],
                                         P[2]+N[0]*-A[0]+N[1]*-A[1]+N[2]*A[2]));

         for(int i = 1; i <= divisions; ++i) {
            float a = (float) (a1 + i*da/divisions);
            A[0] = (float) (R*Math.cos(a));
            A[1] = (float) (R*Math.sin(a));
            A[2] = 0.0f;
            lsa.setCoordinate(i, new Point3f(P[0]+N[0]*A[2]+(N[1]+N[2])*A[0],
                                         P[1]+(N[0]+N[2])*A[1]+N[1]*A[2],
                                         P[2]+N[0]*-A[0]+N[1]*-A[1]+N[2]*A[2]));
         }

         Appearance ap = itemAppearance(s, color, false);
         Shape3D sh = new Shape3D(lsa,ap);

      System.out.println("ln564");
      addChilds(bg, sh, false);
      return sval;
   }



   //---------------------------------------------------------------
   private void LoadDXFData(BranchGroup bg, String endName, String first)
   {
      // With first null the opening pair is read here; otherwise the caller has already read the
      // entity name, so the code is taken as 0.
      int token;
      String sval;
      if (first == null) {
         token = readInt(fis);
         sval  = getLine(fis);
      } else {
         token = 0;
         sval = new String(first);
      }
      // The loop ends only on code 0 with the value endName, ENDSEC for the entities section and
      // ENDBLK inside a block; every branch leaves sval holding the next entity name, and token is
      // forced to 0 because that name always came from a code 0 pair.
      while ((token != 0) || (sval.compareTo(endName) != 0)) {
         if( progress )System.out.print(".");
         // Dispatch is on the first character, then on the full name; SHAPE and every unknown
         // entity are skipped whole with UseNextData, and TEXT is consumed by LoadDXFText.
         switch( sval.charAt(0) ) {
            case '3': 
               if( sval.compareTo( "3DFACE" ) == 0 ) {
                  sval = LoadDXF3DFace(bg);
                  break;
               }
               sval = UseNextData();
               break;
            case 'A': 
               if( sval.compareTo( "ARC" ) == 0 ) {
                  sval = LoadDXFArc(bg);
                  break;
               }
               sval = UseNextData();
               break;
            case 'C': 
               if( sval.compareTo( "CIRCLE" ) == 0 ) {
                  sval = LoadDXFCircle(bg);
                  break;
               }
               sval = UseNextData();
               break;
            case 'E': 
               if( sval.compareTo( "ELLIPSE" ) == 0 ) {
                  sval = LoadDXFEllipse(bg);
                  break;
               }
               sval = UseNextData();
               break;
            case 'I': 
               if( sval.compareTo( "INSERT" ) == 0 ) {
                  sval = LoadDXFInsert(bg);
                  if( progress )System.out.print("Load Insert :.");
                  break;
               }
               sval = UseNextData();
               break;
            case 'L': 
               if( sval.compareTo( "LINE" ) == 0 ) {
                  sval = LoadDXFLine(bg);
                  if( progress )System.out.print("Load Line :.");
                  break;
               }
               sval = UseNextData();
               break;
            case 'P': 
               if( sval.compareTo( "POINT" ) == 0 ) {
                  if( progress )System.out.print("Load Point :.");
                  sval = LoadDXFPoint(bg);
                  break;
               }
               if( sval.compareTo( "POLYLINE" ) == 0 ) {
                  sval = LoadDXFPolyline(bg);
                  if( progress )System.out.print("Load Polyline :.");
                  break;
               }
               sval = UseNextData();
               break;
            case 'S': 
               if( sval.compareTo( "SHAPE" ) == 0 ) {
                  if( progress )System.out.print("Load Shape :.");
                  sval = UseNextData();
                  break;
               }
               if( sval.compareTo( "SOLID" ) == 0 ) {
                  sval = LoadDXFSolid(bg);
                  if( progress )System.out.print("Load Solid :.");
                  break;
               }
               sval = UseNextData();
               break;
            case 'T': 
               if( sval.compareTo( "TEXT" ) == 0 ) {
                  sval = LoadDXFText(bg);
                  break;
               }
               sval = UseNextData();
               break;
            default: 
               sval = UseNextData();
               break;
         }
         token = 0;
      }
   }



   //---------------------------------------------------------------
   private String LoadDXFEllipse(BranchGroup bg) 
   {
      // P1 is the centre, P2 the end of the major axis relative to it, R the ratio of minor to
      // major axis, and A1 the start and end parameters, defaulting to a full turn.
      float[] P1=new float [3];
      float[] P2 = new float[3];
      float R = 1.0f;
      float[] A1=new float [2];
      int token;
      String s=null;
      int color=-1;

      A1[0] = 0.0f;
      A1[1] = 6.283185f;
      float[] N=new float[3];
      N[0] = 0.0f;
      N[1] = 0.0f;
      N[2] = 1.0f;

      token = readInt(fis);
      while(token != 0) {
         switch(token) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    10:
            case    20:
            case    30: 
               P1[token/10-1] = readFloat(fis); 
               break;
            case    11:
            case    21:
            case    31: 
               P2[token/10-1] = readFloat(fis); 
               break;
            case    40: 
               R = readFloat(fis); 
               break;
            case    41: 
               A1[0] = readFloat(fis); //parameters, always in radians
               break;
            case    42: 
               A1[1] = readFloat(fis); 
               break;
            case    210:
            case    220:
            case    230: 
               N[(token-200)/10-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval  = getLine(fis);

      // Ra is the length of the major-axis vector: P2 = (3,4,0) gives Ra = 5. A zero P2 gives Ra =
      // 0, and the divisions by Ra below yield NaN or infinite coordinates.
      float Ra = (float) Math.pow((Math.pow(P2[0],2.0)
                                   +Math.pow(P2[1],2.0)
                                   +Math.pow(P2[2],2.0)),0.5);

       int[] sc = new int[1];
       sc[0] = divisions+1;
       LineStripArray lsa = new LineStripArray(divisions+1, GeometryArray.COORDINATES, sc );
       float[] A2=new float[3];
       // The local point has semi-axes Ra and R·Ra: with Ra = 2 and R = 0.5 the minor semi-axis is
       // 1.
       A2[0] = (float) (Ra*Math.cos(A1[0]));
       A2[1] = (float) (R*Math.sin(A1[0])*Ra);
       A2[2] = 0.0f;
       float[] A3=new float[3];
       // This turns the local point onto the major-axis direction. For example, P2=(3,0,0) gives
       // Ra=3, and the point (3,0,0) at parameter 0 stays at (3,0,0). At a quarter turn with
       // R=0.5, the point is (0,1.5,0).
       A3[0] = (A2[0]*P2[0]+A2[1]*(-P2[1])+A2[2]*(-P2[2]))/Ra;
       // As a second example, P2 = (0,2,0) with R = 0.5 puts parameter 0 at (0,2,0) and a quarter
       // turn at (−1,0,0), so the minor axis lies a quarter turn counterclockwise from the major
       // one.
       A3[1] = ((A2[0]+A2[2])*P2[1]+A2[1]*P2[0])/Ra;
       A3[2] = ((A2[0]+A2[1])*P2[2]+A2[2]*P2[0])/Ra;
       lsa.setCoordinate(0, new Point3f(P1[0]+N[0]*A3[2]+(N[1]+N[2])*A3[0],
                                        P1[1]+(N[0]+N[2])*A3[1]+N[1]*A3[2],
                                        P1[2]+N[0]*-A3[0]+N[1]*-A3[1]+N[2]*A3[2]));

       // Each step is (end − start)/50 in parameter; the defaults 0 and 2π give a closed outline.
       float da = A1[1]-A1[0];
         for(int i = 1; i <= divisions; ++i) {
            float aa = A1[0] + i*da/(float) divisions;
            A2[0] = (float) (Ra*Math.cos(aa));
            A2[1] = (float) (R*Math.sin(aa)*Ra);
            A2[2] = 0.0f;
            A3[0] = (A2[0]*P2[0]+A2[1]*(-P2[1])+A2[2]*(-P2[2]))/Ra;
            A3[1] = ((A2[0]+A2[2])*P2[1]+A2[1]*P2[0])/Ra;
            A3[2] = ((A2[0]+A2[1])*P2[2]+A2[2]*P2[0])/Ra;
            lsa.setCoordinate(i, new Point3f(P1[0]+N[0]*A3[2]+(N[1]+N[2])*A3[0],
                                         P1[1]+(N[0]+N[2])*A3[1]+N[1]*A3[2],
                                         P1[2]+N[0]*-A3[0]+N[1]*-A3[1]+N[2]*A3[2]));
         }
         Appearance ap = itemAppearance(s, color, false);
         Shape3D sh = new Shape3D(lsa,ap);

      System.out.println("ln770");
      addChilds(bg, sh, false);
      return sval;
   }



   //---------------------------------------------------------------
   private void LoadDXFEntities()
   {
      // Entities go straight under the scene root, and the section ends at ENDSEC; passing null
      // makes LoadDXFData read the first entity name itself.
      LoadDXFData( bg , "ENDSEC", null );
   }





   //---------------------------------------------------------------
   private void LoadDXFHeader()
   {
      int token;
      String sval;

      // Header variables arrive as $ names; the switch on the second character only narrows the
      // choice among the three names handled, and every other pair is read and dropped.
      token = readInt(fis);
      sval = readString(fis);

      while ((token != 0) || (sval.compareTo("ENDSEC") != 0)) {
         if (sval.length() >= 2) {
            switch( sval.charAt(1) ) {
               case 'A': 
                  if (sval.compareTo("$ANGDIR") == 0) {
                     // nextLine skips the group code before the variable's value, so readInt reads
                     // the value itself; any nonzero $ANGDIR leaves angdir true, and 0 makes
                     // LoadDXFArc swap an arc's ends.
                     nextLine(fis);
                     angdir = (readInt(fis) != 0);
                  }
                  break;
               case 'S': 
                  if (sval.compareTo("$SHADEDIF") == 0) {
                     nextLine( fis );
                     // shadedif goes to ColorObj.getColor for every appearance made afterwards, so
                     // it affects only what is read after the header.
                     shadedif = readFloat(fis);
                  }
                  break;
               case 'D': 
                  if (sval.compareTo("$DIMAUNIT") == 0) {
                     nextLine( fis );
                     dimaunit = readInt(fis);
                  }
                  break;
            }
         }
         token = readInt(fis);
         sval = readString(fis);
      }
  }




   /**
    * Places an instance of a block: the block name selects a Link from nl, and a SceneTransform
    * applies the insert's scale, translation and rotation to it before it is added under bg. Scale
    * defaults to 1, rotation to 0 and extrusion to (0,0,1), so a bare INSERT puts the block
    * unchanged at its point.
    */
   private String LoadDXFInsert(BranchGroup bg)
   {
      String s = null;
      float[] P=new float [3]; 
      P[0] = 0.0f;
      P[1] = 0.0f;
      P[2] = 0.0f;

      double[] S=new double[3]; 
      S[0] = 1.0;
      S[1] = 1.0;
      S[2] = 1.0;

      float A = 0.0f;

      float[] N = new float[3]; 
      N[0] = 0.0f;
      N[1] = 0.0f;
      N[2] = 1.0f;
      int token = readInt(fis);
      while(token!=0) {
         switch(token) {
            case      2: 
               s = getLine(fis); 
               break;
            case     10: 
            case     20: 
            case     30: 
               P[token/10-1] = readFloat(fis); 
               break;
            case     41: 
            case     42: 
            case     43: 
               // Codes 41, 42 and 43 fill S[0], S[1] and S[2] directly as the x, y and z scale.
               S[token-41] = readFloat(fis); 
               break;
            case     50: 
               A = convAngle(readFloat(fis)); 
               break;
            case    210: 
            case    220: 
            case    230: 
               N[(token-200)/10-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval = getLine(fis);

       Link link = nl.getChild(s);
       SceneTransform tg = new SceneTransform();
       Transform3D tr = new Transform3D();
       tr.setScale(new Vector3d(S));
       tr.setTranslation(new Vector3f(P));

         //rotation built from the extrusion direction, then the insert's own angle about z
	      Matrix3f rot = new Matrix3f(
      		N[2],N[0],N[0],
      		N[1],N[2],N[1],
            -N[0],-N[1],N[2]
            );
         // With N = (0,0,1) the extrusion matrix is the identity, so only rotZ(A) turns the block;
         // rot.mul(rotA) applies the insert's angle about z first and the extrusion matrix after
         // it.
         Matrix3f rotA = new Matrix3f();
         rotA.rotZ(A);
         rot.mul(rotA);
         tr.setRotation(rot);
        // Inserts are added under bg inside a SceneTransform, with no MultiShape or UserData of
        // their own, unlike the other entities.
        tg.addChild(link);
        tg.setTransform(tr);
        bg.addChild(tg);

      return sval;	
  }






   //---------------------------------------------------------------
   private void LoadDXFLayerTable(LayerList ll)
   {
      // Reads layer entries until a code 0 with value ENDTAB. name and color keep the previous
      // entry's values until overwritten, and a layer is registered only when its code 6 (linetype
      // name) is read, using the name and colour seen before it.
      String sval = null;
      int token = 0;
      TriangleFanArray tfa;
      int color = -1;
      String name = null;

      while(true) {
         if (sval != null) {
           if (sval.compareTo( "ENDTAB" )==0) return;//here is where finish
         }
         switch (token = readInt(fis)) {
            case   0: 
               sval = getLine(fis);//read string
               if (sval.compareTo( "ENDTAB" )!=0) if( progress )System.out.print("[");//only for tracing..
               break;
            case   2: 
               name = getLine(fis);
               if( progress )System.out.print("n"+name);       //only for trace..
               break;
            case  62:
               color = readInt(fis);
               if( progress )System.out.print("a");  //only for trace..
               break;
            case   6: {
               sval = getLine(fis);
               int[] sc = new int[1];
               sc[0] = 4;
               // Each layer starts as a one-fan placeholder of four zero vertices with size 0 and
               // type 0; LoadDXF3DFace grows it, and LoadDXFLine may replace it with a LineArray
               // shape.
               tfa = new TriangleFanArray(4, 31, sc);
               Shape3D sh = new Shape3D(tfa, itemAppearance(null, color, true));
               sh.setCapability( 18 );
               sh.setCapability( 14 );
               sh.setCapability( 15 );
               sh.setCapability( 1 );
               // The UserData holds the text read with code 6, not the layer name.
               sh.setUserData( new UserData( sval ) );
               sh.setCapability( 13 );
               ll.addChild(sh, name, color, 0, 0);
               if( progress )System.out.print("]");            //only for trace...
               break;
            }
            default: sval = getLine(fis);//read string
         }
      }
   }






   //---------------------------------------------------------------
   private String LoadDXFLine(BranchGroup bg) {
      // P[0..2] is the start and P[3..5] the end: the index token/10 + 3*(token%10) − 1 maps 10,
      // 20, 30 to 0–2 and 11, 21, 31 to 3–5. Code 39, the thickness, is read and dropped to keep
      // the pairs in step.
      float[] P =new float [6];
      int token;
      String s=null;
      int color=-1;

      token = readInt(fis);

      while (token != 0) {
         switch( token ) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    39: 
               readFloat(fis); 
               break;
            case    10: 
            case    20: 
            case    30: 
            case    11: 
            case    21: 
            case    31: 
               P[token/10+3*(token%10)-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }//sw
         token = readInt(fis);
      }//while

      String sval  = getLine(fis);

      Appearance ap = itemAppearance(s, color, false);
      // Lines are merged into the layer's own LineArray only when the layer is known and is either
      // not a fan layer or still empty, the line has no colour code of its own other than its
      // layer's and it is not inside a block. Any other line becomes a separate shape.
      if ((s != null) && ((al.getType(s) != 0) || (al.getSize(s) <= 0)) 
	&& (al.getChild(s) != null) && ((color == -1) || (color == al.getColor(s))) && (bg == this.bg)) {
         LineArray lisa = null;
         int n = 0;
         Shape3D shp3d = al.getChild(s);
         // A layer still at size 0 holds the placeholder fan, so it is swapped for a shape with a
         // two-vertex LineArray and type 1; al.Find(s) first moves the cursor so getColor()
         // returns this layer's colour.
         if (al.getSize(s) == 0) {
            lisa = new LineArray( 2, 9 );
            al.Find(s);
            Shape3D sh = new Shape3D(lisa, itemAppearance(null, al.getColor(), false));
            sh.setCapability( 18 );
            sh.setCapability( 14 );
            sh.setCapability( 15 );
            sh.setCapability( 1 );
            sh.setUserData( new UserData( s ) );
            al.replaceChild(sh, s, al.getColor(), 0, 1);
         } else {
            shp3d = al.getChild(s);
            lisa = (LineArray) shp3d.getGeometry();
            n = al.getSize(s);
         }
         // Lines are stored as vertex pairs at 2n and 2n+1; when every slot is used the array is
         // doubled: the first line fits the new two-vertex array, the second grows it to 4
         // vertices, the third to 8, the fifth to 16.
         if (lisa.getVertexCount()/2 <= n) {
            //the line array is full: double its size
            int pp = lisa.getVertexCount()/2;
            int[] sc = new int[pp*2];
            Point3f[] p = new Point3f[pp*4];
            for (int i = 0; i < n*2; i++) {
               p[i] = new Point3f();
               lisa.getCoordinate(i, p[i]);
            }
            lisa = new LineArray(n*2*2, 9 );
            for (int i = 0; i < n*2; i++)
               lisa.setCoordinate(i, p[i]);
            // setGeometry is needed only here, since the shape must point at the new array;
            // without growth the coordinates go into the array the shape already holds.
            shp3d.setGeometry(lisa);
         }
         lisa.setCoordinate(2*n, new Point3f(P[0],P[1],P[2]));
         lisa.setCoordinate(2*n+1, new Point3f(P[3],P[4],P[5]));
         al.addSize(s, 1);
      }
      else {
         // A line that is not merged gets a shape of its own with its own appearance and no export
         // data.
         LineArray lisa = new LineArray( 2, GeometryArray.COORDINATES );
         lisa.setCoordinate(0, new Point3f(P[0],P[1],P[2]));
         lisa.setCoordinate(1, new Point3f(P[3],P[4],P[5]));
         Shape3D shp3d = new Shape3D(lisa, ap);
         shp3d.setCapability( 18 );
       System.out.println("ln1001");
         addChilds(bg, shp3d, false);
      }
      return sval;
   }





   //---------------------------------------------------------------
   private String LoadDXFPoint(BranchGroup bg) {
      float[] P=new float [3];
      int token;
      String s=null;
      int color=-1;
      token = readInt(fis);

      while (token!=0) {
         switch( token ) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    10: 
            case    20: 
            case    30: 
               P[token/10-1] = readFloat(fis); 
               break;
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval  = getLine(fis);

      // Each POINT becomes a one-vertex shape of its own, with the flat appearance of its colour
      // or layer.
      Appearance ap = itemAppearance(s, color, false);
      PointArray pa = new PointArray( 1, GeometryArray.COORDINATES);
      pa.setCoordinate(0, new Point3f(P));
       System.out.println("ln1089");
       addChilds(bg, new Shape3D(pa,ap), false);
      return sval;
  }




   /**
    * Reads a POLYLINE with its VERTEX records up to SEQEND and builds one shape: a line strip
    * through the vertices, or, when flag bit 64 is set, a mesh from the face records with normals
    * from NormalGenerator. The shared export buffers, box and hash are replaced at the start and
    * again after addChilds, so each polyline exports only its own text, and the entity name after
    * SEQEND is returned.
    */
   private  String LoadDXFPolyline(BranchGroup bg) {
      if( progress )System.out.print("/");

      int flags = 0;
      float[] P =new float[3];
      // color starts at -1, so a polyline without code 62 takes its appearance from its layer.
      int color = -1;
      int npolys = 0;
      String s = null;

      Vector indPoints = new Vector();
      Vector verPoints = new Vector();
      int token = readInt(fis);
      // Replacing the buffers drops export text that earlier 3DFACE entities put there, so
      // theShape carries only faces read after the last polyline.
      faceBuf = new StringBuffer(2048);
      vnBuf = new StringBuffer(2048);
      bBox = new BoundingBox(new Point3d(0.0,0.0,0.0), 
                             new Point3d(0.0,0.0,0.0));
      hash = new Hashtable();
      space = GRFCreator.space;
      while (token!=0) {
         switch( token ) {
            case     8: 
               s = getLine(fis); 
               break;
            case    62: 
               color = readInt(fis); 
               break;
            case    10: 
            case    20: 
            case    30: 
               P[token/10-1] = readFloat(fis); 
               break;	
            case    70: 
               flags = readInt(fis); /*polyline flags*/
               break;	
            // Codes 71 and 72, the mesh counts, are read only to keep the pairs in step; the
            // arrays below are sized from the Vectors instead.
            case    71: 
               readInt(fis); 
               break;
            case    72: 
               readInt(fis); 
               break;	
            default: 
               getLine(fis);
         }
         token = readInt(fis);
      }
      String sval = getLine(fis);
      // Each pass reads one VERTEX record: the code 0 that ends its pairs gives the next name, and
      // the loop stops when that name is SEQEND; records are not checked to be VERTEX.
      while ((token != 0) || (sval == null) || (sval.compareTo("SEQEND") != 0)) {
         if( progress )System.out.print("^");

         token = readInt(fis);
         float[] vertex = new float[3];//d3
         int[] ind = new int[4];
         // Indices not given stay −1; a negative index read from the file only marks a hidden
         // edge, so its sign is dropped.
         for (int j = 0; j < 4; j++) ind[j] = -1;
         int vflags = 0;
         while(token != 0) {
            switch( token ) {
               case     10: 
               case     20: 
               case     30: 
                  vertex[token/10-1] = readFloat(fis); 
                  break;
               case     70: 
                  vflags = readInt(fis); 
                  break;
               case     71:
               case     72:
               case     73:
               case     74:
                  ind[token-71] = readInt(fis);
                  if (ind[token-71] < 0) ind[token-71] *= -1;
                  break;
               default: getLine(fis);
            }
            token = readInt(fis);
         }
         sval = getLine(fis);
      // A record counts as a face when the polyline has bit 64 set and the vertex flags have 128
      // but not 64; every other record is taken as a vertex position.
      if (((flags&64)>0) && ((vflags&192)==128) )  {
         //poly face mesh face: four vertex indices
         if (ind[3] <= 0) ind[3] = ind[2];
         // A missing or zero fourth index repeats the third, and each index is made 0-based:
         // (1,2,3,0) becomes (0,1,2,2).
         faceBuf.append(space + "      (");
         for( int j = 0; j < 4; j++) {
            ind[j]--;
            indPoints.add(new Integer(ind[j]));
            if( j == 3)
               faceBuf.append("" + ind[j] + ")\n");
            else
               faceBuf.append("" + ind[j] + ",");
         }
      } else { //polyline x,y,z=0
         // Vertices are numbered in file order; hash maps each position to its Vertex, so two
         // vertices at the same position leave only the later one in hash.
         verPoints.add(new Point3f(vertex));
         Vertex vn = new Vertex(npolys);
         Point3f ptm = new Point3f(vertex[0], vertex[1], vertex[2]);
         vn.setPoint3f(ptm);
         vn.setNormal(new Vector3f());
         hash.put(ptm, vn);
         npolys++;
      }
      }
      if( progress )System.out.println(" indices leidos " + indPoints.size() +" para "
                          + verPoints.size()+
                          " coordenadas ");

   Geometry geom;
   // Without bit 64 the vertices form one open strip in file order, and only the box is gathered
   // for export.
   if ((flags&64)==0) {
      geom = new LineStripArray(verPoints.size(),
                                 GeometryArray.COORDINATES,
                                 new int[] {verPoints.size()});
      if( progress )System.out.println( " total en vector " +verPoints.size() );
      for (int i=0;i<verPoints.size();i++) {
            ((LineStripArray) geom).setCoordinate(i,(Point3f) verPoints.elementAt(i));
          	bBox.combine(new Point3d((Point3f) verPoints.elementAt(i)));        
          	if( progress )System.out.println( " coord  "+(Point3f) verPoints.elementAt(i)+ " en ind "  +i );
      }

   } else {	//CSP(64)
      GeometryInfo gi = new GeometryInfo(3);
      NormalGenerator ng = new NormalGenerator();
      // Every face record contributes four indices, so csarray gets one count of 4 per face.
      int[] csarray = new int[indPoints.size()/4];

      for (int i=0;i<csarray.length;i++) {
         csarray[i] = 4;
      }
      gi.setStripCounts(csarray);
      Point3f[] csview = new Point3f[indPoints.size()];
      int[] indView = new int[indPoints.size()];
      for (int i=0;i<indPoints.size();i++) {
         indView[i]= ((Integer) indPoints.elementAt(i)).intValue();
         // After the shift to 0-based, −1 comes from an index given as 0, and it takes the value
         // of the index before it in the list.
         if( indView[i]== -1) indView[i]= ((Integer) indPoints.elementAt(i-1)).intValue();
         // csview lists each face's four points in turn, so a point shared by faces appears once
         // per face until GeometryInfo and NormalGenerator index it and generate the normals.
         csview[i] = (Point3f) verPoints.elementAt(indView[i]);
         bBox.combine(new Point3d(csview[i]));        
      }
      gi.setCoordinates(csview);
      ng.generateNormals(gi);
      gi.recomputeIndices();
      int[] ni= gi.getNormalIndices();
      int[] gci = gi.getCoordinateIndices();

      Vector3f[] normals = gi.getNormals();
      Point3f[] geometry = gi.getCoordinates();
      Vector3f v = null;
      int size = geometry.length;
      String[] vertexs = new String[npolys];
//recalculate normals..more half
      
      for (int i=0;i<size;i++) {
         // For each of the first size index positions, the generated normal is averaged with the
         // one already stored on the vertex at that point and normalized: stored (1,0,0) and new
         // (0,1,0) give (0.707,0.707,0), while a stored zero vector simply takes the new normal.
         v = normals[ni[i]];
         Vertex vn = (Vertex) hash.get(geometry[gci[i]]);
         // The NaN checks discard normals produced by normalizing a zero vector, so a vertex keeps
         // its last valid normal or zero.
         if(Float.isNaN(vn.getNormal().x)) vn.setNormal(new Vector3f());
         if(!Float.isNaN(v.x)) {
         v.add(vn.getNormal());
         v.scale(0.5f);
         v.normalize();
         if( !Float.isNaN(v.x) ) {
         vn.setNormal(v);
         hash.put(vn.getPoint3f(), vn);//more than one point same indice
         }
         }
         // vertexs is indexed by the vertex's file number, so vnBuf gets its lines in the same
         // order as the 0-based indices written to faceBuf.
         vertexs[vn.getIndice()] = vn.export(space);
      }
      // A vertex that got no text in the loop above takes the text of the vertex found at
      // geometry[gci[i]].
      for (int i=0;i<npolys;i++) {
         if(vertexs[i]==null||vertexs[i]==""||vertexs[i]=="null")
               vertexs[i] = vertexs[((Vertex)hash.get(geometry[gci[i]])).getIndice()];
         vnBuf.append(vertexs[i]);
      }//for
         // hash is dropped here and made anew by the next face or polyline.
         hash = null;        
         geom = gi.getGeometryArray();

   }//else	//rg
   Point3d pa1 = new Point3d(); bBox.getLower(pa1);
	   Point3d pa2 = new Point3d(); bBox.getUpper(pa2);
	   objName = "object#" + GRFCreator.nModels;
	   inf = ("\n\n" + "//" + objName + " : nvertexs=" + npolys+" nfaces=" + indPoints.size()/4 +
               "\n// Bounding Box : Lower=" + pa1.toString() + 
               "\n//                Upper=" + pa2.toString() + "\n");
      GRFCreator.putBox(inf);
      // A mesh polyline gets polygon lighting and a strip the flat line appearance; either is
      // added with export data, unlike single-entity shapes.
      Appearance ap = itemAppearance(s, color, (flags&64)>0);
      addChilds(bg, new Shape3D(geom, ap), true);
      // New buffers are made after addChilds instead of clearing the old ones, so the objects
      // already handed to the shape's UserData are left as they are; order and nFaces restart for
      // later 3DFACE numbering.
      faceBuf = new StringBuffer(2048);
      vnBuf = new StringBuffer(2048);
      order = 0;
      nFaces = 0;
    if( progress )System.out.println("\\");
      // SEQEND's own pairs are skipped here, and the name after them is returned to LoadDXFData.
      return UseNextData();
}






   //---------------------------------------------------------------
   private void LoadDXFSection()
   {
      int token;
      String sval;
      // A section opens with code 2 and its name; any other pair is left alone here and
      // LoadDXFWaiting keeps scanning for the next SECTION.
      token = readInt(fis);//custom_code;
      sval = readString(fis);
      if( progress )System.out.print("{" + sval);


      if( token == 2 ) {
         switch( sval.charAt(0) ) {
            // BLOCKS, HEADER and TABLES loaders stop on ENDSEC themselves; any other section name
            // is skipped up to its ENDSEC by GoToNextData.
            case 'B': if( sval.compareTo( "BLOCKS" ) == 0 ) {
               LoadDXFBlocks(); 
               break;
            }
            GoToNextData();
            break;
            case 'E': if( sval.compareTo( "ENTITIES" ) == 0 ) {
               LoadDXFEntities();
               // CleanDXFLayers runs right after the entities, so merged layers are added to the
               // root after every single-entity shape.
               CleanDXFLayers();
               break;
            }
            GoToNextData();
            break;
            case 'H': if( sval.compareTo( "HEADER" ) == 0 ) {
               LoadDXFHeader(); 
               break;
            }
            GoToNextData();
            break;
            case 'T': if( sval.compareTo( "TABLES" ) == 0 ) {
               LoadDXFTables(); 
               break;
            }
            GoToNextData();
            break;
            default:  GoToNextData(); break;
         }
      }
      if( progress )System.out.print("}");
   }




   //---------------------------------------------------------------
   private String LoadDXFSolid(BranchGroup bg)
   {
      // Corners are read into P as in LoadDXF3DFace, with the same rule for triangles.
      float[] P=new float [12];
      int token;
      String s=null;
      int color=-1;
      boolean diff;
      diff = false;

      token = readInt(fis);
      while(token!=0) {
         switch(token) {
            case     8: { 
               s = getLine(fis); 
               break;
            }
            case    62: { 
               color = readInt(fis); 
               break;
            }
            case    10:
            case    11:
            case    12:
            case    13:
            case    20:
            case    21:
            case    22:
            case    23:
            case    30:
            case    31:
            case    32:
            case    33: { 
               P[token/10+token%10*3-1] = readFloat(fis);
               if (token%10 == 3) diff = true;
               break;
            }
            default: {
               getLine(fis); 
            }
         }
         token = readInt(fis);
      }
      String sval = getLine(fis);
      int[] sc = new int[1];
      sc[0] = 8;
       // The strip holds the four corners twice, 0–3 then 0–3 again, so its eight vertices give
       // six triangles that split the quad along each diagonal.
       TriangleStripArray tri
         = new TriangleStripArray( 8, TriangleStripArray.COORDINATES , sc); 

      if (!diff)
      {
         //Triangle: the fourth point repeats the third one
         P[9]=P[6]; P[10]=P[7]; P[11]=P[8];
      } else if ((P[9]==P[6]) && (P[10]==P[7]) && (P[11]==P[8])) diff = false;  /* Sequential quads */


      for(int i = 0; i < 4; i++) {
         Point3f pnt = new Point3f(P[i*3], P[i*3+1], P[i*3+2]);
         tri.setCoordinate( i, pnt );
         tri.setCoordinate( 4+i, pnt );
      }
      // The strip has no normals, so it takes the flat (unlit) colour as lines do.
      Appearance ap = itemAppearance(s, color, false);
      Shape3D sh = new Shape3D(tri,ap);
      System.out.println("ln1428");
      // Solids are never merged into layers; each is a shape of its own without export data.
      addChilds(bg, sh, false);
      return sval;
   }





   /**
    * Reads one TABLE header; for LAYER it also reads the entry-count pair and loads the entries
    * into ll. A table whose name does not start with L is skipped here up to ENDTAB, while one
    * starting with L but not LAYER is left for LoadDXFTables, whose loop skips it entry by entry.
    */
   private void LoadDXFTable(LayerList ll) {
      int custom_code = readInt(fis);
      String table_name = readString(fis);
      switch( table_name.charAt(0) ) {
         case 'L': if( table_name.compareTo( "LAYER" ) == 0 ){
            custom_code = readInt(fis);//type;
            String value = readString(fis);
            LoadDXFLayerTable( ll );
         }
         break;
         default :
           		        while ( table_name.compareTo("ENDTAB") != 0) {
           		        table_name = UseNextData();
           		        }
      }
   }






   //---------------------------------------------------------------
   private void LoadDXFTables()
   {
      // Walks the section's code 0 values until ENDSEC; each TABLE goes to LoadDXFTable with al,
      // and UseNextData then moves to the next code 0, past the ENDTAB left by the table loaders.
      int custom_code = readInt(fis);
      String table_name = readString(fis);
      //TABLE_NAMEs=CLASS,DIMSTYLE,LAYER,LTYPE,STYLE,VIEW,UCS,VPORT,APPID,BLOCK_RECORD

      while(table_name.compareTo( "ENDSEC")!=0) {
         if( table_name.compareTo( "TABLE" ) == 0 ) 
            LoadDXFTable( al );
         table_name = UseNextData();
      }
   }





   //---------------------------------------------------------------
   private String LoadDXFText(BranchGroup gr) {
      // Reads the pairs of a TEXT entity into locals and returns the name that follows, keeping
      // LoadDXFData in step; no shape is made for text.
      int token, flags=0, h_just = 0, v_just = 0;
      String text="*&^%$#@!";
      float[] P=new float [3];
      float height = 1.0f;
      float rot_angle = 0.0f;
      float width_fact = 1.0f;
      int color=0;
      int generation=0;
      String s;
      int size=0;
      int thisView=-1;
      token = readInt(fis);

      while(token != 0) {
         switch( token ) {
            case     1: { 
               text = getLine(fis);        
               break;
            }
            case     8: { 
               s = getLine(fis);        
               break;            //layer name
            }
            case    10: 
            case    20: 
            case    30: { 
               P[token/10-1] = readFloat(fis);         
               break;              //first point
            }
            case    40: { 
               height = readFloat(fis);       
               break;            //height
            }
            case    41: { 
               width_fact = readFloat(fis);         
               break;      //width in x axis
                          }
            case    50: { 
               rot_angle = convAngle(readFloat(fis));        
               break;      //rotation angle
            }

            case    62: { 
               color = readInt(fis);              
               break;
            }
            case    71: { 
               generation = readInt(fis);   
               break;            //generation of the text
            }
            case    72: 
            case    73: { 
               h_just = readInt(fis);        
               break;            //v and h justification
            }
            default: { 
               getLine(fis); 
            }
         }
         token = readInt(fis);
      }
      return getLine(fis);
   }





   //---------------------------------------------------------------
   private void LoadDXFWaiting()
   {
      // al is created before any section, so TABLES and ENTITIES share one layer list. Only code 0
      // pairs are examined: SECTION starts a section, EOF ends the load, any other value prints a
      // format error and reading goes on, and end of input also ends it.
      int token, size;
      String sval;
      al = new LayerList();   //List of Layers
      boolean here = false;
      while( !here ) {
         token = readInt(fis);
         sval  = readString(fis);
         switch( token ) {
            case   0:
               if( sval.compareTo( "SECTION" ) == 0 )
                  LoadDXFSection();
               else if( sval.compareTo( "EOF" ) == 0 ) 
                  here = true;
               else
                  FileError( "Section Expected" );
               break;
            default:
               break;
         }
         if( EOF ) here = true;
      }
   }


   /********************************************************************/
   /* UseNextData                                                      */
   /* Skips the data of unknown elements of DXF files                  */
   /********************************************************************/
   private String UseNextData() {
      int custom_code;
      String value_name;
      // Consumes pairs until one with code 0 and returns that pair's value, the next entity or
      // table name, so the caller can dispatch on it without reading again.
      custom_code = readInt(fis);
      value_name  = getLine(fis);
      while( custom_code != 0) {
         custom_code = readInt(fis);
         value_name = getLine(fis);
      }
      return(value_name);
   }





  /********************************************************************/
  /* convAngle    (float )                                            */
  /* Gets an angle and converts it to rad.                            */
  /********************************************************************/
   private float convAngle(float A) {
      // Entity angles are always stored in degrees, whatever the header's $DIMAUNIT: 90 gives
      // 1.5708.
      return (float)(A/180*Math.PI);
   }






   /********************************************************************/
   /* getLine (String )                                                */
   /* Gets the String following a token no numerical                   */
   /********************************************************************/
   private String getLine(ReaderTokenizer fis) {
      // In word mode with space and tab as word characters, the whole value line, spaces included,
      // comes back as one word, so a layer name like "Layer 1" or numeric-looking text stays a
      // string; whitespace and number parsing are restored before returning so the next readInt or
      // readFloat sees numbers again.
      fis.parseNumbersAsWords(  );
      fis.wordChars( ' ', ' ' );//using parseNumbersAsWords...
      fis.wordChars( '\t', '\t' );
      int lineBefore = fis.lineno;
      nextLine( fis);
      String sval = fis.sval;
      fis.whitespaceChar( '\t' );
      fis.whitespaceChar( ' ' );
      fis.parseNumbers(  );
      // If the token came from more than one line further on, the value line was empty: the token
      // belongs to the next pair, so it is pushed back, "" is returned and readInt is told the
      // token was read as a word.
      if( fis.lineno > (lineBefore + 1) ) {
         fis.pushBack( );
         sval = "";
         forceReadNextTokenAsInt = true;
      }
      return sval;
   }






  /********************************************************************/
  /* itemAppearance (Appearance )                                     */
  /* Gets the appearance of an item from its layer or its color       */
  /********************************************************************/
   private Appearance itemAppearance(String s, int color, boolean polygon) {
      Appearance ap = null;
      // -1 means no code 62 was read, so the appearance is made from the layer's colour in the
      // layer table. Without a layer name, or with a layer missing from the table, -1 falls back
      // to colour 255.
      if ((s != null)&&(color==-1)&&(al.getChild(s) != null))	{//entity by layer
         ap = ColorObj.getColor( al.getColor(s), shadedif, polygon );
         Color3f dd = new Color3f();
         if (ap.getMaterial() != null) ap.getMaterial().getDiffuseColor( dd );
         System.out.println(s+" con de material "+dd);
      } 
      else {	//no layer
         if (color == -1) color = 255;
         ap = ColorObj.getColor(color, shadedif, polygon);
      }

      // Culling is off and back-face normals are flipped, so polygons show and are lit from either
      // side whatever their winding.
      PolygonAttributes pa = new PolygonAttributes();
      pa.setCapability( 7 );

      pa.setCullFace(PolygonAttributes.CULL_NONE);
      pa.setBackFaceNormalFlip(true);
      if(ap!=null) {
         ap.setPolygonAttributes(pa);
      }
      return(ap);
   }


  /********************************************************************/
  /* main (String[] args)                                             */
  /* args[0] is a path for the DXF file to read                       */
  /********************************************************************/
  public static void main (String[] args) {
      try {
      // Loads the file named by the first argument and discards the result; any exception,
      // including a missing argument, is printed to standard output.
      FileReader reader = new FileReader(args[0]);
      DXFLoader dxf = new DXFLoader();
      dxf.LoadDXF(reader);
      }
      catch (Exception e) {System.out.println(e);}
  }










  private void nextLine(ReaderTokenizer fis) {
      // Every read helper goes through here, so EOF is set by whichever read meets the end of
      // input.
      fis.nextToken();
      if( fis.ttype == -103 ) {   //end of file
         EOF = true;
      }
      if( watchFile ) {
         if( fis.ttype == -101 )
            System.out.print("    word  ");
         else if( fis.ttype == -102 )
            System.out.print("    number");
         else System.out.print("    not a word or number");
         System.out.println( "    token: "+fis.nval+"   "+fis.sval+
         "  line "+fis.lineno         );
      }
  }

  private float readFloat(ReaderTokenizer fis) {
      // before holds the tokenizer's previous number; if the next token lies more than one line
      // past the current one, the value line was empty, so the token is pushed back for the next
      // read and that previous number is returned.
      int lineBefore = fis.lineno;
      float before = (float) fis.nval;
      nextLine(fis);
      float result = (float) fis.nval;
      if( fis.lineno > (lineBefore + 1) ) {
         //number on the next line
         fis.pushBack( );
         result = before;
      }
      return result;
  }

  private int readInt(ReaderTokenizer fis) {
      int lineBefore = fis.lineno;
      int before = (int) fis.nval;
      nextLine(fis);
      int result = (int) fis.nval;
      // The forced parse covers a value pushed back by getLine in word mode: text "  70" trims to
      // 70, and text that is not an integer leaves the tokenizer's number value in place.
      if (forceReadNextTokenAsInt) {
        //the previous getLine pushed back a token, which may have
        //been read as a word
        forceReadNextTokenAsInt = false;
        if (fis.ttype == -101) {
            try {
              //try to parse the current String as a number
              result = Integer.valueOf(fis.sval.trim()).intValue();
            } catch (NumberFormatException nfe) {
              //not a number, forget it
            }
        }
      }
      if( fis.lineno > (lineBefore + 1) ) {
         //number on the next line
         fis.pushBack( );
         result = before;
      }
      return result;
  }

  private String readString(ReaderTokenizer fis) {
      int lineBefore = fis.lineno;
      nextLine(fis);
      String result = fis.sval;
      // Unlike getLine it leaves the tokenizer's mode as it is; an empty value line gives "" with
      // the token pushed back.
      if( fis.lineno > (lineBefore + 1) ) {
         //string on the next line
         fis.pushBack( );
         result = "";
      }
      return result;
  }

 /**
  * Each helper returns a new vector, so the edge vectors in LoadDXF3DFace are never changed in
  * place.
  */
 private Vector3f vAdd(Vector3f a, Vector3f b){            
   return new Vector3f(a.x+b.x, a.y+b.y, a.z+b.z);
 }
 private Vector3f vCross(Vector3f a, Vector3f b) {
   Vector3f result = new Vector3f();
   result.cross(a,b);
   return result;
 }
 private Vector3f vNeg(Vector3f a) {return(new Vector3f(- a.x, - a.y, - a.z));}
 private Vector3f vNormalize(Vector3f a) {
   Vector3f result = new Vector3f();
   result.normalize(a);
   return result;
 }


 /**
  * Wraps a shape for the scene: UserData gets objName, with normals true also inf, faceBuf, vnBuf
  * and space, and any material on the appearance is stored too. The shape then goes into a new
  * MultiShape added to bg, so those fields must hold the intended values when this is called.
  */
 public void addChilds(BranchGroup bg, Shape3D sh, boolean normals){
  /*
   * Here we add the data considered to be exported with the shape
   */ 
   UserData u = new UserData( objName );
   if(normals){
      u.setGeometryData(inf, faceBuf, vnBuf,space);
     }
   Appearance a = sh.getAppearance();
   if(a!=null){
       Material m = a.getMaterial();
      if(m!=null) {
      m.setCapability(0);
      m.setCapability(1);
      u.setAppearanceData(m);
      }
   }
   sh.setCapability( 18 );
   sh.setCapability( 14 );
   sh.setCapability( 15 );
   sh.setCapability( 1 );
   sh.setUserData( u );
   MultiShape ms = new MultiShape();
   ms.addNode(sh);
   bg.addChild(ms);
 }

 /**
  * Every arc, circle and ellipse is drawn with this many segments, that is 51 vertices.
  */
 final private int divisions = 50;
 final private boolean t3d = false;
 /**
  * true draws arcs from start to end angle; set from $ANGDIR.
  */
 private boolean angdir;
 /**
  * Set from $DIMAUNIT; angle conversion does not use it.
  */
 private int dimaunit;
 /**
  * Diffuse factor given to every ColorObj.getColor call; 0.7 until $SHADEDIF is read.
  */
 private float shadedif;

 ////Exportable data for a shape 
 public String inf = "";
 /**
  * Face index lines "(a,b,c,d)" from 3DFACE and mesh POLYLINE entities in the order read;
  * addChilds passes it on when normals is true.
  */
 public StringBuffer faceBuf;
 /**
  * Normal and point lines per new vertex; the indices in faceBuf count through its point entries.
  */
 public StringBuffer vnBuf;
 /**
  * Union of the points exported so far, shown in inf; replaced at each polyline.
  */
 public BoundingBox bBox;
 private String appName;//nombre aplicacion
 /**
  * Indentation copied from GRFCreator.space by each polyline and put in front of its export lines.
  */
 private String space = "";    //with " "
 /**
  * 3DFACE entities read since the last polyline, shown in inf.
  */
 private int nFaces;           //Total Faces
 /**
  * Index the next new 3DFACE corner gets; after k new corners it is k, and a polyline sets it back
  * to 0.
  */
 private int order;            // number of (vertexes-1)            
 /**
  * Index of the corner last written to faceBuf, from hash or from order.
  */
 private Integer pos;
 /**
  * Holds Integer indices for 3DFACE corners but Vertex objects during a polyline; each loader
  * makes its own table before use.
  */
 private Hashtable hash;       //<coordinate, index>

 /**
  * "NoName" until a block, face or polyline sets it; addChilds stores it in each shape's UserData.
  */
 private String objName = "NoName";
 /**
  * Set by any 3DFACE so LoadDXF attaches theShape; nothing here clears it.
  */
 private boolean withShapes = false;
 /**
  * Empty shape whose only content is the export data LoadDXF attaches when withShapes is set.
  */
 private Shape3D theShape =  new Shape3D();

}
