package wannabe.j3d.loaders.wavefront;

import java.util.Hashtable;

/**
 * Implementación de la clase Hashtable para cargar índices de mallas de .OBJ en 3D.
 * <p>
 * Nos asegura que informaremmos de todos aquellos vertices que paretencen al mismo punto 3D 
 * y que por tanto tienen 1 o más índices en las coordenadas de textura y en las normales.
 *
 * <p>
 * @see GenReader.
 */



public class IndexManager 
extends Hashtable  {
    private boolean    export =true;
    private int         vertex=0;
	
	public IndexManager() {
    }

    /**
 * Comprova si ya se encuentra en la lista el vértice.
 * <p>
 * Añade o no el código del vértice con un código compuesto de conjunción de los índices en una cadena
 * En el caso de que el vértice no exista devolverá un código nuevo.
 *
 * @param dir cadena que contiene el vértice.
 * @return El código del vario vertice que empiza por 0.
 */
    public int addVertex(String dir) {
        // The next free index is taken before the lookup, but vertex only advances when dir is
        // new. For example, "1/2/3", "4/5/6", "1/2/3" return 0, 1, 0, and haveToExport gives true,
        // true, false.
        Integer currentIndex=new Integer(vertex);
        if (this.containsKey(dir)) {
            currentIndex=(Integer)this.get(dir);
            export=false;
        }else {
            this.put(dir,currentIndex);
            vertex++;
            export=true;
        }
    return currentIndex.intValue();
    }

    /**
     * Refers only to the most recent addVertex call.
     */
    public boolean haveToExport(){
        return export;
    }

 
    public int vertexUsed() {
        return vertex;
    }

  
}
