package fr.pcsoft.wdjava.core.parcours;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.CollectionParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * POUR TOUT sur une collection : la variable prend chaque élément, l'indice sa position.
 */
public class CollectionParcoursTest
{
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

	private static String parcourir(IWDParcours parcours, WDObjet element, WDObjet indice)
	{
		StringBuilder sb = new StringBuilder();
		while (parcours.testParcours()) {
			sb.append(indice.getString()).append('=').append(element.getString()).append(' ');
		}
		parcours.finParcours();
		return sb.toString().trim();
	}

	@Test
	public void pourToutEnAvantPuisEnArriere()
	{
		Liste liste = new Liste("a", "b", "c");
		WDChaine element = new WDChaine();
		WDEntier4 indice = new WDEntier4();
		IWDParcours parcours = new CollectionParcours(liste, element, indice, null, true, false);
		assertEquals("1=a 2=b 3=c", parcourir(parcours, element, indice));
		parcours.reset();
		assertEquals("1=a 2=b 3=c", parcourir(parcours, element, indice));
		assertEquals("3=c 2=b 1=a", parcourir(new CollectionParcours(liste, element, indice, null, false, false), element, indice));
		assertEquals("", parcourir(new CollectionParcours(new Liste(), element, indice, null, true, false), element, indice));
	}
}
