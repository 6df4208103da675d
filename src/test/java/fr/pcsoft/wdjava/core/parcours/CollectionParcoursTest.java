/*
 * Drives CollectionParcours over a small in-memory collection and joins each element it binds into
 * the loop variable. It checks forward order, forward order again after reset, reverse order, and
 * an empty collection. The helper parcourir runs the same cycle each time: testParcours until it
 * is false, read the bound variable after every step, then finParcours.
 */
package fr.pcsoft.wdjava.core.parcours;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.CollectionParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * POUR TOUT sur une collection : chaque élément dans l'ordre, ou à rebours, et à nouveau après reset.
 */
public class CollectionParcoursTest
{
	/**
	 * A minimal collection that overrides only the count and indexed access; each read wraps the
	 * stored string in a new WDChaine.
	 */
	private static final class Liste extends WDChaine implements IWDCollection
	{
		private final String[] elements;

		Liste(String... elements)
		{
			this.elements = elements;
		}

		@Override
		public long getNbElementTotal()
		{
			return elements.length;
		}

		@Override
		public WDObjet getElementByIndice(long indice)
		{
			return new WDChaine(elements[(int) indice]);
		}
	}

	private static String parcourir(IWDParcours parcours)
	{
		StringBuilder sb = new StringBuilder();
		while (parcours.testParcours()) {
			sb.append(parcours.getVariableParcours().getString());
		}
		parcours.finParcours();
		return sb.toString();
	}

	@Test
	public void pourToutEnAvantPuisEnArriere()
	{
		Liste liste = new Liste("a", "b", "c");
		WDChaine element = new WDChaine();
		// The fifth argument true gives forward order, as the false traversal below yields cba;
		// one element variable is reused by every traversal.
		IWDParcours parcours = new CollectionParcours(liste, element, null, null, true, false);
		assertEquals("abc", parcourir(parcours));
		parcours.reset();
		assertEquals("abc", parcourir(parcours));
		assertEquals("cba", parcourir(new CollectionParcours(liste, element, null, null, false, false)));
		// With no elements, the first testParcours call is already false, so nothing is appended.
		assertEquals("", parcourir(new CollectionParcours(new Liste(), new WDChaine(), null, null, true, false)));
	}
}
