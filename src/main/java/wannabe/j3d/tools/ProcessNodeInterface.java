package wannabe.j3d.tools;

import javax.media.j3d.Node;

/**
 * Lo que TreeScan.findNode hace con cada nodo encontrado.
 */
public interface ProcessNodeInterface {
    public void processNode(Node n);
}
