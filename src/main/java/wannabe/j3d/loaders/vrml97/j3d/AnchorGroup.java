/*
 * A Java 3D Group that also carries an anchor's description, URL list and parameter list, stored
 * and returned as given through plain setters and getters.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

public class AnchorGroup extends Group {
    public String getDescription() { return description; }
    public String[] getParameter() { return parameter; }
    public String[] getURL() { return url; }
    public void setDescription(String desc) { description = desc; }
    public void setParameter(String[] p) { parameter = p; }
    public void setURL(String[] u) { url = u; }
    String description = null;
    String url[] = null;
    String parameter[] = null;
}
