package wannabe.j3d.loaders.wavefront;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;

import wannabe.j3d.ConjuntoMallas;

/** Equivale a un fichero de malla completo.
 * 
 */

/**
 * Contiene las referencias a la cara con todo lo necesario.
 * <p>
 * Conjunto de mallas (FaceManager) en un entorno.
 *
 * <p>
 * @see GenReader.
 */


public class SceneManager
    extends Hashtable {
    VertexManager vm;
    VertexNormalManager vnm;
    VertexTextureManager vtm;
    FileMaterial am;
    // utilizatzen da nola eman apparience bat mallaren nodoari.
    // setAppearanceToGroupName metodoagaz aldatzen da
    // 2 alternativa jokoan daude:
    // - Multiaparienceak
    // - apparience bat "g" etiketaren isenearekarekin
    boolean appearanceToGroupName;

    public SceneManager(VertexManager vm, VertexNormalManager vnm, VertexTextureManager vtm,
                        FileMaterial am) {
        this.vm = vm;
        this.vnm = vnm;
        this.vtm = vtm;
        this.am = am;
        appearanceToGroupName = false;
    }

    /**
     * One FaceManager per group name, created on the group's first face. Its appearance is fixed
     * at that moment, so setAppearanceToGroupName must be called before a group's faces arrive to
     * affect it.
     */
    public void addFace(Face pf, String g) {
        FaceManager pfm;
        if (this.containsKey(g)) {
            pfm = (FaceManager) this.get(g);
        }
        else {
            // creanmos un parienzia, bien con arvestuan atributoekin, bien material
            // espezifiko baterako.
            Appearance a;
            if (appearanceToGroupName) {
                a = am.assignMaterial(g);
            }
            else {
                a = am.get();
            }
            pfm = new FaceManager(vm, vnm, vtm, a, am);
            this.put(g, pfm);
        }
        pfm.addFace(pf);
    }

    public void changeColor(String g, String mat) {
        // Unknown group names are ignored.
        if (this.containsKey(g)) {
            ( (FaceManager) this.get(g)).changeAppearance(am.assignMaterial(mat));
        }
    }

    /**
     * Escena con los grupos que contiene.
     * @return bruto Scene con su marca dentro
     */
 
    public Scene getScene() {
        SceneBase b = new SceneBase();

        ConjuntoMallas tg = new ConjuntoMallas();

        String g = null;
        // Relies on keys() and elements() walking the table in the same order, which pairs each
        // FaceManager with its own group name. The table must not change during this loop.
        Enumeration e = this.elements();
        Enumeration ekeys = this.keys();

        while (e.hasMoreElements()) {
            FaceManager pfm = (FaceManager) e.nextElement();
            g = (String)ekeys.nextElement();
            tg.addChild(pfm.getShape(g));
        }
        // Called once, after every group's shape has been added.
        tg.finish();
        b.setSceneGroup(tg);
        return b;
    }

    public void setAppearanceManager(FileMaterial am) {
        this.am = am;
    }


    public void setAppearanceToGroupName() {
        appearanceToGroupName = true;
    }
}
