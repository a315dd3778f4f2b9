package wannabe.de.grf;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.vecmath.Vector3f;

import wannabe.de.aspect.BRDF;

/**
 *
 * Esta clase se encarga del parsing y creación del modelo grf a partir de la info leida del 
 * fichero de entrada
 *
 */
public class Parser {

    private Token tk; // analizador lexico
    private String fileName; // nombre del fichero a leer
    private String baseName; // directorio base del fichero a leer

    private boolean verbose;

    /**
     * La pila 'defStack' se emplea por el parser para ir recordando los simbolos que van
     * apareciendo en la fase de definicion (cuando aparecen las secciones 'def' ... 'begin' ... 'end')
     */
    private DefStackNode defStack;


    private TrStackNode trStack;

    private float[] pCurrentFaceColorRGB;

    public Parser(String baseDir, String fileName, boolean verbose) {
		this.verbose = verbose;

        this.defStack = null; // pila de definiciones vacia

        // This bottom node stays for the whole parse, since every pushTransform in
        // readTransformBlock is matched by a popTransform. The trStack != null branches in
        // readLight and readVertex therefore always run.
        this.trStack = new TrStackNode();

		this.nMeshes = this.nBrdfs = this.nTextures = 0;
		this.nFacesTotal = this.nVertexsTotal = 0;
		this.nLights = 0;
        this.currTextNum = -1;
		this.currBrdfNum = this.currMeshNum = 0;
		
		String fullPath;

		this.baseName=baseDir;
		this.fileName=fileName;

		fullPath=baseDir+fileName;
        if (openStream(fullPath)) {

			loadNextToken();

            while (tk.type() != 6) { // fin de fichero
                readBlock();
            }

            // Normals are computed for every mesh only when no vertex in the whole model has one.
            // If even one vertex has a normal, none are computed.
            if (!this.anyVertexWithNormal()) {
				this.computeVertexNormals();
			}

		}
	}

	private final boolean openStream(String fileName) {

		if (this.verbose) {
			System.out.println("opening include file (" + fileName + ") ...");
		}
		String dat = "";
		Token tkAnt = this.tk;

		if (this.tk != null && this.verbose) {
			System.out.println("Me voy .. pero me quedo en " + this.tk.type());
		}

	  // getFileAsString returns null for a missing file, and new StringReader(null) throws
	  // NullPointerException. A missing path therefore lands in this catch, and the name is
	  // retried under baseName.
	  try { // buscamos el fichero tal cual viene
		 dat = this.getFileAsString(new File(fileName));
		 this.tk = new Token(new StringReader(dat));
	  }
	  catch (Exception e) { // si falla buscamos donde está el grf
		 try {
			 dat = this.getFileAsString(new File(this.baseName+fileName));
			 this.tk = new Token(new StringReader(dat));
		  }
		  catch (Exception e2) {
			  error("ParserError ::OpenStream\tcannot open file (" + this.baseName + "/" + fileName + ") ");
			  return false;
		  }
	  }

		// The lexer being left is stored under the name of the file now opened, and closeStream
		// pops that name to restore it. The top-level file stores nothing, so closing it leaves tk
		// at end of file. Two nested opens of the same name share one slot.
		if (tkAnt != null) {
			this.input.put(fileName, tkAnt);
		}

		this.inputStack.push(fileName);

		return true;
	}

	private final void closeStream() {

		if (this.verbose) {
			System.out.println("closing file ");
		}

		String tmp = (String) this.inputStack.pop();

		Token tkAux = (Token) this.input.get(tmp);

		if (tkAux != null) {
			this.tk = tkAux;
		}

		if (this.verbose) {
			System.out.println(this.tk + " opening  " + tmp);

		}
	}

	private final void loadNextToken() {

		this.tk.readFrom();

        // al terminar un fichero incluido se vuelve al analizador anterior
        while (tk.type() == 6 && !inputStack.empty()) {
			closeStream();
		}
	}

	/**
	 *
	 * Lee y almacena le modelo completamente en la estructura de datos adecuada
	 *
	 */
    private void readBlock() {

        if (tk.type() == 0) { // Mesh
			readMesh();
        } else if (tk.type() == 13) { // luz
			readLight();
        } else if (tk.type() == 12) { // otro fichero primitivas
			readInclude();
        } else if (tk.type() == 25) { // transformación
			readTransformBlock();
        } else if (tk.type() == 4) { // definiciones
			readDefinitionBlock();
		} else {
			error("ParserError ::" +
				  "expected one of: begin,light,include,transform,def\n" +
				  "Parser::ReadBlock");
		}
	}


    public void readTransformBlock() {

	  Transformd definedTransform = new Transformd();

	  // leer los campos de la transformación
	  readSingleToken(25,"Transform");
	  // Fields may appear in any order and may repeat. Each one is composed onto definedTransform
	  // in reading order.
	  while (tk.type() == 22 ||
			 tk.type() == 21 ||
			 tk.type() == 24) { // leer campos de la transformación
		switch (tk.type()) {
		case 22:
		   readSingleToken(22,"Scale");
		   float auxVec[] = tk.readVector3();
		   definedTransform.mul(new TScale(new Vector3f(auxVec[0],auxVec[1],auxVec[2])));
		   break;
		case 21:
		   readSingleToken(21,"Rotation");
		   auxVec = tk.readVector3();
		   // The three single-axis rotations are composed in index order 0, 1, 2. Matrix products
		   // do not commute, so reordering them changes the result.
		   definedTransform.mul(new TRotation(0,auxVec[0]));
		   definedTransform.mul(new TRotation(1,auxVec[1]));
		   definedTransform.mul(new TRotation(2,auxVec[2]));
		   break;
		case 24:
		   readSingleToken(24,"Translation");
		   auxVec = tk.readVector3();
		   definedTransform.mul(new TTranslation(new Vector3f(auxVec[0],auxVec[1],auxVec[2])));
		   System.out.println(" TRANSLATION to "+definedTransform);
		   break;
		default:
		   error("ParserError ::it is imposible to reach this point\n"+
				 "GRFParser::ReadTransformBlock");
		}

		// cargar el proximo token
		loadNextToken();
		// para un posible ')'
		readSingleToken(1,"ClosePar");

	 }

	 // empezar a leer el contenido de la transformación
	 readSingleToken(0,"Begin");

	 // realizar el push de la nueva transformación
	 pushTransform(definedTransform);
	 if (verbose) System.out.println("ejecutado 'push transform', trStack.transform == "+trStack.transform.getMDir());

	 // leer el nuevo bloque
     while (tk.type() != 5) {
		readBlock();
     }

	 // realizar el pop de la nueva transformación
	 popTransform();
	 readSingleToken(5,"End");

  }

	public void readDefinitionBlock() {

		if (this.verbose) {
			System.out.println("Read def block");
		}

		readSingleToken(4,"Def");

		// The mark bounds this block's definitions: names defined here are visible in nested
		// blocks and are popped at the matching End. Their entries in textures and models stay,
		// and ids are never reused, so meshes already bound to them keep valid references.
		pushDefinitionsStackMark(); // para recordar las defincioens que se hagan en el bloque/seccion

		while (tk.type() == 10) { // identificadores (ej: caja textura)
			String identifier = tk.valueString();
			readSingleToken(10,"Identifier");

			switch (tk.type()) {
			case 23:
				this.readTextureDefinition(identifier);
				break;
			case 29:
				this.readBrdfDefinition(identifier);
				break;
			default:
				error("ParserError ::definition type (texture/...) expected after '='\n" +
					  "Parser::ReadDefinitionBlock");
			}
		}

		if (tk.type() != 0) {
			error("ParserError ::'begin' expected after definitions section\n" +
				  "Parser::ReadDefinitionBlock");
		}

		readSingleToken(0,"Begin");

		while (tk.type() != 5) {
			readBlock();
		}

		popDefinitionsStack();

		readSingleToken(5,"End");
	}


	public void readTextureDefinition(String identifier) {

		String fileName; // nombre del fichero de texturas

		readSingleToken(23,"Texture");

		if (this.tk.type() != 14) {
			error("ParserError ::filename expected after 'texture'. Found " + this.tk.type() +
				  "\tParser::ReadTextureDefinitionBlock");
		}

		fileName = this.tk.valueString();
		if (this.verbose) {
			System.out.println("Read texture block "+ this.tk.type()+" loadTexture "+ fileName + " -> id= "+identifier);
		}

		this.loadTexture(identifier, this.baseName + fileName);

		this.readSingleToken(14,"Literal");
	}

	public void loadTexture(String texName, String fileName)
	{
		// The id is the count before incrementing, which equals the texture's position in
		// textures. It stays valid after the definition leaves scope.
		int id = this.nTextures;


		GRFtexture t = new GRFtexture(fileName, id);

		this.nTextures++;

		this.defStack = new DefStackNode(1, // textura
									texName,
										id,
									this.defStack);

		this.textures.add(t);

	}

	public void readBrdfDefinition(String identifier) {

		Brdf brdf = null;
		// Six slots cover the largest parameter count, the Schlick form with its three extra
		// values.
		float param[] = new float[6];

		readSingleToken(29,"Brdf");

		// Blinn
		if (tk.type() == 30)
		{
			readSingleToken(30,"Blinn");
			readBrdfParams(param,3);
			brdf = new Brdf(0,param,3);
		}
		// Combined
		else if (tk.type() == 31)
		{
			readSingleToken(31,"Combine");

			int pos=0;
			float w[] = new float[6];
         BRDF   f[] = new BRDF[6];
			pos = readBrdfCombined(w,f,pos);
			brdf = new Brdf(w,f,pos);
		}
		// Diffuse
		else if (tk.type() == 32)
		{
			readSingleToken(32,"Diffuse");
			readBrdfParams(param,1);
			brdf = new Brdf(2,param,1);
		}
		// He
		else if (tk.type() == 33)
		{
			readSingleToken(33,"He");
			readBrdfParams(param,3);
			brdf = new Brdf(3,param,3);
		}
		// Lafortune
		else if (tk.type() == 34)
		{
			readSingleToken(34,"Lafortune");
			readBrdfParams(param,5);
			brdf = new Brdf(4,param,5);
		}
		// Lewis
		else if (tk.type() == 35)
		{
			readSingleToken(35,"Lewis");
			readBrdfParams(param,3);
			brdf = new Brdf(5,param,3);
		}
		// Oren
		else if (tk.type() == 36)
		{
			readSingleToken(36,"Oren");
			readBrdfParams(param,2);
			brdf = new Brdf(6,param,2);
		}
		// Phong
		else if (tk.type() == 37)
		{
			readSingleToken(37,"Phong");
			readBrdfParams(param,3);
			brdf = new Brdf(7,param,3);
		}
		// Poulin
		else if (tk.type() == 38)
		{
			readSingleToken(38,"Poulin");
			readBrdfParams(param,5);
			brdf = new Brdf(8,param,5);
		}
		// Schlick
		else if (tk.type() == 39)
		{
			readSingleToken(39,"Schlick");
			readBrdfParams(param,3);
			readSingleToken(10,"Identifier");
			String layer = this.tk.valueString();
			readSingleBooleanToken();
			if (layer.equals("false")) {
				brdf = new Brdf(9,param,3);
			}
			else {
				float aux[] = new float[3];
				readBrdfParams(aux,3);
				param[3] = aux[0];
				param[4] = aux[1];
				param[5] = aux[2];
				brdf = new Brdf(9,param,6);
			}
		}
		// Strauss
		else if (tk.type() == 40)
		{
			readSingleToken(40,"Strauss");
			readBrdfParams(param,4);
			brdf = new Brdf(10,param,4);
		}
		// Specular
		else if (tk.type() == 41)
		{
			readSingleToken(41,"Specular");
			readBrdfParams(param,1);
			brdf = new Brdf(11,param,1);
		}
		// Torrance
		else if (tk.type() == 42)
		{
			readSingleToken(42,"Torrance");
			readBrdfParams(param,5);
			brdf = new Brdf(12,param,5);
		}
		// Ward
		else if (tk.type() == 43)
		{
			readSingleToken(43,"Ward");
			readBrdfParams(param,4);
			brdf = new Brdf(13,param,4);
		}
		// Coupled
		else if (tk.type() == 44)
		{
			readSingleToken(44,"Coupled");
			readBrdfParams(param,1);
			brdf = new Brdf(14,param,1);
		}

		// BRDF FILE
		else if (this.tk.type() == 14)
		{
			String fileName = this.tk.valueString();
			brdf = new Brdf(this.baseName +fileName);
			this.readSingleToken(14,"Literal");
		}
		else
		{
			error("ParserError ::filename expected after 'brdf'\n" +
				  "Parser::ReadBrdfDefinitionBlock");
		}

		brdf.setIndex(this.nBrdfs); // the id loadBrdf gives it
		brdf.setName(identifier);
		this.loadBrdf(identifier, brdf);
	}

	public void readBrdfParams(float param[], int length)
	{
		// The name before each value is consumed without being checked, so values bind by position
		// only.
		for (int i=0; i<length; i++)
		{
			this.readSingleToken(10,"Identifier");
			param[i] = this.tk.valueDouble();
			this.readSingleNumericToken();
		}
	}

	public int readBrdfCombined(float w[], BRDF f[], int i)
	{
		float precw = 0.0f;
		int brdfType;
		String brdfID;

		// At most six components are read. A seventh weight ends the loop and stays as the current
		// token.
		while ((tk.type() == 18) && (i < 6))
		{
			brdfType = -1;
			DefStackNode dsn = defStack;

			float nw = this.tk.valueDouble();
			w[i] = nw;
			readSingleNumericToken();

			// updating the sum of weights
			precw += nw;

			// The running sum of weights may not exceed 1.0. For example, 0.6 then 0.5 gives 1.1
			// and exits.
			if (precw > 1.0f) error("ParserError ::improper weights values, they excess the unity\n" +
									"Parser::ReadBrdfCombined");

		 brdfID = tk.valueString();
			readSingleToken(10,"Identifier");

			if (verbose)
			{
				System.out.println(" Buscando... "+brdfID);
			}

			// looking for such a brdf in the definition space
			while (dsn != null)
			{
				if (dsn.type == 2 && dsn.identifier.equals(brdfID))
				{
						brdfType = dsn.data;
						break;
				}
				dsn = dsn.next;
			}

			// checking the identifier
			if (brdfType == -1) error("ParserError ::improper brdf identifier, "+
											  "it has to be defined before use it\n" +
											  "Parser::ReadBrdfCombined");

			f[i++] = this.getBrdf(brdfType).getInstance();
		}
		return i;
	}

	public void loadBrdf(String mName, Brdf model)
	{
		// The id is the count before incrementing, which equals the model's position in models, so
		// getBrdf(id) returns this model.
		int id = this.nBrdfs;

		if (this.verbose) {
			System.out.println(" Parser::LoadBrdf["+mName+","+this.nBrdfs+"]");
		}
		this.nBrdfs++;

		this.defStack = new DefStackNode(2, // brdf
						   				 mName,
						   				 id,
						   				 this.defStack);

		this.models.add(model);

	}

	/**
	 *
	 * Creación de una BRDF por defecto
	 *
	 */
	public void createBrdfToUse()
	{
		// This is only valid while no BRDF exists. The default is code 2, the diffuse form, with
		// the single parameter 1.0, and it becomes index 0.
		if (nBrdfs > 0) error("ParserError ::unnecesary creation of a default BRDF\n" +
							  "Parser::CreateBrdfToUse");

		float param[] = new float[1];
		param[0] = 1.0f;

		Brdf brdf = new Brdf(2,param,1);

		brdf.setName("default");

		this.loadBrdf("default", brdf);
		currBrdfNum = 0;
	}


	public void readInclude() {
		String filename;
		readSingleToken(12,"Include");

		if (this.tk.type() != 14) {
			System.out.println("ParserError ::literal expected after 'include' (did you used '\"' ?)\n" +
					  "Parser::ReadInclude");
		}


		filename = this.tk.valueString();
		this.readSingleToken(14,"Literal");


		this.openStream(filename);

		// The new lexer has not read anything yet, so its current type must be 26 here. This call
		// loads the first real token of the included file.
		this.readSingleToken(26,"Nuevo GRF parser");

	}



	/**
	 *
	 * Lectura de un bloque mesh
	 *
	 */
	public void readMesh()
	{
		if (this.verbose) {
			System.out.println("Parser::readMesh");
		}

		// para reiniciar el puntero entre meshes y que no ponga multitud de rgb's
		this.pCurrentFaceColorRGB=null;

		// Face indices are local to the mesh. They run from 0 up to the number of vertices read so
		// far in this mesh.
		this.nMeshVertexs = 0;

		// This guarantees that getBrdf(currBrdfNum) below has an entry to return.
		if (nBrdfs == 0) createBrdfToUse();

		readSingleToken(0,"Begin");
		readSingleToken(15,"Mesh");

		int num_mesh=nMeshes;

		this.currMeshNum = num_mesh;
		// The texture resets for every mesh, but currBrdfNum carries over. A mesh without a brdf
		// clause uses the last BRDF selected.
		this.currTextNum = -1; // no texture

		// allocating a new mesh and talking to the Model instance
		this.nMeshes++;
		this.meshes.add(new Mesh(num_mesh));
		this.getMesh(this.currMeshNum).setBrdf(this.getBrdf(currBrdfNum));

		// The optional texture clause must come before the optional brdf clause.
		if (this.tk.type() == 23) readTextureUse();
		if (this.tk.type() == 29) readBrdfUse();
		readMeshVertexs();
		readMeshFaces();
		readSingleToken(5,"End");
		readSingleToken(15,"Mesh");

	}


	public void readTextureUse()
	{
		String texName;
		readSingleToken(23,"Texture");

		if (this.tk.type() != 10)
			error("ParserError ::identifier expected after 'texture'\n"+
				  "Parser::ReadTextureUse");

		texName = this.tk.valueString();
		int i = -1;

	 	if (!texName.equals("none"))
	   {
  			DefStackNode dsn = defStack;

			// The stack is walked from the top, so the most recent definition of a name shadows
			// outer ones.
			while (dsn != null) {
	   			if (this.verbose) {
					System.out.println("Read texture use " + texName + " found " +dsn.identifier);
				}
	   			if ((dsn.type == 1) && (dsn.identifier.equals(texName))) {
					i = dsn.data;
					break;
				}
	   			dsn = dsn.next;
			}

	   		if (i == -1) {
				error("ParserError::texture '"+ texName +"' not found\nParser::ReadTextureUse");
			}

		}

		readSingleToken(10,"Identifier");
		this.currTextNum = i;
		// An index of -1 makes getTexture return null, which leaves the mesh untextured.
		this.getMesh(this.currMeshNum).setTexture(this.getTexture(this.currTextNum));
	}


	public void readBrdfUse()
	{
		String brdfName;
		readSingleToken(29,"Brdf");

		if (this.tk.type() != 10)
			error("ParserError ::identifier expected after 'brdf'\n"+
				  "Parser::ReadBrdfUse");

		brdfName = this.tk.valueString();
		int i = -1;

	 	if (!brdfName.equals("none"))
	   	{
  			DefStackNode dsn = defStack;
			while (dsn != null) {
	   			if (this.verbose) {
					System.out.println("Read brdf use " + brdfName + " found " +dsn.identifier);
				}
	   			if ((dsn.type == 2) && (dsn.identifier.equals(brdfName))) {
					i = dsn.data;
					break;
				}
	   			dsn = dsn.next;
			}
	   		if (i == -1) {
				error("ParserError::brdf '"+ brdfName +"' not found\nParser::ReadBrdfUse");
			}

		}

		readSingleToken(10,"Identifier");
		this.currBrdfNum = i;
		this.getMesh(this.currMeshNum).setBrdf(this.getBrdf(currBrdfNum));
		if (verbose)
		{
			System.out.println(" ReadBrdfUse cur BRDF num "+this.currBrdfNum);
		}
	}


	public void readLight() {
		readSingleToken(13,"Light");
		readSingleToken(0,"Begin");

		float[] color = new float[] {1.0f,1.0f,1.0f};
		float[] pos = this.tk.readVector3();  // position
		this.loadNextToken(); readSingleToken(1,"ClosePar");
		float[] u = this.tk.readVector3();  // vector U
		this.loadNextToken(); readSingleToken(1,"ClosePar");
		float[] v = this.tk.readVector3();  // vector V
		this.loadNextToken(); readSingleToken(1,"ClosePar");

		// modificar la posicion de la luz si tenemos transformación
		if (trStack != null) {
			// Transformar la posicion y los extremos de los vectores u y v
			Vector3f lightPos = new Vector3f(pos[0],pos[1],pos[2]);
			// u and v are transformed as the end points pos+u and pos+v and then differenced. A
			// translation therefore moves only the position, and the directions keep only the
			// linear part. For example, translating by (5,0,0) leaves u = (1,0,0) as (1,0,0).
			Vector3f lightU = new Vector3f(pos[0]+u[0],pos[1]+u[1],pos[2]+u[2]);
			Vector3f lightV = new Vector3f(pos[0]+v[0],pos[1]+v[1],pos[2]+v[2]);
			trStack.transform.mul(lightPos);
			trStack.transform.mul(lightU);
			trStack.transform.mul(lightV);
			// sustituir pos,u,v por los transformados
			pos[0] = lightPos.x; pos[1] = lightPos.y; pos[2] = lightPos.z;
			u[0] = lightU.x-lightPos.x; u[1] = lightU.y-lightPos.y; u[2] = lightU.z-lightPos.z;
			v[0] = lightV.x-lightPos.x; v[1] = lightV.y-lightPos.y; v[2] = lightV.z-lightPos.z;
		}

		// para leer color si lo da.
		if (tk.type() == 20) {
			 readSingleToken(20,"rgb");

			 color = this.tk.readVector3();  // color
			 if (this.verbose) System.out.println("Color("+color[0] + "," + color[1] + "," + color[2] + ")");
			 this.loadNextToken(); readSingleToken(1,"ClosePar");


		}


		readSingleToken(5,"End");

		GrfLight light = new GrfLight(pos, u, v, color);

		this.lights.add(light);
		this.nLights++;
	}

	/**
	 *
	 * Se comprueba que el token actual corresponde con el esperado, en otro caso
	 * se intenta tratar el posible error.
	 *
	 */
	public void readSingleToken(int type, String name) {
		// On a mismatch the program exits. Otherwise the current token is consumed.
		if (this.tk.type() != type)
		  error("ParserError ::expected token " + name + " not found\n"+
				"Parser::ReadSingleToken");
		if (verbose) System.out.println("Load next token -> "+name);
		loadNextToken();
	}


	public void readSingleNumericToken()
	{
		// Both integer (17) and double (18) tokens are accepted.
		if ((this.tk.type() != 17) && (this.tk.type() != 18))
			error("ParserError ::expected numeric token not found. Found " + this.tk.type() +
				  "\t Parser::ReadSingleNumericToken");

		this.loadNextToken();
	}


	public void readSingleBooleanToken()
	{
		if ((this.tk.type() != 45) && (this.tk.type() != 46))
			error("ParserError ::expected boolean token not found\n"+
				  "Parser::ReadSingleBooleanToken");

		this.loadNextToken();
	}


	/**
	 *
	 * Si dentro de estos bloques falta algún token no se produce un error
	 * en el parser, por ejemplo, se pueden ahorrar las coordenadas de textura
	 * o el nombre de la textura cargada si la textura es nula.
	 *
	 */
	public void readSingleTokenOpt(int type, String name) {
		// Neither type nor name is checked: exactly one token is consumed, whatever it is.
		this.loadNextToken();

		if (this.verbose) {
			System.out.println(this.tk.type() + "Load opt next token -> "+name);
		}
	}

   /**
	*
	* Lee vertices contenidos en un elemento mesh
	*
	*/
	void readMeshVertexs() {
		if (this.verbose) {
			System.out.println("Read mesh vertexs");
		}
		readSingleToken(0,"Begin");
		readSingleToken(28,"Vertexs");

		// A vertex may start with normal, irad, list, uv, or directly with a number for a
		// position-only vertex.
		while (this.tk.type() == 16 ||
			   this.tk.type() == 11 ||
			   this.tk.type() == 47   ||
			   this.tk.type() == 27 ||
			   this.tk.type() == 18   // por defecto solo posición
				) {
				this.readVertex();
		}

		readSingleToken(5,"End");
		readSingleToken(28,"Vertexs");

	}


   /**
	*
	* Lectura de caras de un fichero grf
	*
	*/
	public void readMeshFaces() {
		readSingleToken(0,"Begin");
		readSingleToken(9,"Faces");

		while (true)
		{
			// Numbers start a face, rgb sets the color for the following faces, and texture
			// switches the texture. Any other token ends the list.
			if (this.tk.type() == 18) {
				this.readFace2();
			} // lectura de una cara
			else if (this.tk.type() == 20) {
				this.readFacesColor();
			} // por el color
			else if (this.tk.type() == 23)
			{
				 // Inside the faces block this replaces the mesh texture. The per-vertex uv check
				 // already ran while the vertices were read.
				 this.readTextureUse();

			} // por la textura por ejemplo
			else {
				break;
			}
		}

		readSingleToken(5,"End");
		readSingleToken(9,"Faces");
	}

	/*
	 * Leemos el color de las proximas caras indizadas
	 */
	public void readFacesColor()
	{
		readSingleToken(20,"rgb");

		this.currentFaceColorRGB = this.tk.readVector3();

	   	if (this.verbose)
	   	{
			System.out.println("curColor("+this.currentFaceColorRGB[0] + ","
									 +this.currentFaceColorRGB[1] + ","
                                         +currentFaceColorRGB[2] + ")");
		}

		this.loadNextToken();
		readSingleToken(1,"ClosePar");

		// readMesh resets this to null, so a color does not carry into the next mesh.
		this.pCurrentFaceColorRGB = this.currentFaceColorRGB;
	}
	/**
   	 *
   	 * Lectura completa de un vértice
   	 *
   	 */
   	public void readVertex()
   	{
		if (this.verbose) {
	   		System.out.println("Read vertex");
		}

		Vertex currentVertex = new Vertex();

		if (this.tk.type() == 5)  {
	   		return;
		}

		// Leer la normal
		if (this.tk.type() == 16) {
			readSingleToken(16,"Normal");
			float[] nor = this.tk.readVector3();
			if (trStack != null) {
				// hay que transformarla
				Vector3f pNormal = new Vector3f(nor[0],nor[1],nor[2]);
				if (verbose) {
					System.out.println(pNormal+"vec "+nor[1]);
				}
				// Normals go through normalVector rather than mul. They are renormalized because a
				// scale would change their length.
				pNormal = trStack.transform.normalVector(pNormal);
				pNormal.normalize();
				nor[0] = pNormal.x;
				nor[1] = pNormal.y;
				nor[2] = pNormal.z;
			}
			currentVertex.setNormal(nor);

			this.loadNextToken(); this.readSingleTokenOpt(19,"ClosePar");

			if (this.verbose) {
				System.out.println("normal("+nor[0] + "," + nor[1] + "," + nor[2] + ")");
			}
		}

		// Leemos la iradiancia del punto
		if (this.tk.type() == 11) { // radiancia saliente
			this.readSingleToken(11,"Irad");
			float[] p = this.tk.readVector3();

			currentVertex.setIradiance(p);

			this.loadNextToken(); this.readSingleTokenOpt(19,"ClosePar");

			if (this.verbose) {
				System.out.println("irad "+p[0] + "," + p[1] + "," + p[2] + ")");
			}

			this.nIrad++;
		}

		// Leemos la lista de iradiancia del punto
		if (this.tk.type() == 0) { // lista de radiancia entrante
			Vector pRays     = new Vector();
			Vector pIradiances = new Vector();

			this.readSingleToken(0,"Begin");

			/* Lee y carga una lista de iradiances */
			if (this.readIrracianceListMesh(pRays,pIradiances))
			{
				currentVertex.setIradianceFrom(pIradiances, pRays);

				if (this.verbose) {
					System.out.println("irad list done");
				}

				this.nList++;
			}
		}

		if (this.tk.type() == 27) { // texturas
			readSingleToken(27,"uv");
			float[] uv = this.tk.readVector2();

			currentVertex.setTextCoords(uv);

			this.loadNextToken(); this.readSingleTokenOpt(19,"ClosePar");
			if (this.verbose) {
				System.out.println("texcoords "+uv[0] + "," + uv[1] + ")");
			}
			this.nTexCoords++;
		}

		// comprobar si tiene coord. de textura (sino es un error si hay textura
		// en la mesh)
		if (this.currTextNum != -1) {
			if (!currentVertex.hasTextCoords()) {
				error("ParserError ::found vertex without texture coordinates "+
					  "in a textured mesh\n"+
					  "Parser::ReadVertex");
			}
		}


		// Leer la posicion del vertice
		float aux[] = this.tk.readVector3();
		if (trStack != null) {
			// hay que transformarlo
			Vector3f pPos = new Vector3f(aux[0],aux[1],aux[2]);
			trStack.transform.mul(pPos);
			aux[0] = pPos.x;
			aux[1] = pPos.y;
			aux[2] = pPos.z;
		}

		if (this.verbose) {
			System.out.println("pos("+aux[0] + "," + aux[1] + "," + aux[2] + ") tk "+this.tk.type());
		}

		this.loadNextToken(); this.readSingleToken(1,"ClosePar");

		currentVertex.setPosition(aux);

   		getMesh(currMeshNum).append(currentVertex);

		this.nVertexsTotal++; // se eleva el numero de vertices del objeto
		this.nMeshVertexs++;
	}

   /**
        *
        * Leemos todos los rayos junto con sus intensidades asociadas
        * para almacenarlo en el vector pRays
        *
        */
   public boolean readIrracianceListMesh(Vector pRays, Vector pIradiances)
    {
        readSingleToken(47,"List");
        while (this.tk.type() != 5)
        {
           readSingleToken(48,"Ray");
           float[] r = this.tk.readVector3();

           loadNextToken();
           this.readSingleTokenOpt(19,"ClosePar");

           readSingleToken(11,"Irad");
           float ir[] = this.tk.readVector3();

			loadNextToken();
			this.readSingleTokenOpt(19,"ClosePar");

			// Rays and irradiances are flattened into parallel Vectors of three Floats each, so
			// entry k sits at indices 3k to 3k+2.
			for (int i=0; i<3; i++) {
				pRays.addElement(new Float(r[i]));
				pIradiances.addElement(new Float(ir[i]));
			}
        }

        readSingleToken(5,"End");
        readSingleTokenOpt(47,"List");

        // An empty list yields false. The vertex then gets no list, and nList is not counted.
        return (!pIradiances.isEmpty()); // return true if there were radiance list
    }

	/*

		Red una cara por el formato (integer i1 i2 i3 i4 ...)

	*/
	public void readFace()
	{
  		int totalVertex = this.tk.valueInteger();
  		System.out.println("face1 "+totalVertex);

		this.readSingleToken(17,"NumericInteger");

		// Counts below 0 or above 10000 exit before any index is read.
		if ((totalVertex < 0) || (totalVertex > 10000)) {
			error("ParserError ::invalid number of vertexs in face\n" +
				  "ReadFace");
		}

		Vector pIndexs  = new Vector(totalVertex); // indizes de cara
		Vector pVertexs  = new Vector(totalVertex); // punteros a vertices

		int i=0;
		while (i < totalVertex) {
	   		int indice = this.tk.valueInteger();

			// Chequeando el índice de vértice leído
 	   		if ((indice < 0) || (nMeshVertexs <= indice))
	   		{
				System.out.println("vertex index out of bound (index="+ indice + "," +
									"num.mesh.vertexs=" + nMeshVertexs + ")");
				error("ParserError::" +
					  "raised while reading vertex list in a face (Parser::ReadFace)");
			}

			// rellenando las estructuras
	   		pIndexs.addElement(new Integer(indice));

	   		pVertexs.addElement(this.getVertex(this.currMeshNum, indice));

	   		i++; this.readSingleToken(17,"NumericInteger");
		}

   		// se carga la cara en la lista de caras del model
		getMesh(currMeshNum).append(new Face(pIndexs, pVertexs, this.pCurrentFaceColorRGB));

		this.nFacesTotal++;
	}


	public void readFace2() {
  		int indice;

		Vector pIndexs  = new Vector(); // indizes de cara
		Vector pVertexs = new Vector(); // punteros a vertices

		// The leading number is consumed and not used. The face has as many vertices as indices
		// read before ')'.
		readSingleToken(18,"NumericDouble");

		while (this.tk.type() != 1) {
	   		indice = this.tk.valueInteger();
	   		readSingleToken(18,"NumericDouble");

			// Chequeando el índice de vértice leído
 	   		if ((indice < 0) || (nMeshVertexs <= indice))
	   		{
				String aux = "vertex index out of bound ( index = " +indice+
					         ", num.mesh.vertexs = " +nMeshVertexs+ " )";
				error("ParserError::" + aux +
					  ",\nraised while reading vertex list in a face (Parser::ReadFace2)");
			}

	   		pIndexs.addElement(new Integer(indice));

	   		pVertexs.addElement(getVertex(currMeshNum, indice));
		}


		readSingleToken(1,"ClosePar");

		// All faces after an rgb clause share the same color array. Faces before any rgb clause in
		// this mesh get null.
		getMesh(currMeshNum).append(new Face(pIndexs, pVertexs, this.pCurrentFaceColorRGB));

   		this.nFacesTotal++;
	}

	public Face getFace(int part, int face)
	{
		if (part >= nMeshes)
		{
			String aux = "mesh index out of bounds (index="+part+",num.meshes="+nMeshes+")";
			error("ParserError ::" + aux + ", \tParser::getFace");
		}
		return getMesh(part).getFace(face);
	}

	public Vertex getVertex(int part, int ind) {
		if (part >= nMeshes)
		{
			String aux = "mesh index out of bounds (index="+part+",num.meshes="+nMeshes+")";
			error("ParserError ::" + aux + ", \tParser::getVertex");
		}
		return getMesh(part).getVertex(ind);
	}

	public int NVertexs() {
		return this.nVertexsTotal;
	}

	public int NFaces() {
		return this.nFacesTotal;
	}

	public GrfLight getLight(int i) {
		if (i >= this.nLights) {
			String aux = "light index out of bounds (index="+i+",num.lights="+this.nLights+")";
			error("ParserError ::" + aux + ",Parser::getLight");
		}

		return (GrfLight)this.lights.elementAt(i);
	}

	public GRFtexture getTexture(int i)
	{
		// -1 is the "no texture" value held by currTextNum.
		if (i == -1) return null;
		if (i >= this.nTextures)
		{
			String aux = "texture index out of bounds ( index = " +i+
				         ", num.textures = " +this.nTextures+ " )";
			error("ParserError ::" + aux + ", Parser::getTexure");
		}
		return (GRFtexture)this.textures.elementAt(i);
	}

	public int NTextures() {
		return this.nTextures;
	}

	public Brdf getBrdf(int n)
	{
		// -1 is the "no brdf" value 'brdf none' leaves in currBrdfNum.
		if (n == -1) return null;
		if (n >= this.nBrdfs) {
			String aux = "brdf index out of bounds ( index = " +n+
						 ", num.models = " +this.nBrdfs+ " )";
			error("ParserError ::" + aux + ",Parser::getBrdf");
		}

		return (Brdf) this.models.elementAt(n);
	}

	public int NBrdfs() {
		return this.nBrdfs;
	}

	public int NLights() {
		return this.nLights;
	}

	public Mesh getMesh(int n)
	{
		if (n >= this.nMeshes)
		{
			String aux = "mesh index out of bounds ( index = " +n+
				         ", num.meshes = " +this.nMeshes+ " )";
			error("ParserError ::" + aux + ", \t Parser::getMesh");
		}

		return (Mesh) this.meshes.elementAt(n);
	}

	public int NMeshes() {
		return this.nMeshes;
	}

	public int NIrad() {
		return this.nIrad;
	}

	public int NList() {
		return this.nList;
	}

	public int NTexCoords() {
		return this.nTexCoords;
	}

   /* Operations Stack Functions */
   private void pushTransform(Transformd pTr)
   {
	  Transformd crTr = new Transformd();
	  // obtener el padre (transformación en la que nos encontramos)
	  if (trStack != null) {
		 // Nested blocks accumulate: the block's own fields are multiplied by the enclosing
		 // composition.
		 crTr = trStack.transform;
	  }
	  // Componer la nueva transformación definida con la actual
	  pTr = pTr.multiplyBy(crTr);
	  // Anyadir la nueva transformación a trStack
	  TrStackNode pNode = new TrStackNode();
	  // Each node holds the full composition with its parent, so popping just drops it and the
	  // parent applies again unchanged.
	  pNode.next = trStack;
	  pNode.transform = pTr;
	  trStack = pNode;
	  if (verbose)
	  {
		 System.out.println("(push) actual  "+trStack);
	  }

   }

   /**
	*
	* Desapilado una transformacion
	*
	**/
   private void popTransform()
   {
	  if (trStack == null) error("ParserError ::internal error: empty transform stack\n"+
								 "Parser::PopTransform");


      TrStackNode pNode = trStack;
	  if (verbose)
	  {
		 System.out.println(" (pop) actual"+trStack.next);
	  }
	  trStack = trStack.next;
   }

	/**
	 *
	 * Anyade a la pila de simbolos de definición un marcador de inicio de definición
	 *
	 */
	private void pushDefinitionsStackMark() {
		this.defStack = new DefStackNode(0, // marcador
							   "",
								 -1,
							   this.defStack);
	}

	/**
	 *
	 * Desapila los últimos simbolos definidos en la última 'definitions'
	 *
	 */
	private void popDefinitionsStack() {
		// This pops up to and including the nearest mark. Reaching the bottom without a mark
		// exits.
		int i;
		do {
			// Ya no hay identificadores definidos en ámbito global
			if (this.defStack == null) {
				error("ParserError ::internal error: "+
					  "cannot pop definitions stack: mark not found\n"+
					  "Parser::PopDefinitionsStack");
			}
			// Desapilar la posición superior
			DefStackNode pAux = this.defStack;
			this.defStack = this.defStack.next;
			// Olvidarme de los datos almacenados en la posición de pila desapilada
			i = pAux.type;
			this.deleteDefStackNode(pAux);
		} while (i != 0);
	}

	private void deleteDefStackNode(DefStackNode pAux)
	{
		// Only the node type is validated here (0 mark, 1 texture, 2 brdf). The texture or BRDF
		// stays in its list.
		switch (pAux.type) {
		case 0: break;
		case 1:
		case 2:
			int i = pAux.data;
			break;
		default:
			error("ParserError ::internal error: ilegal definition stack node type\nParser::DeleteDefStackNode");
		}
		Object gc = null;
	}

	/**
	 *
	 * Indica si hay algún vértice con información de iluminación
	 *
	 */
	private boolean anyVertexWithIradiance(){
		int i=0;

		while (i < NMeshes()) {
	   		if (getMesh(i).anyVertexWithIradiance()) {
				return true;
			}
				i++;
		}
		return false;
	}

	/**
	 *
	 * Siempre debe haber el mismo número de normales que de vértices, por tanto
	 * no se acepta el indicar sólo algunos pares (vértice,normal)
	 *
	 */
	private boolean anyVertexWithNormal() {
		int i=0;

		while (i < NMeshes()) {
	   		if (getMesh(i).anyVertexWithNormal()) {
				return true;
			}
			i++;
		}

		return false;
	}

	private void computeVertexNormals() {
		int i=0;

		while (i < NMeshes()) {
	   		getMesh(i).computeVertexNormals();
			i++;
		}
	}

	void saveAs(String file) {
		String filename = this.baseName + file;
		StringBuffer fullContent = new StringBuffer();

		int i=0;
		while (i < NMeshes()) {
	   		getMesh(i).saveAs(fullContent);
			i++;
		}

		File myFile = new File(filename);

		// Splitting on CR and LF and rewriting with "\r\n" normalizes line endings and drops empty
		// lines. For example, "a\n\nb" becomes "a\r\nb\r\n".
		StringTokenizer st = new StringTokenizer(fullContent.toString(), "\r\n");

		if (myFile.exists()) myFile.delete();

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(myFile));
			String aux;
			while (st.hasMoreTokens())
			{
				aux = st.nextToken();
				bw.write(aux,0,aux.length());
				bw.write("\r\n",0,2);
			}
			bw.close();
		} catch (IOException e) {
			error("Error escribiendo: " + myFile.getName());
		}
	}

	/**
	*
	* Muestra el error y termina el programa
	*
	*/
	private void error(String errorString)
	{
		System.out.println(errorString);
		// No error call ever returns, because this exits the program. Code after a failed check is
		// never reached, such as the use of brdf after the last else in readBrdfDefinition.
		System.exit(1);
	}

	private String getFileAsString(File f)
	{
		// Returns null for a missing or unreadable file, and openStream depends on that null.
		if (!f.exists()) return null;
		int st = (int) f.length();
		byte[] buf = new byte[st];
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
			bis.read(buf,0,st);
			bis.close();
		} catch (IOException ie) {
			return null;
		}
		return new String (buf,0,st);
	}

	public String toString()
	{
		String s = "\n";

		s += "..................................\n";
		s += "num. coordinates           : " + this.nVertexsTotal + "\n";
		s += "num. texture coord.        : " + this.nTexCoords + "\n";
		s += "num. vertexs iradiated     : " + this.nIrad + "\n";
		s += "num. vertexs list iradiated: " + this.nList + "\n";
		s += "num. faces                 : " + this.nFacesTotal + "\n";
		s += "num. lights                : " + this.nLights + "\n";
		s += "num. textures              : " + this.nTextures + "\n";
		s += "num. BRDFs                 : " + this.nBrdfs + "\n";
		s += "num. meshes                : " + this.nMeshes + "\n";
		s += "..................................";

		return s;
	}


	// .........................................................................................
	// Fields
	// .........................................................................................

	private float[] currentFaceColorRGB = new float[3];

   /**
    * These are initialized at declaration, which Java runs before the constructor body, so they
    * exist when the constructor starts parsing.
    */
   private Vector meshes  = new Vector();  // mesh data structure
   private Vector lights  = new Vector();  // luminaires data
   private Vector textures = new Vector(); // texturas
   private Vector models = new Vector();   // brdfs


   // Stats

   private int  nLights;
   private int  nVertexsTotal  ;
   private int  nFacesTotal    ;

	private int nMeshVertexs;
	private int meshVertexIndexBase;

   private int  nTextures;
   private int  nBrdfs    ;

	private int nIrad;
	private int nList;
	private int nTexCoords;

	private int currTextNum;
   private int currBrdfNum;

	private int   nMeshes;
   private int  currMeshNum;


	/**
	 * File names of the open inputs, and the lexers saved for them, used by openStream and
	 * closeStream.
	 */
	private Stack inputStack = new Stack();
	private Hashtable input = new Hashtable();

	public static void main(String[] args) {
		System.out.println("Wannabe GRF Parer - Febrero 2003");

		String finame,baseDir,filename;

		String separadorFichero = System.getProperties().getProperty("file.separator");

		// One argument, the path of the grf file, is required.
		finame=args[0];
		baseDir="";
		filename=finame;

		// With "/" as separator, "scenes/a.grf" gives baseDir "scenes/" and filename "a.grf". With
		// no separator, lastIndexOf returns -1, ind becomes 0, and the whole argument is the file
		// name.
		int ind = finame.lastIndexOf(separadorFichero);
		ind++;
		if (ind != 0) {
			baseDir=finame.substring(0,ind);
			filename=finame.substring(ind,finame.length());
		}

		Parser p = new Parser(baseDir,filename, true);

		System.out.println("\tModel Info:" + p);
	}
}
