package fr.pcsoft.wdjava;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDObjet;

/** Procédure WLangage des tests : note les valeurs (getString) de chaque appel. */
public class Rappel extends Procedure
{
	/**
	 * Holds one entry per call, in call order, each a list of parameter strings; it is public and
	 * mutable so that tests can read it or check its size.
	 */
	public final List<List<String>> appels = new ArrayList<>();
	private final String nom;
	private final int nbParametres;

	public Rappel(String nom, int nbParametres)
	{
		this.nom = nom;
		this.nbParametres = nbParametres;
	}

	@Override
	public String getNom()
	{
		return nom;
	}

	@Override
	public int getNbParametres()
	{
		return nbParametres;
	}

	@Override
	public WDObjet executer(WDObjet[] parametres)
	{
		List<String> valeurs = new ArrayList<>();
		for (WDObjet p : parametres)
			valeurs.add(p.getString());
		appels.add(valeurs);
		// Returns nothing to the caller; only the recorded values matter to the tests.
		return null;
	}
}
