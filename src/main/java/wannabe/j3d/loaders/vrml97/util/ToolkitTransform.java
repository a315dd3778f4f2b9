/*
 * Empty marker interface with no declared members to implement.
 */
package wannabe.j3d.loaders.vrml97.util;

public interface ToolkitTransform {

}
