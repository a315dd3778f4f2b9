/*
 * Declares a plain field with no behavior beyond Declaration's.
 */
package wannabe.j3d.loaders.vrml97;

public class field extends Declaration {
}
