/*
 * Declares a package-private class with no fields or methods.
 */
package wannabe.j3d.loaders.flt;

class
  FLTtextureMapping
{
}
