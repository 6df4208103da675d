/*
 * Static entry points that work on named matrices kept in the WDContexteMath of the current call
 * context. Each looks the matrix up by name, delegates the work to Matrix2 and, for operations
 * that produce a matrix, stores the result under a new name with addMatrix. A null result from
 * Matrix2 becomes a WordNumberFormat carrying the matrix's own error message. An
 * InvalidParameterException thrown inside the try blocks is reported through WDErreurManager, and
 * the method then returns false, 0.0 or an empty text. Row, column and index arguments arrive
 * 1-based and are shifted to 0-based before Matrix2 sees them.
 */
package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;

import java.security.InvalidParameterException;

public class MatrixFunctions {
    /**
     * Message keys by use: index 0 when source and result share a name, 1 logged when cloning
     * fails, 2 for an element position out of range.
     */
    private static final String[] messages = {decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars(""))};

    /**
     * The result takes its dimensions from the first matrix. The two lookups sit outside the try,
     * so an InvalidParameterException they raise reaches the caller instead of being signaled.
     */
    public static final boolean addMatrices(String name, String otherName, String resultName) throws WordNumberFormat {
        WDContexteMath context = WDAppelContexte.getContexte(WDContexteMath.class);
        Matrix2 matrix = context.getMatrix(name, true);
        Matrix2 other = context.getMatrix(otherName, true);
        try {
            double[][] result = matrix.add(other);
            if (result != null) {
                context.addMatrix(new Matrix2(resultName, matrix.getRowCount(), matrix.getColumnCount(), result));
                return true;
            }
            // A null result means Matrix2 refused the operation and left its reason in
            // getErrorMessage.
            throw new WordNumberFormat(matrix.getErrorMessage());
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
            return false;
        }
    }

    /**
     * Always returns true; adding under a name already in use is left to addMatrix.
     */
    public static final boolean createMatrix(String name) {
        Matrix2 matrix = new Matrix2(name);
        WDAppelContexte.getContexte(WDContexteMath.class).addMatrix(matrix);
        return true;
    }

    public static final int getColumnCount(String name) {
        return WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true).getColumnCount();
    }

    /**
     * Stores d in parameter slot 2 of the named matrix; setParamOne is the slot 1 counterpart.
     */
    public static final void setParamTwo(String name, double d) {
        WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true).setParameter(2, d);
    }

    public static boolean transposeMatrix(String name, String resultName) throws WordNumberFormat {
        WDContexteMath context = WDAppelContexte.getContexte(WDContexteMath.class);
        Matrix2 matrix = context.getMatrix(name, true);
        try {
            // The name check ignores case, so "M" and "m" count as the same matrix and are refused
            // before any transpose is computed.
            if (name.equalsIgnoreCase(resultName)) {
                WDErreurManager.signalError(ResourceLoader.getDefaultMessage(messages[0], new String[0]));
                return false;
            }
            try {
                double[][] result = matrix.transpose();
                if (result != null) {
                    // the transposed matrix swaps row and column counts
                    context.addMatrix(new Matrix2(resultName, matrix.getColumnCount(), matrix.getRowCount(), result));
                    return true;
                }
                throw new WordNumberFormat(matrix.getErrorMessage());
            } catch (InvalidParameterException e) {
                WDErreurManager.signalError(e.getMessage());
                return false;
            }
        } catch (InvalidParameterException e) {
            throw e;
        }
    }

    /**
     * Runs the same lookup as the other methods, with true, and discards the matrix, so the
     * lookup's handling of the name is its only effect.
     */
    public static final void checkMatrix(String name) {
        WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
    }

    public static final boolean invertMatrix(String name, String resultName) throws WordNumberFormat {
        WDContexteMath context = WDAppelContexte.getContexte(WDContexteMath.class);
        Matrix2 matrix = context.getMatrix(name, true);
        try {
            // As in transposeMatrix, a result name equal to the source ignoring case is refused
            // before inverting.
            if (name.equalsIgnoreCase(resultName)) {
                WDErreurManager.signalError(ResourceLoader.getDefaultMessage(messages[0], new String[0]));
                return false;
            }
            try {
                double[][] result = matrix.invert();
                if (result != null) {
                    // The inverse keeps the source's row and column counts.
                    context.addMatrix(new Matrix2(resultName, matrix.getRowCount(), matrix.getColumnCount(), result));
                    return true;
                }
                throw new WordNumberFormat(matrix.getErrorMessage());
            } catch (InvalidParameterException e) {
                WDErreurManager.signalError(e.getMessage());
                return false;
            }
        } catch (InvalidParameterException e) {
            throw e;
        }
    }

    public static final boolean multiplyMatrices(String name, String otherName, String resultName) throws WordNumberFormat {
        WDContexteMath context = WDAppelContexte.getContexte(WDContexteMath.class);
        Matrix2 matrix = context.getMatrix(name, true);
        Matrix2 other = context.getMatrix(otherName, true);
        try {
            double[][] result = matrix.multiply(other);
            if (result != null) {
                // Rows come from the first matrix and columns from the second: a 2x3 times a 3x4
                // gives a 2x4.
                context.addMatrix(new Matrix2(resultName, matrix.getRowCount(), other.getColumnCount(), result));
                return true;
            }
            throw new WordNumberFormat(matrix.getErrorMessage());
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
            return false;
        }
    }

    /**
     * A position outside the matrix is signaled and 0.0 is returned, which a caller cannot tell
     * from a stored zero. Row 1, column 1 reads index [0][0].
     */
    public static final double getElement(String name, int row, int column) {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        // callers use 1-based indexes
        int rowIndex = row - 1;
        int columnIndex = column - 1;
        double element = 0.0d;
        try {
            element = matrix.getElement(rowIndex, columnIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
            WDErreurManager.signalError(ResourceLoader.getDefaultMessage(messages[2], new String[0]));
        }
        return element;
    }

    public static final boolean isElementEqual(String name, double value, int row, int column) throws WordNumberFormat {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        // callers use 1-based indexes
        boolean result = matrix.isElementEqual(value, row - 1, column - 1);
        // False with no error message is a real mismatch; false with a message means the
        // comparison failed and is thrown.
        if (result || matrix.getErrorMessage() == null) {
            return result;
        }
        throw new WordNumberFormat(matrix.getErrorMessage());
    }

    /**
     * Returns false without signaling any error, both when cloneAs gives null and when cloning is
     * unsupported; only the latter is logged.
     */
    public static final boolean cloneMatrix(String name, String cloneName) {
        WDContexteMath context = WDAppelContexte.getContexte(WDContexteMath.class);
        Matrix2 matrix = context.getMatrix(name, true);
        try {
            Matrix2 clone = matrix.cloneAs(cloneName);
            if (clone != null) {
                context.addMatrix(clone);
                return true;
            }
        } catch (CloneNotSupportedException e) {
            DebugLog.logError(messages[1], e);
        }
        return false;
    }

    public static final int getRowCount(String name) {
        return WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true).getRowCount();
    }

    public static final String getStringAt(String name, int i, String separator) {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        // i of 1 reads index 0; on failure the error is signaled and the empty string returned.
        int index = i - 1;
        String text = "";
        try {
            text = matrix.getStringAt(index, separator);
            return text;
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
            return text;
        }
    }

    public static final void removeMatrix(String name) {
        WDAppelContexte.getContexte(WDContexteMath.class).removeMatrix(name);
    }

    public static final int getElementCount(String name) {
        return WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true).getElementCount();
    }

    public static final void setParamOne(String name, double d) {
        WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true).setParameter(1, d);
    }

    public static final boolean setElement(String name, double d, int row, int column) throws WordNumberFormat {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        // callers use 1-based indexes
        int rowIndex = row - 1;
        int columnIndex = column - 1;
        try {
            if (matrix.setElement(d, rowIndex, columnIndex)) {
                return true;
            }
            throw new WordNumberFormat(matrix.getErrorMessage());
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
            return false;
        }
    }

    /**
     * A failed determinant is signaled and 0.0 returned, the same value as a singular matrix.
     */
    public static final double getDeterminant(String name) {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        double determinant = 0.0d;
        try {
            determinant = matrix.getDeterminant();
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
        }
        return determinant;
    }

    public static final String getStringAtIndex(String name, int i, String separator) {
        Matrix2 matrix = WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, true);
        // Same 1-based shift and empty-text fallback as getStringAt, but reads through
        // getStringAtIndex.
        int index = i - 1;
        String text = "";
        try {
            text = matrix.getStringAtIndex(index, separator);
            return text;
        } catch (InvalidParameterException e) {
            WDErreurManager.signalError(e.getMessage());
            return text;
        }
    }

    public static final boolean matrixExists(String name) {
        try {
            // The false flag is passed, unlike in the other methods, and a null result is read as
            // the matrix not existing.
            if (WDAppelContexte.getContexte(WDContexteMath.class).getMatrix(name, false) != null) {
                return true;
            }
            return false;
        } catch (InvalidParameterException e) {
            throw e;
        }
    }

    /**
     * Same in-place XOR scheme as in ProximityReceiver but with its own five values, the fifth
     * position using the initial value; the result is interned.
     */
    private static String decryptString(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            char c2 = 17;
            switch (i % 5) {
                case 0:
                    c2 = 'X';
                    break;
                case 1:
                    c2 = 'a';
                    break;
                case 2:
                    c2 = ')';
                    break;
                case 3:
                    c2 = 'm';
                    break;
            }
            cArr[i] = (char) (c ^ c2);
        }
        return new String(cArr).intern();
    }

    /**
     * A one-char input is XORed with 17 before decryptString runs.
     */
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (17 ^ charArray[0]);
        }
        return charArray;
    }
}
