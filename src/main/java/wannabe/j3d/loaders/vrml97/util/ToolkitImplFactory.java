package wannabe.j3d.loaders.vrml97.util;

/**
 * Lets callers get a ToolkitImpl without naming its concrete subclass.
 */
public interface ToolkitImplFactory {
   /**
    * Create and return a toolkit instance.
    */
   public ToolkitImpl createToolkitImpl();
}
