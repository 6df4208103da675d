/*
 * Tests a WDXMLDocument that loads a catalogue text with a namespace, walks the root's children
 * with cursors, and edits child nodes, attributes and namespace declarations through the
 * collections that node properties return. The tests then check the rewritten text and the errors
 * raised for bad ranks and ill-formed text. racine loads the shared text into a document and
 * returns its root element. noms and valeurs drive a cursor until testParcours turns false and
 * collect names or values. Each test builds its own document, so only the constant text is shared.
 */
package fr.pcsoft.wdjava.xml.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

/**
 * Un document XML chargé d'un texte, parcouru, modifié et réécrit ; rangs hors limites et texte mal formé.
 */
@RunWith(RobolectricTestRunner.class)
public class WDXMLDocumentTest
{
	/**
	 * The root, prefixed c, has three children: two livre and one revue; the first livre holds a
	 * titre whose text is A.
	 */
	private static final String XML = "<c:catalogue xmlns:c=\"urn:cat\" version=\"2\">"
			+ "<livre id=\"1\"><titre>A</titre></livre><livre id=\"2\"/><revue id=\"3\"/></c:catalogue>";

	private static WDXMLNoeud racine(WDXMLDocument doc)
	{
		doc.setValeur(XML);
		// Element 0 of the document is its root, catalogue.
		return (WDXMLNoeud) doc.getElementByIndice(0);
	}

	private static List<String> noms(WDXMLNoeud noeud, WDObjet filtre)
	{
		List<String> noms = new ArrayList<String>();
		WDXMLNoeud variable = new WDXMLNoeud();
		// A null filter yields every child; a WDChaineU filter keeps only children of that name,
		// so "livre" gives livre, livre.
		IWDParcours parcours = noeud.createCursor(variable, null, null, filtre, false, false);
		while (parcours.testParcours()) {
			noms.add(parcours.getVariableParcours().getProp(EWDPropriete.PROP_NOM).getString());
		}
		parcours.finParcours();
		return noms;
	}

	private static List<String> valeurs(WDCollectionBase collection, WDObjet variable, EWDPropriete propriete)
	{
		List<String> valeurs = new ArrayList<String>();
		IWDParcours parcours = collection.getCursor(variable, null, null, null, false, false);
		while (parcours.testParcours()) {
			WDObjet element = parcours.getVariableParcours();
			// With no property, the element's own value is collected, e.g. an attribute's value or
			// a namespace's URI.
			valeurs.add(propriete != null ? element.getProp(propriete).getString() : element.getString());
		}
		return valeurs;
	}

	private static WDCollectionBase collection(WDObjet noeud, EWDPropriete propriete)
	{
		return (WDCollectionBase) noeud.getProp(propriete);
	}

	@Test
	public void chargeParcourtModifieEtReecrit() throws Exception
	{
		WDXMLDocument doc = new WDXMLDocument();
		WDXMLNoeud racine = racine(doc);
		assertEquals("catalogue", racine.getProp(EWDPropriete.PROP_NOM).getString());
		WDObjet ns = racine.getProp(EWDPropriete.PROP_NAMESPACE);
		assertEquals("c", ns.getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals("urn:cat", ns.getString());
		assertEquals(List.of("livre", "livre", "revue"), noms(racine, null));
		assertEquals(List.of("livre", "livre"), noms(racine, new WDChaineU("livre")));
		WDXMLNoeud livre = (WDXMLNoeud) racine.getElementByIndice(0);
		assertEquals("1", collection(livre, EWDPropriete.PROP_ATTRIBUT).getElementByKey("id", true).getString());
		assertEquals("A", livre.getString());

		WDCollectionBase fils = collection(racine, EWDPropriete.PROP_NOEUDFILS);
		WDXMLNoeud journal = new WDXMLNoeud();
		journal.setProp(EWDPropriete.PROP_NOM, "journal");
		journal.setValeur("J");
		// Ranks are 1-based: inserting at 2 gives livre, journal, livre, revue, so removing rank 4
		// drops revue and leaves 3 children.
		fils.insert(journal, new WDEntier4(2), 0);
		fils.removeAt(new WDEntier4(4));
		WDXMLAttribut lang = new WDXMLAttribut();
		lang.setProp(EWDPropriete.PROP_NOM, "lang");
		lang.setValeur("fr");
		WDCollectionBase attributs = collection(livre, EWDPropriete.PROP_ATTRIBUT);
		attributs.append(lang, 0);
		collection(racine, EWDPropriete.PROP_NAMESPACEDECLARE).append(new WDXMLNamespace("d", "urn:d"), 0);

		assertEquals(List.of("lang"), valeurs(attributs, new WDXMLAttribut(), EWDPropriete.PROP_NOM));
		assertTrue(valeurs(collection(racine, EWDPropriete.PROP_NAMESPACEDECLARE), new WDXMLNamespace(), null).contains("urn:d"));
		assertEquals(3, fils.getNbElementTotal());
		String texte = doc.getProp(EWDPropriete.PROP_SOURCEXML).getString();
		// The new declaration xmlns:d is expected after xmlns:c and before version, and lang after
		// id; endsWith lets any text come before the root.
		assertTrue(texte, texte.endsWith("<c:catalogue xmlns:c=\"urn:cat\" xmlns:d=\"urn:d\" version=\"2\"><livre id=\"1\" lang=\"fr\"><titre>A</titre></livre>"
				+ "<journal>J</journal><livre id=\"2\"/></c:catalogue>"));
		WDXMLDocument relu = new WDXMLDocument();
		relu.setValeur(texte);
		// Loading the written text again must give back the edited order of children.
		assertEquals(List.of("livre", "journal", "livre"), noms((WDXMLNoeud) relu.getElementByIndice(0), null));
	}

	@Test
	public void parcoursDesAttributsEtDesEspacesDeNomsDansLOrdre()
	{
		WDXMLNoeud racine = racine(new WDXMLDocument());
		WDXMLNoeud livre = (WDXMLNoeud) racine.getElementByIndice(1);
		WDCollectionBase attributs = collection(livre, EWDPropriete.PROP_ATTRIBUT);
		for (String nom : new String[] {"theme", "acces"}) {
			WDXMLAttribut attribut = new WDXMLAttribut();
			attribut.setProp(EWDPropriete.PROP_NOM, nom);
			attributs.append(attribut, 0);
		}
		assertEquals(List.of("theme", "acces"), valeurs(attributs, new WDXMLAttribut(), EWDPropriete.PROP_NOM));
		// un attribut du même nom remplace l'ancien à sa place
		WDXMLAttribut theme = new WDXMLAttribut();
		theme.setProp(EWDPropriete.PROP_NOM, "theme");
		theme.setValeur("roman");
		attributs.append(theme, 0);
		// theme took the value roman at its first place, and acces, given no value, reads as
		// empty.
		assertEquals(List.of("roman", ""), valeurs(attributs, new WDXMLAttribut(), null));
		assertEquals("roman", attributs.getElementByKey("theme", true).getString());
		WDCollectionBase espaces = collection(livre, EWDPropriete.PROP_NAMESPACEDECLARE);
		espaces.append(new WDXMLNamespace("d", "urn:d"), 0);
		espaces.append(new WDXMLNamespace("e", "urn:e"), 0);
		List<String> uris = valeurs(espaces, new WDXMLNamespace(), null);
		// Only the last two are checked, so declarations already on the node do not matter.
		assertEquals(List.of("urn:d", "urn:e"), uris.subList(uris.size() - 2, uris.size()));
	}

	/**
	 * Runs code that must throw a WDException and returns its message; if nothing is thrown the
	 * test fails.
	 */
	private static String erreur(Runnable r)
	{
		try {
			r.run();
		}
		catch (WDException e) {
			return e.getMessage();
		}
		fail("erreur attendue");
		return null;
	}

	@Test
	public void rangsHorsLimitesEtTexteMalForme()
	{
		WDXMLDocument doc = new WDXMLDocument();
		WDXMLNoeud racine = racine(doc);
		WDCollectionBase fils = collection(racine, EWDPropriete.PROP_NOEUDFILS);
		// With 3 children, rank 4 is past the end for a removal.
		erreur(() -> fils.removeAt(new WDEntier4(4)));
		WDXMLNoeud x = new WDXMLNoeud();
		x.setProp(EWDPropriete.PROP_NOM, "x");
		// Rank 5 is refused for insertion, while rank 4, one past the last child, is accepted
		// below.
		erreur(() -> fils.insert(x, new WDEntier4(5), 0));
		fils.insert(x, new WDEntier4(4), 0);
		WDCollectionBase attributs = collection(racine.getElementByIndice(0), EWDPropriete.PROP_ATTRIBUT);
		WDXMLAttribut a = new WDXMLAttribut();
		a.setProp(EWDPropriete.PROP_NOM, "a");
		// Inserting at rank 3 in the first livre's attributes must be refused.
		erreur(() -> attributs.insert(a, new WDEntier4(3), 0));
		attributs.append(a, 0);
		erreur(() -> attributs.removeAt(new WDEntier4(2)));
		WDCollectionBase espaces = collection(racine, EWDPropriete.PROP_NAMESPACEDECLARE);
		// One past the number of declarations is out of range.
		erreur(() -> espaces.removeAt(new WDEntier4((int) espaces.getNbElementTotal() + 1)));
		// A cursor whose variable is a string rather than a node must fail on its first step.
		erreur(() -> racine.createCursor(new WDChaineU(), null, null, null, false, false).testParcours());
		// The end tag of a closes while b is still open; the error points at column 9, the name in
		// that end tag.
		assertTrue(erreur(() -> doc.setValeur("<a><b></a>")).endsWith("ligne 1, colonne 9"));
	}
}
