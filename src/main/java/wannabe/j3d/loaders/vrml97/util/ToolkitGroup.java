/*
 * Empty interface that ToolkitImpl returns from its anchor, child, group and transform producers.
 */
package wannabe.j3d.loaders.vrml97.util;

public interface ToolkitGroup {

}
