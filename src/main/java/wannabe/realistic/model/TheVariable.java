package wannabe.realistic.model;

import java.util.Vector;

import wannabe.realistic.math.Complex;

/**
 * Una variable del dibujo 2D: entrada (un punto que se mueve) o funcion (una lista de puntos).
 */
public class TheVariable {
    public int index;
    public String name;
    public boolean is_input, is_function;
    public boolean is_displayed = true;
    public Complex coordinates;
    public Vector plotting_vec;
    public String expression;
}
