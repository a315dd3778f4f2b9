/*
 * Imports BRDF definitions from a text file chosen by the user into the editor held in
 * Amazing.editor. The constructor asks for the file with newModel and wraps its text in a
 * WordReader; only if that succeeds does it fill the table of known models and run loadParams.
 * loadParams scans the words: a def sentence sets the id, and a brdf sentence looks the model up,
 * reads its parameters with read and hands everything to addToCatalog. addToCatalog creates the
 * instance and applies the values through doAssigment, and a data word ends the scan. The id,
 * name, type and params fields carry the current definition between these calls.
 */
package wannabe.realistic;

import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import wannabe.Amazing;
import wannabe.newgui.ESUtils;

public class GRFImporter {
	
	final String DEF = "def";
	final String IGUAL = "=";
	final String BRDF = "brdf";
	final String DATA = "data";
	/**
	 * Maps a lower-case model name to a Point whose x is the type index passed to newBrdfInstance
	 * and doAssigment, and whose y is how many parameter words follow the name.
	 */
	private Hashtable models;
	private File fileDat;
	private WordReader fscan;	
		
	private boolean debug = false;

	public String id;
	public String name;
	public String filename;
	public int  type;
	public int  nvalues;
	public float[] params;
			
	public GRFImporter() {
		// The table is filled only when a file was opened, and loadParams runs after it because it
		// looks names up there.
		if (newModel()) {
			models = new Hashtable();
			models.put("diffuse", new Point(2, 1));
			models.put("phong", new Point(7, 3));
			models.put("blinn", new Point(0, 3));			
			models.put("torrance", new Point(12, 5));
			models.put("poulin", new Point(8, 5));
			models.put("he", new Point(3, 3));
			models.put("ward", new Point(13, 4));
			models.put("lewis", new Point(5, 3));
			models.put("schlick", new Point(9, 7));
			models.put("oren", new Point(6, 2));
			models.put("strauss", new Point(10, 4));
			models.put("lafortune", new Point(4, 5));
			models.put("combine", new Point(1, 1));
			models.put("specular", new Point(11, 1));
			models.put("coupled", new Point(14, 1));
			loadParams();
		}
	}
	
	private boolean newModel() {
		// The chooser starts in the working directory.
		JFileChooser fileDialog = new JFileChooser(new File(System.getProperty("user.dir")));
		fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
		fileDialog.setMultiSelectionEnabled(false);
		int retval = fileDialog.showDialog(new Frame(), "Importar");
		if (retval == JFileChooser.APPROVE_OPTION) {
			File file = fileDialog.getSelectedFile();
			if (file == null) return false;
			this.filename = file.getName();
			if (debug) System.out.println("Abriendo " + this.filename + " ...");
			file.getParent();
			File input = file;
			new ESUtils();
			ESUtils.cls = ESUtils.handle.getClass();
			String grfinstructions = ESUtils.getFileAsString(input);
			try {
				fscan = new WordReader(grfinstructions);					
				// Any exception while building the reader counts as failure, and the constructor
				// then skips parsing.
				return  true;
			} catch (Exception caught) {
				return  false;
			}
		}
		return  false;
	}
		
	private void loadParams() {
		String key;
		Point subModel;
		while (!fscan.eof()) {
			key = fscan.getWord();
			if (key == null) continue;
			// Keywords are matched case-insensitively; words that match none of def, brdf or data
			// are skipped.
			key = key.toLowerCase();
			if (key.compareTo(DEF) == 0) {
				id = fscan.getWord();
				if (id != null) id = id.toLowerCase();
				String igual = fscan.getWord(); if (igual != null) igual = igual.toLowerCase();
				if (debug) System.out.println("Identificador = " + this.id);
				// A missing or wrong = is reported, but parsing goes on with the id already
				// stored.
				if (igual == null || igual.compareTo(IGUAL) != 0) {
					System.out.println("Error en Sintaxis");
				}
			} else if (key.compareTo(BRDF) == 0) {
				this.name = fscan.getWord(); if (this.name != null) this.name = this.name.toLowerCase();
				if (debug) System.out.println("BRDF = " + this.name);
				// An unknown model name is skipped without reading its parameters, so those words
				// are then scanned as keywords and ignored unless one matches.
				if (this.name != null && models.containsKey(this.name)) {
					subModel = (Point)models.get(this.name);										
					this.type = subModel.x;
					this.nvalues = subModel.y;
					if (debug) System.out.println(this.name + " => " + this.type  + " " + this.nvalues + " parametros");
					this.params = this.read(this.nvalues);
					// Each brdf sentence is added at once with whatever id the latest def set; a
					// later def replaces it for the next sentence.
					addToCatalog();
				}
			} else if (key.compareTo(DATA) == 0) {
			  if (debug) System.out.println("DATA Sentence");
				break;
			}
		}
	}
   	
	/**
	 * Reads nparams words and keeps the text after the first =, or the whole word if it has none;
	 * n=50.0 gives 50.0f. true gives 1, while false gives -1 and ends the read, leaving the
	 * remaining slots at 0, as do words missing at the end of input. A value Float cannot parse
	 * throws NumberFormatException.
	 */
	private float[] read(int nparams) {		
		String temp;
		String param;
		float[] intensidades = new float[nparams];		
		for (int j = 0; j < nparams; ++j) {
			temp = fscan.getWord();
			if (temp != null) {
				temp = temp.toLowerCase();
				param = temp.substring(temp.indexOf(IGUAL) + 1, temp.length());
				if (param.equals("true"))
					intensidades[j] = (float)1.0;
				else if (param.equals("false")) {
					intensidades[j] = (float)-1.0;
					break;
				}
				else
					intensidades[j] = new Float(param).floatValue();
			}
		}	
		return intensidades;
	}
	
	private void doAssigment(BrdfFlavour manager) { 
		// Painting stays off for the whole batch of setParameter calls and is switched back on
		// after the switch.
		manager.doPaint = false;
		// Each case reads params only up to the count stored for its type in the models table;
		// type 9, for example, reads params[0] to params[6] and is paired with 7 values. Every
		// table entry has a type from 0 to 14, so default is never reached from loadParams.
		switch (this.type) {
			case 0:
				manager.setParameter(13, params[0]);
				manager.setParameter(11, params[1]);
				manager.setParameter(12, params[2]);
				break;
			case 1:
				manager.setParameter(30, params[0]);
				break;
			case 2:
				manager.setParameter(14, params[0]);
				break;
			case 3:
				manager.setParameter(1, params[0]);
				manager.setParameter(2, params[1]);
				manager.setParameter(3, params[2]);
				break;
			case 4:
				manager.setParameter(25, params[0]);   
				manager.setParameter(26, params[1]);
				manager.setParameter(27, params[2]);
				manager.setParameter(28, params[3]);
				manager.setParameter(29, params[4]);
				break;
			case 5:
				manager.setParameter(13, params[0]);
				manager.setParameter(11, params[1]);
				manager.setParameter(12, params[2]);
				break;
			case 6:
				manager.setParameter(6, params[0]);
				manager.setParameter(14, params[1]);
				break;
			case 7:
				manager.setParameter(13, params[0]);
				manager.setParameter(11, params[1]);
				manager.setParameter(12, params[2]);
				break;
			case 8:
				manager.setParameter(15, params[0]);
				manager.setParameter(16, params[1]);
				manager.setParameter(17, params[2]);
				manager.setParameter(11, params[3]);				
				manager.setParameter(12, params[4]);				
				break;
			case 9:
				manager.setParameter(14, params[0]);   
				manager.setParameter(6, params[1]);   
				manager.setParameter(20, params[2]);
				manager.setParameter(21, params[3]);   
				manager.setParameter(22, params[4]);   
				manager.setParameter(23, params[5]);   
				manager.setParameter(24, params[6]);   
				break;
			case 10:
				manager.setParameter(18, params[0]);
				manager.setParameter(19, params[1]);				
				manager.setParameter(11, params[2]);
				manager.setParameter(12, params[3]);
				break;
			case 11:
				manager.setParameter(11, params[0]);
				break;
			case 12:
				manager.setParameter(6, params[0]);
				manager.setParameter(9, params[1]);
				manager.setParameter(10, params[2]);
				manager.setParameter(11, params[3]);
				manager.setParameter(12, params[4]);
				break;
			case 13:
			manager.setParameter(7, params[0]);
				manager.setParameter(8, params[1]);
				manager.setParameter(11, params[2]);
				manager.setParameter(12, params[3]);
				break;
			case 14:
				manager.setParameter(14, params[0]);
				break;
			default:
			break;
		}
		manager.doPaint = true;
	}
	
	private void addToCatalog() {
		// The instance is created first, then the parameters are set through the manager, then the
		// used-BRDF info records the id, file, type, name and raw values. Amazing.editor must
		// already be set, as main does.
		Amazing.editor.frManager.newBrdfInstance(type, this.name, this.id);
		doAssigment(Amazing.editor.frManager);
		Amazing.editor.frManager.getBrdfInfoUsed().set(id, filename, type, name);
		Amazing.editor.frManager.getBrdfInfoUsed().setParams(this.params);
		System.out.println("Anadida con exito " + this.id + "-BRDF al catalogo");
	}
	
	public static void main(String[] args) {
		System.out.println("GRFImporter!");
		// Standalone there is no Amazing: an editor of its own receives the BRDFs and is shown.
		Amazing.editor = new FancySoft();
		FancySoft.standalone = true;
		// The constructor performs the whole import, so the editor is shown afterwards with the
		// new BRDFs already added.
		GRFImporter modelo3D = new GRFImporter();
		Amazing.editor.showEd(true);
	}

	/**
	 * Plain reader of blank-separated words, as BRDFInfo.readAllParams writes them ("def a =
	 * brdf phong n=50.0 ..."); getWord returns null at the end.
	 */
	static class WordReader {
		private StringTokenizer words;

		WordReader(String text) {
			words = new StringTokenizer(text);
		}

		boolean eof() {
			return !words.hasMoreTokens();
		}

		String getWord() {
			return eof() ? null : words.nextToken();
		}
	}
	
}
