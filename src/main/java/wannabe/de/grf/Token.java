/*
 * Turns input into typed tokens for a scene-description grammar, one token per readFrom call, on
 * top of the character and buffer handling inherited from ObjectReader. readFrom chooses the token
 * type from the character that get() returns. Words are matched against a fixed keyword table, and
 * anything unmatched becomes an identifier, or a string literal when it is wrapped in double
 * quotes. The chosen code is kept in one field, and the token text stays in the inherited buffer.
 * After each readFrom, a parser reads the kind through type() and the payload through valueDouble,
 * valueInteger or valueString.
 */
package wannabe.de.grf;

import java.io.Reader;
import java.io.StreamTokenizer;

public class Token extends ObjectReader {
    // Constants that identify types
    public static final int tkBegin = 0;
    public static final int tkClosePar = 1;
    public static final int tkComma = 2;
    public static final int tkClusterId = 3;
    public static final int tkDef = 4;
    public static final int tkEnd = 5;
    public static final int tkEndOfInput = 6;
    public static final int tkEqual = 7;
    public static final int tkErroneous = 8;
    public static final int tkFaces = 9;
    public static final int tkIdentifier = 10;
    public static final int tkIrad = 11;
    public static final int tkInclude = 12;
    public static final int tkLight = 13;
    public static final int tkLiteral = 14;
    public static final int tkMesh = 15;
    public static final int tkNormal = 16;
    public static final int tkNumericInteger = 17;
    public static final int tkNumericDouble = 18;
    public static final int tkOpenPar = 19;
    public static final int tkRGB = 20;
    public static final int tkRotation = 21;
    public static final int tkScale = 22;
    public static final int tkTexture = 23;
    public static final int tkTranslation = 24;
    public static final int tkTransform = 25;
    public static final int tkUnassigned = 26;
    public static final int tkUV = 27;
    public static final int tkVertexs = 28;
    // shaders
    public static final int tkBrdf = 29;
    public static final int tkBlinn = 30;
    public static final int tkBrdfCombine = 31;
    public static final int tkDiffusePerf = 32;
    public static final int tkHe = 33;
    public static final int tkLafortune = 34;
    public static final int tkLewis = 35;
    public static final int tkOren = 36;
    public static final int tkPhong = 37;
    public static final int tkPoulin = 38;
    public static final int tkSchlick = 39;
    public static final int tkStrauss = 40;
    public static final int tkSpecularPerf = 41;
    public static final int tkTorrance = 42;
    public static final int tkWard = 43;

    public static final int tkShirley = 44;
    public static final int tkTrue = 45;
    public static final int tkFalse = 46;
    public static final int tkList = 47;
    public static final int tkRay = 48;

    /**
     * This holds tkUnassigned until the first readFrom, then the kind of the most recent token;
     * branches that do not assign it keep the previous value.
     */
    private int type = tkUnassigned;

    /**
     * Static, so one switch turns the bracketed trace lines on or off for every Token instance at
     * once.
     */
    public static boolean lexDebug = false;

    public Token(Reader reader) {
        super(reader);
    }

    /**
     * Matching is exact and case-sensitive through compareTo, so "Begin" or "MESH" falls through
     * to the identifier branch. The chain is checked in order, and the first equal keyword wins.
     */
    public void readAlphaToken(String s) {

        if (s.compareTo("begin") == 0) {
            type = tkBegin;
            if (lexDebug)
                System.out.println("[begin]");
        } else if (s.compareTo("end") == 0) {
            type = tkEnd;
            if (lexDebug)
                System.out.println("[end]");
        } else if (s.compareTo("mesh") == 0) {
            type = tkMesh;
            if (lexDebug)
                System.out.println("[mesh]");
        } else if (s.compareTo("vertexes") == 0) {
            type = tkVertexs;
            if (lexDebug)
                System.out.println("[vertexs]");
        } else if (s.compareTo("vertexs") == 0) {
            type = tkVertexs;
            if (lexDebug)
                System.out.println("[vertexs]");
        } else if (s.compareTo("vertex") == 0) {
            type = tkVertexs;
            if (lexDebug)
                System.out.println("[vertex]");
        } else if (s.compareTo("faces") == 0) {
            type = tkFaces;
            if (lexDebug)
                System.out.println("[faces]");
        } else if (s.compareTo("face") == 0) {
            type = tkFaces;
            if (lexDebug)
                System.out.println("[face]");
        } else if (s.compareTo("normal") == 0) {
            type = tkNormal;
            if (lexDebug)
                System.out.println("[normal]");
        } else if (s.compareTo("light") == 0) {
            type = tkLight;
            if (lexDebug)
                System.out.println("[light]");
        } else if (s.compareTo("rgb") == 0) {
            type = tkRGB;
            if (lexDebug)
                System.out.println("[rgb]");
        } else if (s.compareTo("include") == 0) {
            type = tkInclude;
            if (lexDebug)
                System.out.println("[include]");
        } else if (s.compareTo("irad") == 0) {
            type = tkIrad;
            if (lexDebug)
                System.out.println("[irad]");
        } else if (s.compareTo("clusterid") == 0) {
            type = tkClusterId;
            if (lexDebug)
                System.out.println("[clusterid]");
        } else if (s.compareTo("transform") == 0) {
            type = tkTransform;
            if (lexDebug)
                System.out.println("[transform]");
        } else if (s.compareTo("scale") == 0) {
            type = tkScale;
            if (lexDebug)
                System.out.println("[scale]");
        } else if (s.compareTo("translation") == 0) {
            type = tkTranslation;
            if (lexDebug)
                System.out.println("[translation]");
        } else if (s.compareTo("rotation") == 0) {
            type = tkRotation;
            if (lexDebug)
                System.out.println("[rotation]");
        } else if (s.compareTo("def") == 0) {
            type = tkDef;
            if (lexDebug)
                System.out.println("[def]");
        } else if (s.compareTo("texture") == 0) {
            type = tkTexture;
            if (lexDebug)
                System.out.println("[texture]");
        } else if (s.compareTo("uv") == 0) {
            type = tkUV;
            if (lexDebug)
                System.out.println("[uv]");
        } else if (s.compareTo("brdf") == 0) {
            type = tkBrdf;
            if (lexDebug)
                System.out.println("[brdf]");
        } else if (s.compareTo("blinn") == 0) {
            type = tkBlinn;
            if (lexDebug)
                System.out.println("[blinn]");
        } else if (s.compareTo("combine") == 0) {
            type = tkBrdfCombine;
            if (lexDebug)
                System.out.println("[combine]");
        } else if (s.compareTo("diffuse") == 0) {
            type = tkDiffusePerf;
            if (lexDebug)
                System.out.println("[diffuse]");
        } else if (s.compareTo("he") == 0) {
            type = tkHe;
            if (lexDebug)
                System.out.println("[he]");
        } else if (s.compareTo("lafortune") == 0) {
            type = tkLafortune;
            if (lexDebug)
                System.out.println("[lafortune]");
        } else if (s.compareTo("lewis") == 0) {
            type = tkLewis;
            if (lexDebug)
                System.out.println("[lewis]");
        } else if (s.compareTo("oren") == 0) {
            type = tkOren;
            if (lexDebug)
                System.out.println("[oren]");
        } else if (s.compareTo("phong") == 0) {
            type = tkPhong;
            if (lexDebug)
                System.out.println("[phong]");
        } else if (s.compareTo("poulin") == 0) {
            type = tkPoulin;
            if (lexDebug)
                System.out.println("[poulin]");
        } else if (s.compareTo("schlick") == 0) {
            type = tkSchlick;
            if (lexDebug)
                System.out.println("[schlick]");
        } else if (s.compareTo("strauss") == 0) {
            type = tkStrauss;
            if (lexDebug)
                System.out.println("[strauss]");
        } else if (s.compareTo("specular") == 0) {
            type = tkSpecularPerf;
            if (lexDebug)
                System.out.println("[specular]");
        } else if (s.compareTo("torrance") == 0) {
            type = tkTorrance;
            if (lexDebug)
                System.out.println("[torrance]");
        } else if (s.compareTo("ward") == 0) {
            type = tkWard;
            if (lexDebug)
                System.out.println("[ward]");
        } else if (s.compareTo("coupled") == 0) {
            type = tkShirley;
            if (lexDebug)
                System.out.println("[coupled]");
        } else if (s.compareTo("true") == 0) {
            type = tkTrue;
            if (lexDebug)
                System.out.println("[booleanean,s=" + s + "]");
        } else if (s.compareTo("false") == 0) {
            type = tkFalse;
            if (lexDebug)
                System.out.println("[boolean,s=" + s + "]");
        } else if (s.compareTo("list") == 0) {
            type = tkList;
            if (lexDebug)
                System.out.println("[list]");
        } else if (s.compareTo("ray") == 0) {
            type = tkRay;
            if (lexDebug)
                System.out.println("[ray]");
        } else {
            type = tkIdentifier;
            readLiteral();
            if (lexDebug)
                System.out.println("[ident,s=" + s + "]");
        }
    }

    /**
     * This strips one pair of enclosing quotes from buffer in place and retypes the token; for
     * example, buffer "\"wood.png\"" becomes wood.png with type tkLiteral. Text not wrapped at
     * both ends is left as is, with its type unchanged.
     */
    private void readLiteral() {
        if (buffer.startsWith("\"") && buffer.endsWith("\"")) {
            buffer = buffer.substring(1, buffer.length() - 1);
            type = tkLiteral;
            if (lexDebug)
                System.out.println("[string,v='" + buffer + "']");
        }
    }

    //read token and stores in the object constants
    public void readFrom() {
        // get() is called before eof() is tested, so the end-of-input check reflects the state
        // after this read; the returned character is ignored at end of input.
        char c = get();
        String s;
        if (eof()) {
            type = tkEndOfInput;
            if (lexDebug)
                System.out.println("[eof]");
            return;
        } else if (isdigit(c) || c == '-') {
            type = tkNumericDouble;
            if (lexDebug)
                System.out.println("[double,v=" + buffer + "]");
            return;
        } else if (c == ',') {
            type = tkComma;
            if (lexDebug)
                System.out.println("[comma]");
        } else if (c == '(') {
            type = tkOpenPar;
            if (lexDebug)
                System.out.println("[openPar]");
        } else if (c == ')') {
            type = tkClosePar;
            if (lexDebug)
                System.out.println("[closePar]");
        } else if (c == '"') {
            // This relies on buffer holding the full quoted text. Only a buffer that both starts
            // and ends with a quote gets tkLiteral.
            readLiteral();
        } else if (c == '=') {
            type = tkEqual;
            if (lexDebug)
                System.out.println("[equal]");
        } else if (!isdigit(c)) {

            readAlphaToken(buffer);

        } else {
            s = "character '" + c;
            s += "' not recognized.";
            System.out.println("ParserError :: " + s + "\nToken::ReadFrom");
        }
    }

    /**
     * A debugging dump that advances the inherited StreamTokenizer to the end and prints each word
     * or number with its ttype code. It then calls System.exit(0), which ends the whole JVM, so it
     * must never be called from a normal parse.
     */
    public void test() {
        while (!eof()) {
            advance();

            if (st.ttype == StreamTokenizer.TT_WORD)
                System.out.println(">  " + st.sval + "  <" + st.ttype);

            if (st.ttype == StreamTokenizer.TT_NUMBER)
                System.out.println(">  " + st.nval + "  <" + st.ttype);
        }
        System.exit(0);
    }

    /**
     * The buffer is parsed as a double and narrowed to float, so precision past about seven
     * significant digits is lost; text that is not a number throws NumberFormatException.
     */
    public float valueDouble() {
        return new Double(buffer).floatValue();
    }

    /**
     * This goes through a double and then truncates toward zero: "3.7" gives 3 and "-2.9" gives
     * -2, so decimal input is accepted for integer fields.
     */
    public int valueInteger() {
        return new Double(buffer).intValue();
    }

    /**
     * For a literal this is the text without its quotes, because readLiteral rewrote buffer.
     */
    public String valueString() {
        return buffer;
    }

    public int type() {
        return type;
    }

}
