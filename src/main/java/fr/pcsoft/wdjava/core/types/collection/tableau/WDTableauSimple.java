/*
 * One-dimensional array backed by an ArrayList. get and setElement take the 1-based WLangage index
 * and check it with verifierIndice, while getElementByIndice serves the 0-based IWDCollection view
 * and returns null instead of raising. The allocator creates the initial elements and names the
 * element type in getNomType.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Tableau WLangage à une dimension : ses éléments sont créés par l'allocateur du type, puis lus et affectés par
 * leur indice WLangage (à partir de 1).
 */
public class WDTableauSimple extends WDObjet implements IWDCollection
{
	private final ArrayList<WDObjet> elements;
	private final IWDAllocateur allocateur;

	/** Tableau de tailles[0] éléments neufs (une seule dimension est gérée). */
	public WDTableauSimple(int nbDimensions, int[] tailles, int options, IWDAllocateur allocateur)
	{
		this.allocateur = allocateur;
		// With nbDimensions 0 the array starts empty. Otherwise only tailles[0] counts, so sizes
		// {3, 4} give 3 elements.
		int taille = nbDimensions > 0 ? tailles[0] : 0;
		elements = new ArrayList<>(taille);
		for (int i = 0; i < taille; i++) {
			// creerInstance is called once per slot.
			elements.add(allocateur.creerInstance());
		}
	}

	/** Tableau des éléments donnés, dans leur ordre. */
	public WDTableauSimple(List<? extends WDObjet> valeurs, IWDAllocateur allocateur)
	{
		this.allocateur = allocateur;
		// The list is copied, so later changes to valeurs do not reach the array, but the elements
		// themselves are shared.
		elements = new ArrayList<WDObjet>(valeurs);
	}

	/** Remplace l'élément d'indice WLangage indice (1 à la taille du tableau). */
	public void setElement(int indice, WDObjet element)
	{
		// Checks first, because indice - 1 is the 0-based slot that ArrayList.set uses.
		verifierIndice(indice);
		elements.set(indice - 1, element);
	}

	@Override
	public WDObjet get(WDObjet indice)
	{
		verifierIndice(indice.getInt());
		// Index 1 reads slot 0.
		return elements.get(indice.getInt() - 1);
	}

	private void verifierIndice(long indice)
	{
		// Valid indices run from 1 to the size, so an empty array rejects every index and index 0
		// or size+1 goes to raiseError.
		if (indice < 1 || indice > elements.size()) {
			WDErreurManager.raiseError("Indice " + indice + " hors du tableau de " + elements.size() + " élément(s)");
		}
	}

	@Override
	public long getNbElementTotal()
	{
		return elements.size();
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		return indice >= 0 && indice < elements.size() ? elements.get((int) indice) : null;
	}

	@Override
	public String getNomType()
	{
		// Uses the simple class name given by the allocator, for example "Tableau de WDEntier4".
		return "Tableau de " + allocateur.getClasseWD().getSimpleName();
	}

	@Override
	public String getString()
	{
		return "";
	}
}
