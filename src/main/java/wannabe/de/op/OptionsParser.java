package wannabe.de.op;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Reads a text file of whitespace-separated key/value pairs, such as "verbose true width 640", and
 * offers typed getters over the string values.
 */
public class OptionsParser {
    String fileName;
    String fichero;
    
    String keys,values;
    StringTokenizer tk;
    int maxOptions;
    int nOptions;
    
    Hashtable keyVal;
    
    boolean debug=false;

    public OptionsParser(String fileName) {
        this.fileName = fileName;
        // A name given without the extension gets ".op" appended, so "scene" opens "scene.op".
        if(!this.fileName.endsWith(".op")) this.fileName+=".op";
        
        maxOptions=100;
        keyVal = new Hashtable();

        System.out.println("parsing options file: "+this.fileName+" ....\n");
        
        // leer el fichero y ver las opciones (pares clave valor)
        try {
            // A missing file gives null content, and the tokenizer then throws inside this try, so
            // that case also ends in error() and exits.
            fichero = getFileAsString(new File(this.fileName));
            tk = new StringTokenizer(fichero);
        }
        catch(Exception e) {
            error("OptionsParserError ::OpenStream\tcannot open file ("+this.fileName+") ");
        }
        
        // parsing file
        nOptions=0;
        while(tk.hasMoreTokens()) {
            // Every pair read counts against the limit of 100, repeated keys included.
            if ( nOptions >= maxOptions ) {
                error("two many options in option file, max. excedeed");
            } 
            
            // Tokens are taken two at a time, so a value cannot contain whitespace.
            keys = tk.nextToken();
            if(!tk.hasMoreTokens()) error("OptionsParserError ::missing value for option ("+keys+")");
            values = tk.nextToken();
            
            // A repeated key overwrites the earlier one, so the last pair in the file wins.
            keyVal.put(keys,values);
            
            nOptions++;
        }
        
        // Only the exact value "true" turns on the summary message.
        if(keyVal.containsKey("verbose")) debug = ((String)keyVal.get("verbose")).equals("true");
        
        if(debug) System.out.println("found "+nOptions+" options in this file. ");
        
    }
    
    // proporciona el valor boleano de una opcion
    // si no existe la option entonces el valor devuelto es el proporcionado
    public boolean getOptBool(String key,boolean valdefault) {
        // A key that is present but not exactly "true", such as "yes" or "TRUE", gives false
        // rather than the default.
        if(keyVal.containsKey(key)) {
            return ((String)keyVal.get(key)).equals("true"); 
        } else {
            return valdefault;
        }
    }
    
    // proporcionar un valor entero para la opcion
    public int getOptInt(String key,int valdefault) {
        if(keyVal.containsKey(key)) {
            try {
                // Decimal only: a value such as "12.5" or "0x10" falls back to the default.
                Integer entero = new Integer((String)keyVal.get(key));
                return entero.intValue();
            } catch(NumberFormatException e) {
                return valdefault;
            }
        } else {
            return valdefault;
        }
    }
    
    // proporciona un valor en texto para la opcion
    public String getOptString(String key,String valdefault) {
        if(keyVal.containsKey(key)) {
            return (String)keyVal.get(key); 
        } else {
            return valdefault;
        }
    }
    
    // proporciona un valor real para la opcion
    public float getOptScalar(String key,float valdefault) {
        if(keyVal.containsKey(key)) {
            try {
                Float flot = new Float((String)keyVal.get(key));
                return flot.floatValue();
            } catch(NumberFormatException e) {
                return valdefault;
            }
        } else {
            return valdefault;
        }
    }
    
    /**
     * Prints the message and ends the process with status 1, so it never returns.
     */
    private void error(String s) {
        System.out.println(s);
        System.exit(1);
    }
    
    /** 
    * Returns the contents of the specified file as a String. 
    * 
    * If the file does not exist or cannot be read, then
    * <CODE>getFileAsString<CODE/> returns null.
    */ 
    private String getFileAsString(File filename) { 
            if (!filename.exists())
                return null;

            // The whole file goes into one buffer sized from the file length and is decoded with
            // the platform default charset.
            int len = (int) filename.length();
                        byte[] content = new byte[len];
            try {
                BufferedInputStream input =
                    new BufferedInputStream(new FileInputStream(filename)); 
                input.read(content, 0, len);
                input.close();
            }
            catch (IOException e) { 
                return null;
            }
            return new String(content, 0, len);
    }    
    
    // ejemplo de uso de la clase
    public static void main(String args[]) {
        int maxIters=0;

        // This is only an example; constructing the parser does all the parsing.
        if(args.length < 1) {
            System.out.println(" sintaxis:\n\t OptionParser file ");
            System.exit(1);
        }
        
        // open options file
        OptionsParser op = new OptionsParser(args[0]);        
    }
}
