/*
 * Holds a named real matrix as a row-major double[][] with explicit row and column counts, grows
 * it when an element past its bounds is written, and computes sums, products, transposes, inverses
 * and determinants. Operations that can fail reset erreur first and set a message before returning
 * null or false. getElement, getDeterminant and the row and column formatters throw instead.
 * Results are fresh arrays that never share rows with valeurs, and only setElement and
 * setParameter change this matrix.
 */
package fr.pcsoft.wdjava.math;

import java.security.InvalidParameterException;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Matrice de réels nommée (fonctions de MatrixFunctions). Créée vide, elle s'agrandit quand on écrit un
 * élément hors de ses dimensions ; les éléments jamais écrits valent la valeur par défaut (paramètre 1).
 * Le paramètre 2 est la précision des comparaisons (égalité d'éléments, matrice singulière).
 * Les indices sont comptés à partir de 0. Une opération impossible rend null (ou faux) et laisse son
 * message dans getErrorMessage().
 */
public class Matrix2 implements Cloneable {
    private String nom;
    private int nbLignes;
    private int nbColonnes;
    /**
     * Holds nbLignes rows of nbColonnes values each. The four-argument constructor stores the
     * given array itself, without copying it or checking its size against the counts.
     */
    private double[][] valeurs;
    private double valeurDefaut = 0;
    /**
     * Default tolerance of 1e-10; setParameter(2, x) replaces it with |x|.
     */
    private double precision = 1e-10;
    /**
     * Reset to null by setElement, isElementEqual, add, multiply, transpose and invert. Only
     * isElementEqual, add, multiply and invert store a message in it.
     */
    private String erreur = null;

    public Matrix2(String nom) {
        this(nom, 0, 0, new double[0][0]);
    }

    public Matrix2(String nom, int nbLignes, int nbColonnes, double[][] valeurs) {
        this.nom = nom;
        this.nbLignes = nbLignes;
        this.nbColonnes = nbColonnes;
        this.valeurs = valeurs;
    }

    public String getName() {
        return nom;
    }

    public int getRowCount() {
        return nbLignes;
    }

    public int getColumnCount() {
        return nbColonnes;
    }

    public int getElementCount() {
        return nbLignes * nbColonnes;
    }

    /** Message de la dernière opération impossible, null si elle a réussi. */
    public String getErrorMessage() {
        return erreur;
    }

    /** Paramètre 1 : valeur des éléments jamais écrits ; paramètre 2 : précision des comparaisons. */
    public void setParameter(int numero, double valeur) {
        // Other parameter numbers are ignored. A new default value only affects cells created by
        // later growth, not existing ones.
        if (numero == 1) {
            valeurDefaut = valeur;
        } else if (numero == 2) {
            precision = Math.abs(valeur);
        }
    }

    /** Élément (ligne, colonne) ; ArrayIndexOutOfBoundsException hors de la matrice. */
    public double getElement(int ligne, int colonne) {
        // Only upper bounds are tested here; a negative index fails at the array access itself,
        // with the same exception type.
        if (ligne >= nbLignes || colonne >= nbColonnes) {
            throw new ArrayIndexOutOfBoundsException(ligne >= nbLignes ? ligne : colonne);
        }
        return valeurs[ligne][colonne];
    }

    /** Écrit l'élément, en agrandissant la matrice s'il le faut. */
    public boolean setElement(double valeur, int ligne, int colonne) {
        // A negative index throws InvalidParameterException, with the index shown plus one, before
        // the matrix or erreur changes.
        verifierIndice(ligne);
        verifierIndice(colonne);
        erreur = null;
        if (ligne >= nbLignes || colonne >= nbColonnes) {
            // Neither dimension ever shrinks. A 2x2 matrix written at (3, 0) becomes 4x2, and rows
            // 2 and 3 are filled with valeurDefaut.
            int lignes = Math.max(nbLignes, ligne + 1);
            int colonnes = Math.max(nbColonnes, colonne + 1);
            double[][] agrandie = new double[lignes][colonnes];
            for (int i = 0; i < lignes; i++) {
                for (int j = 0; j < colonnes; j++) {
                    // Old cells keep their values; only newly created cells get valeurDefaut.
                    agrandie[i][j] = i < nbLignes && j < nbColonnes ? valeurs[i][j] : valeurDefaut;
                }
            }
            valeurs = agrandie;
            nbLignes = lignes;
            nbColonnes = colonnes;
        }
        valeurs[ligne][colonne] = valeur;
        return true;
    }

    /** Vrai si l'élément vaut la valeur à la précision près ; faux avec un message hors de la matrice. */
    public boolean isElementEqual(double valeur, int ligne, int colonne) {
        erreur = null;
        if (ligne < 0 || colonne < 0 || ligne >= nbLignes || colonne >= nbColonnes) {
            // Positions appear 1-based in the message, so (0, 5) is reported as (1, 6).
            erreur = "L'élément (" + (ligne + 1) + ", " + (colonne + 1) + ") est hors de la matrice " + nom + ".";
            return false;
        }
        // The tolerance applies on both sides: with precision 0.01, 1.005 matches 1.0 and 1.02
        // does not.
        return Math.abs(valeurs[ligne][colonne] - valeur) <= precision;
    }

    /**
     * Adds element by element into a new array, and returns null with a message when the row or
     * column counts differ.
     */
    public double[][] add(Matrix2 autre) {
        erreur = null;
        if (autre.nbLignes != nbLignes || autre.nbColonnes != nbColonnes) {
            erreur = "Les matrices " + nom + " et " + autre.nom + " n'ont pas les mêmes dimensions.";
            return null;
        }
        double[][] somme = new double[nbLignes][nbColonnes];
        for (int i = 0; i < nbLignes; i++) {
            for (int j = 0; j < nbColonnes; j++) {
                somme[i][j] = valeurs[i][j] + autre.valeurs[i][j];
            }
        }
        return somme;
    }

    /**
     * Computes the standard product into a new nbLignes x autre.nbColonnes array, so a 2x3 times a
     * 3x4 gives 2x4. It returns null with a message when this column count differs from the
     * other's row count.
     */
    public double[][] multiply(Matrix2 autre) {
        erreur = null;
        if (nbColonnes != autre.nbLignes) {
            erreur = "Le nombre de colonnes de " + nom + " n'est pas le nombre de lignes de " + autre.nom + ".";
            return null;
        }
        double[][] produit = new double[nbLignes][autre.nbColonnes];
        for (int i = 0; i < nbLignes; i++) {
            for (int j = 0; j < autre.nbColonnes; j++) {
                double s = 0;
                for (int k = 0; k < nbColonnes; k++) {
                    s += valeurs[i][k] * autre.valeurs[k][j];
                }
                produit[i][j] = s;
            }
        }
        return produit;
    }

    /**
     * Never fails: a 2x3 matrix gives a 3x2 array, and a 0xN matrix gives N empty rows.
     */
    public double[][] transpose() {
        erreur = null;
        double[][] transposee = new double[nbColonnes][nbLignes];
        for (int i = 0; i < nbLignes; i++) {
            for (int j = 0; j < nbColonnes; j++) {
                transposee[j][i] = valeurs[i][j];
            }
        }
        return transposee;
    }

    /** Inverse (Gauss-Jordan avec pivot partiel) ; null si la matrice n'est pas carrée ou est singulière. */
    public double[][] invert() {
        erreur = null;
        // A 0x0 matrix is reported as not square.
        if (nbLignes != nbColonnes || nbLignes == 0) {
            erreur = "La matrice " + nom + " n'est pas carrée.";
            return null;
        }
        int n = nbLignes;
        // Works on a copy so this matrix is unchanged. inverse starts as the identity and receives
        // every row operation applied to a.
        double[][] a = copie();
        double[][] inverse = new double[n][n];
        for (int i = 0; i < n; i++) {
            inverse[i][i] = 1;
        }
        for (int c = 0; c < n; c++) {
            // Partial pivoting picks the row with the largest absolute value in column c, from row
            // c down. If even that value is within precision, the matrix is reported as not
            // invertible.
            int pivot = ligneDuPivot(a, c);
            if (Math.abs(a[pivot][c]) <= precision) {
                erreur = "La matrice " + nom + " n'est pas inversible.";
                return null;
            }
            // Rows are swapped in both arrays so the two stay in step.
            echanger(a, c, pivot);
            echanger(inverse, c, pivot);
            // p is read before the loop because a[c][c] itself is divided inside it; afterwards
            // the pivot equals 1.
            double p = a[c][c];
            for (int j = 0; j < n; j++) {
                a[c][j] /= p;
                inverse[c][j] /= p;
            }
            // Clears column c in every other row, above and below, so after the last column a is
            // the identity and inverse holds the result. For example, [[2,0],[0,4]] gives
            // [[0.5,0],[0,0.25]].
            for (int i = 0; i < n; i++) {
                double f = a[i][c];
                if (i != c && f != 0) {
                    for (int j = 0; j < n; j++) {
                        a[i][j] -= f * a[c][j];
                        inverse[i][j] -= f * inverse[c][j];
                    }
                }
            }
        }
        return inverse;
    }

    /** Déterminant (élimination de Gauss) ; InvalidParameterException si la matrice n'est pas carrée. */
    public double getDeterminant() {
        // Unlike invert, this throws for a non-square or empty matrix and leaves erreur untouched.
        if (nbLignes != nbColonnes || nbLignes == 0) {
            throw new InvalidParameterException("La matrice " + nom + " n'est pas carrée.");
        }
        double[][] a = copie();
        double det = 1;
        for (int c = 0; c < nbLignes; c++) {
            int pivot = ligneDuPivot(a, c);
            // The pivot is compared with exactly 0, not with precision, so it returns 0 early only
            // when column c is entirely 0 from row c down.
            if (a[pivot][c] == 0) {
                return 0;
            }
            // Each row swap flips the sign. [[0,1],[1,0]] swaps once (det = -1), then multiplies
            // by pivots 1 and 1, giving -1.
            if (pivot != c) {
                echanger(a, c, pivot);
                det = -det;
            }
            det *= a[c][c];
            // Only rows below c are eliminated, starting at column c because the earlier columns
            // are already 0 there; det ends as the signed product of the pivots.
            for (int i = c + 1; i < nbLignes; i++) {
                double f = a[i][c] / a[c][c];
                for (int j = c; j < nbColonnes; j++) {
                    a[i][j] -= f * a[c][j];
                }
            }
        }
        return det;
    }

    /** Ligne d'indice ligne, ses éléments séparés par separateur. */
    public String getStringAt(int ligne, String separateur) {
        // Out-of-range rows are reported 1-based. Each value is formatted with
        // WDObjet.formaterReel, and the separator goes only between values.
        if (ligne < 0 || ligne >= nbLignes) {
            throw new InvalidParameterException("La ligne " + (ligne + 1) + " est hors de la matrice " + nom + ".");
        }
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < nbColonnes; j++) {
            sb.append(j > 0 ? separateur : "").append(WDObjet.formaterReel(valeurs[ligne][j]));
        }
        return sb.toString();
    }

    /** Colonne d'indice colonne, ses éléments séparés par separateur. */
    public String getStringAtIndex(int colonne, String separateur) {
        // Same as getStringAt, but it reads down column colonne.
        if (colonne < 0 || colonne >= nbColonnes) {
            throw new InvalidParameterException("La colonne " + (colonne + 1) + " est hors de la matrice " + nom + ".");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nbLignes; i++) {
            sb.append(i > 0 ? separateur : "").append(WDObjet.formaterReel(valeurs[i][colonne]));
        }
        return sb.toString();
    }

    /** Copie de la matrice sous un autre nom. */
    public Matrix2 cloneAs(String nomCopie) throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy is given its own row arrays from
        // copie(); it keeps the default value, precision and last error message.
        Matrix2 copie = (Matrix2) clone();
        copie.nom = nomCopie;
        copie.valeurs = copie();
        return copie;
    }

    private void verifierIndice(int indice) {
        if (indice < 0) {
            throw new InvalidParameterException("L'indice " + (indice + 1) + " est invalide.");
        }
    }

    /**
     * Deep copy: a new outer array with every row cloned, so later changes to the copy never reach
     * valeurs.
     */
    private double[][] copie() {
        double[][] c = new double[nbLignes][];
        for (int i = 0; i < nbLignes; i++) {
            c[i] = valeurs[i].clone();
        }
        return c;
    }

    private static int ligneDuPivot(double[][] a, int c) {
        // The strict comparison keeps the earliest row on ties, so no swap happens when the
        // diagonal value is already among the largest.
        int pivot = c;
        for (int i = c + 1; i < a.length; i++) {
            if (Math.abs(a[i][c]) > Math.abs(a[pivot][c])) {
                pivot = i;
            }
        }
        return pivot;
    }

    private static void echanger(double[][] a, int i, int j) {
        // Swaps row references only; no values are copied.
        double[] t = a[i];
        a[i] = a[j];
        a[j] = t;
    }
}
