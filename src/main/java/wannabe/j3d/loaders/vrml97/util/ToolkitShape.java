/*
 * Empty interface that ToolkitImpl's shape and geometry producers return.
 */
package wannabe.j3d.loaders.vrml97.util;

public interface ToolkitShape {

}
