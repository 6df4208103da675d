/*
 * Maps each StandardFont2 constant, by ordinal, to a fixed number from 1 to 14; any constant not
 * listed keeps 0.
 */
package fr.pcsoft.wdjava.print.pdf;

class StandardFontIndex {
	/**
	 * Sized to the number of constants present at run time, so any ordinal can be used as an
	 * index.
	 */
	static final int[] fontIndex = new int[StandardFont2.values().length];

	static {
		// Each assignment has its own try: if a constant is missing at run time, its
		// NoSuchFieldError is swallowed, that slot stays 0, and the remaining assignments and
		// class setup still go ahead.
		try {
			fontIndex[StandardFont2.SYMBOL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.ZAPFDINGBATS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.COURIER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.COURIER_BOLD.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.COURIER_OBLIQUE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.COURIER_BOLD_OBLIQUE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.HELVETICA.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.HELVETICA_BOLD.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.HELVETICA_OBLIQUE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.HELVETICA_BOLD_OBLIQUE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.TIMES.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.TIMES_BOLD.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.TIMES_ITALIC.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndex[StandardFont2.TIMES_BOLD_ITALIC.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
	}
}
