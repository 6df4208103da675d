/*
 * Abstract base for collections of XSD entities, that is, the occurrences of a repeated element.
 * It declares the WLangage array operations that subclasses implement, such as adding, inserting,
 * searching, sorting, moving and swapping elements and creating a FOR ALL traversal. The class
 * itself only keeps the definitions and the parent's element definition, routes indexing by
 * WDObjet to the 1-based get(int), and resolves names written as numbers to ranks.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.Critere;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.wsdl.schema.Value;

/**
 * Collection d'entités XSD (les éléments répétés d'une entité) : les opérations des tableaux WLangage.
 */
abstract class XsdCollection extends WDObjet implements IWDCollection
{
	/**
	 * These fields are kept for subclasses, and this class never reads either of them.
	 */
	final Definitions definitions;
	/**
	 * This is the definition of the entity that owns the repeated element.
	 */
	final Value typeParent;

	XsdCollection(Definitions definitions, Value typeParent)
	{
		this.definitions = definitions;
		this.typeParent = typeParent;
	}

	@Override
	public String getString()
	{
		// A collection has no text value, so its string form is always empty.
		return "";
	}

	public abstract boolean isCollectionXSD();

	public abstract int getTypeElement();

	public abstract Class getClasseElement();

	public abstract int ajouter(WDObjet... valeurs);

	public abstract WDEntier4 getOccurrence();

	public abstract WDObjet creerElement();

	public abstract int ajouterElement(WDObjet element, int indice);

	public abstract void supprimerValeur(WDObjet valeur);

	public abstract void affecterCollection(IWDCollection collection);

	public abstract void inverser();

	public abstract void vider();

	public abstract int chercherValeur(WDObjet valeur);

	public abstract void trierSelon(WDObjet rubrique, WDObjet... rubriques);

	public abstract void insererApres(WDObjet element, WDObjet elementDepart, int separateur);

	public abstract int inserer(int position, WDObjet[] elements);

	public abstract int chercher(Critere critere, int debut, int fin, WDObjet[] criteres);

	public abstract void deplacer(int source, int destination);

	public abstract void trier(int position, Critere critere);

	public abstract void echanger(int position1, int position2);

	public abstract void reinitialiser();

	/** Élément d'un rang (à partir de 1). */
	public abstract WDObjet get(int rang);

	public abstract IWDParcours creerParcours(WDObjet elementMin, WDObjet elementMax, WDObjet critereRegroupement,
		WDObjet elementDepart, boolean triDecroissant, boolean ordonne);

	public abstract WDObjet getElementParNom(String nom, boolean creer);

	/** Élément désigné par son rang écrit en chiffres (à partir de 1) ; null pour un autre nom. */
	WDObjet getElement(String nom, boolean creer)
	{
		try {
			// Surrounding spaces are trimmed, so " 2 " gives the second element, while "abc" or
			// "2.5" gives null.
			return get(Integer.parseInt(nom.trim()));
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public WDObjet get(WDObjet indice)
	{
		// The index is read with getInt, so a WDObjet holding 3 selects rank 3, counting from 1.
		return get(indice.getInt());
	}
}
