package wannabe.j3d.loaders.vrml97;

/**
 * Marker interface with no methods, so it adds no behaviour of its own.
 */
public interface VRMLSensor {

} // interface VRMLSensor

// End of file
