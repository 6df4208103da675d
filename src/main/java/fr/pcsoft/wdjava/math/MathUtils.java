/*
 * Numeric rounding helpers: round goes through BigDecimal to round to a number of decimal places,
 * and roundToMultiple snaps a value to the nearest multiple of a step.
 */
package fr.pcsoft.wdjava.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arrondis numériques du runtime.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** Arrondi au plus proche à nDecimales chiffres après la virgule (0,5 arrondi en s'éloignant de zéro). */
    public static double round(double valeur, int nDecimales) {
        // BigDecimal cannot represent NaN or infinities, so these are returned unchanged.
        if(Double.isNaN(valeur)||Double.isInfinite(valeur))
            return valeur;
        // valueOf uses the double's shortest decimal string, so 2.345 rounds to 2.35 at 2 places.
        // A negative nDecimales rounds to the left of the point: 1234 with -2 gives 1200.
        return BigDecimal.valueOf(valeur).setScale(nDecimales,RoundingMode.HALF_UP).doubleValue();
    }

    /** Multiple de pas le plus proche de valeur (valeur inchangée si le pas est nul). */
    public static double roundToMultiple(double valeur, double pas) {
        if(pas==0)
            return valeur;
        // Math.round rounds halves toward positive infinity: 7 with step 5 gives 1*5 = 5, and -2.5
        // with step 1 gives -2.
        return Math.round(valeur/pas)*pas;
    }
}
