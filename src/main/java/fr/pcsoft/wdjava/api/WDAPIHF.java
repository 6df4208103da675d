/*
 * Exposes the HF database functions as static calls that check their arguments, delegate to
 * WDHF_Connexion and WDHF_Manager, and record open connections and declared files in the shared
 * WDHF_Contexte singleton. Calls must come in order. hOuvreConnexion must open and register a
 * connection before hDeclareExterne can find it by name. A file must be declared before the read,
 * search and modify functions can reach it through getFichier. Failures the caller can test for go
 * through reportError and return false, while a wrong argument type or an undeclared file goes
 * through raiseError.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * Fonctions HF : connexions, déclaration des fichiers, lecture, recherche et modification.
 */
public class WDAPIHF
{
	/** hOuvreConnexion : faux (et ErreurInfo) si le serveur refuse ou ne répond pas. */
	public static WDObjet hOuvreConnexion(WDObjet connexion)
	{
		WDHF_Connexion cnx = getConnexion(connexion);
		// The connection enters the context only after a successful open, so a failed attempt
		// leaves nothing for hDeclareExterne to find by name.
		if (!cnx.ouvrir()) {
			WDErreurManager.reportError(cnx.getErreur());
			return new WDBooleen(false);
		}
		WDHF_Contexte.getInstance().addConnexion(cnx);
		return new WDBooleen(true);
	}

	public static WDObjet hFermeConnexion(WDObjet connexion)
	{
		WDHF_Connexion cnx = getConnexion(connexion);
		// The connection is closed before it leaves the context, and the result is true whatever
		// fermer does.
		cnx.fermer();
		WDHF_Contexte.getInstance().removeConnexion(cnx);
		return new WDBooleen(true);
	}

	/** hDeclareExterne : déclare le fichier physique sous le nom logique sur la connexion ouverte de ce nom. */
	public static WDObjet hDeclareExterne(String physique, WDObjet nomLogique, String nomConnexion)
	{
		WDHF_Connexion cnx = WDHF_Contexte.getInstance().getConnexion(nomConnexion);
		// A connection counts as open only when it is registered and has a dialect, which is the
		// same null-dialect test getFichier applies to files declared earlier.
		if (cnx == null || cnx.getDialecte() == null) {
			WDErreurManager.reportError("La connexion " + nomConnexion + " n'est pas ouverte");
			return new WDBooleen(false);
		}
		PageInfo fichier = WDHF_Manager.declarer(physique, nomLogique.getString(), cnx);
		// A null PageInfo means the declaration failed; nothing is reported here and nothing is
		// added to the context.
		if (fichier == null) {
			return new WDBooleen(false);
		}
		WDHF_Contexte.getInstance().addPage(fichier);
		return new WDBooleen(true);
	}

	public static WDObjet hAnnuleDeclaration(WDObjet nomFichier)
	{
		// The result is whatever removePage reports, so an undeclared name gives false rather than
		// an error.
		return new WDBooleen(WDHF_Contexte.getInstance().removePage(nomFichier.getString()));
	}

	public static WDObjet hLitDernier(WDObjet nomFichier)
	{
		return new WDBooleen(WDHF_Manager.lireDernier(getFichier(nomFichier)));
	}

	public static WDObjet hLitPrecedent(WDObjet nomFichier)
	{
		return new WDBooleen(WDHF_Manager.lirePrecedent(getFichier(nomFichier)));
	}

	/** hLitRecherchePremier : recherche à l'identique sur la rubrique. */
	public static WDObjet hLitRecherchePremier(WDObjet nomFichier, WDObjet nomRubrique, WDObjet valeur)
	{
		PageInfo fichier = getFichier(nomFichier);
		ColumnDefinition rubrique = fichier.getItem(nomRubrique.getString());
		// A missing item is raised as an error before any search is attempted.
		if (rubrique == null) {
			WDErreurManager.raiseError("La rubrique " + nomRubrique.getString() + " n'existe pas dans le fichier " + fichier.getName());
		}
		return new WDBooleen(WDHF_Manager.rechercherPremier(fichier, rubrique, valeur));
	}

	/** hTrouve : vrai si la dernière lecture du fichier a trouvé un enregistrement. */
	public static WDObjet hTrouve(WDObjet nomFichier)
	{
		// Nothing is read here; the flag is the one kept on the PageInfo by the last read or
		// search.
		return new WDBooleen(getFichier(nomFichier).isFound());
	}

	public static WDObjet hModifie(WDObjet nomFichier)
	{
		return new WDBooleen(WDHF_Manager.modifier(getFichier(nomFichier)));
	}

	private static WDHF_Connexion getConnexion(WDObjet connexion)
	{
		if (!(connexion instanceof WDHF_Connexion)) {
			WDErreurManager.raiseError("Une variable de type Connexion est attendue");
		}
		return (WDHF_Connexion) connexion;
	}

	/** Fichier déclaré sur une connexion ouverte ; erreur fatale sinon. */
	private static PageInfo getFichier(WDObjet nomFichier)
	{
		// Two cases raise an error: a name unknown to the context, and a declared file whose
		// connection has lost its dialect.
		PageInfo fichier = WDHF_Contexte.getInstance().getFile(nomFichier.getString());
		if (fichier == null) {
			WDErreurManager.raiseError("Le fichier " + nomFichier.getString() + " n'est pas déclaré");
		}
		else if (fichier.getConnexion().getDialecte() == null) {
			WDErreurManager.raiseError("La connexion " + fichier.getConnexion().getString() + " du fichier " + fichier.getName() + " est fermée");
		}
		return fichier;
	}
}
