/*
 * A collection cursor that adds a loop-variable type check to the base CollectionParcours
 * behaviour. checkVariableType runs the base check first, then raises an error unless the
 * variable's extended type code is 2006. The error text is formatted from MESSAGE with the
 * variable's type name and the name NameUtils gives for 2006.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.NameUtils;

class AttributeTypeCursor extends fr.pcsoft.wdjava.core.parcours.base.CollectionParcours
{
	private static final String MESSAGE = decryptString(toXorChars(""));

	/**
	 * The namespace collection passed at construction, held apart from the parent collection that
	 * goes to the base class.
	 */
	final WDXMLNamespaceCollection namespaceCollection;

	@Override
	protected void checkVariableType()
	{
		super.checkVariableType();

		if (this.begin.getTypeVarExt() != 2006)
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(MESSAGE, this.begin.getNomType(), NameUtils.getTypeName(2006)));
	}

	AttributeTypeCursor(WDXMLNamespaceCollection collection, IWDCollection parParent, WDObjet debutParcours, WDObjet finParcours, WDObjet pasParcours, boolean bCyclique, boolean bReverse)
	{
		// The base constructor takes the forward flag before the cyclic flag, the reverse of this
		// constructor's order, and it receives the negation of bReverse.
		super(parParent, debutParcours, finParcours, pasParcours, !bReverse, bCyclique);
		this.namespaceCollection = collection;
	}
	/**
	 * Each char is XORed with the key chosen by its index modulo 5, changing the array in place;
	 * the result is interned.
	 */
	private static String decryptString(final char[] chars) {
		int i = 0;
		for (int length = chars.length; length > i; ++i) {
			final char c2 = chars[i];
			final int n2 = i % 5;
			int n3 = 0;
			Label_0084: {
				Label_0081: {
					switch (n2) {
						case 0: {
							n3 = 10;
							break;
						}
						case 1: {
							n3 = 127;
							break;
						}
						case 2: {
							n3 = 14;
							break;
						}
						case 3: {
							n3 = 89;
							break;
						}
						default:
							break Label_0081;
					}
					break Label_0084;
				}
				n3 = 34;
			}
			chars[i] = (char)(c2 ^ n3);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string is XORed with the default key; others are returned as is.
	 */
	private static char[] toXorChars(final String s) {
		char[] charArray;
		final int length = (charArray = s.toCharArray()).length;
		int n = 0;
		if (length == 1) {
			n = 0;
			final char c = charArray[0];
			n = 34;
			charArray[0] = (char)(c ^ n);
		}
		return charArray;
	}
}
