package wannabe.newgui;

/**
 * Marca de las clases que guardan y leen la disposicion de la escena.
 */
public interface Props {
}
