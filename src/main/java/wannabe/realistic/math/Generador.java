package wannabe.realistic.math;

import java.util.Random;

/**
 * Generador de numeros aleatorios uniformes.
 */
public class Generador {

   private Random azar;

   public Generador() { azar = new Random(); }

   /** valor uniforme en (a, b] */
   public float uniform(float a, float b) {
      return b - (b-a)*azar.nextFloat();
   }
}
