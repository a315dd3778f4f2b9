package wannabe.realistic.model;

/**
 * Ventana de parametros de un modelo.
 */
public interface WinParam {
}
