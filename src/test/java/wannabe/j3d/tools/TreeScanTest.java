/*
 * Tests TreeScan.findNode, which reports every Shape3D to a callback. One flag limits a Switch to
 * its selected child and another visits a SharedGroup once however many Links reach it. Scanning a
 * live graph must throw.
 */
package wannabe.j3d.tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Link;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Switch;
import javax.media.j3d.VirtualUniverse;

import org.junit.Test;

public class TreeScanTest {

    /**
     * Collects every node passed to the callback, in the order they are reported.
     */
    private static List<Node> scan(Node root, boolean onlyEnabled, boolean sharedOnce) {
        final List<Node> found = new ArrayList<Node>();
        TreeScan.findNode(root, Shape3D.class, new ProcessNodeInterface() {
            public void processNode(Node n) { found.add(n); }
        }, onlyEnabled, sharedOnce);
        return found;
    }

    @Test
    public void recorreFormasHijosDeSwitchYGruposCompartidos() {
        BranchGroup root = new BranchGroup();
        Shape3D a = new Shape3D(), b = new Shape3D(), c = new Shape3D(), d = new Shape3D();
        root.addChild(a);
        Switch sw = new Switch(0);
        sw.addChild(b);
        sw.addChild(c);
        root.addChild(sw);
        SharedGroup sg = new SharedGroup();
        sg.addChild(d);
        root.addChild(new Link(sg));
        // Two Links reach the same shared group, so d can be met twice.
        root.addChild(new Link(sg));

        // The counts follow from the flags. With sharedOnce: a, b, c, d gives 4. With onlyEnabled,
        // the switch shows only child 0, so c drops out and 3 remain. Without sharedOnce, d is
        // counted once per Link, giving 5.
        List<Node> all = scan(root, false, true);
        assertEquals(4, all.size());
        assertTrue(all.contains(b) && all.contains(c) && all.contains(d));
        assertEquals(3, scan(root, true, true).size());
        assertEquals(5, scan(root, false, false).size());
    }

    @Test(expected = RuntimeException.class)
    public void rechazaUnGrafoVivo() {
        BranchGroup root = new BranchGroup();
        root.addChild(new Shape3D());
        // Adding the root to a Locale makes it live, and findNode must then throw a
        // RuntimeException.
        new Locale(new VirtualUniverse()).addBranchGraph(root);
        scan(root, false, true);
    }
}
