package wannabe.j3d.loaders.wavefront;

/**
 * Biblioteca de materiales por defecto, en texto .mtl. FileMaterial la lee al crearse, asi un
 * fichero sin "mtllib" ni "usemtl" toma el ultimo material de esta lista.
 */
public class DefaultMaterials {

    public String materials =
        "newmtl default\n" +
        "Ka 0.2 0.2 0.2\n" +
        "Kd 0.8 0.8 0.8\n" +
        "illum 1\n";
}
