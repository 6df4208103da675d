/*
 * Maps five EWDPropriete constants to the case numbers 1-5, indexed by ordinal; every other slot
 * stays zero. The array is sized from the enum when the class loads.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
	static final int[]			list	;
	static{
		list = new int[EWDPropriete.values().length];
		// Each entry has its own try block, so a constant missing from the enum at run time leaves
		// only its own slot at zero.
		try {
			list[EWDPropriete.PROP_NOM.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
			}
		try {
			list[EWDPropriete.PROP_ID.ordinal()] = 2;
		}
		catch (NoSuchFieldError e1) {
			}
		try {
			list[EWDPropriete.PROP_COULEUR.ordinal()] = 3;
		}
		catch (NoSuchFieldError e2) {
			}
		try {
			list[EWDPropriete.PROP_NOMCOMPTE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e3) {
			}
		try {
			list[EWDPropriete.PROP_TYPECOMPTE.ordinal() ] = 5;
		}
		catch (NoSuchFieldError e4) {
			}
	}
}
