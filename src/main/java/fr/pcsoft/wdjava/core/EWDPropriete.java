/*
 * Lists the property names the runtime reads and writes; findProperty maps a name to its constant
 * by prefixing PROP_.
 */
package fr.pcsoft.wdjava.core;

/**
 * Propriétés WLangage (..Nom, ..Plan, ..Titre ...) lues et écrites par getProp/setProp.
 */
public enum EWDPropriete
{
	PROP_ACCES,
	PROP_ADRESSE,
	PROP_ATTRIBUT,
	PROP_BASEDEDONNEES,
	PROP_CONTENU,
	PROP_COULEUR,
	PROP_ENTETEHTTP,
	PROP_EXISTE,
	PROP_FRERE,
	PROP_ID,
	PROP_JOUR,
	PROP_MEMBRES,
	PROP_MOTDEPASSE,
	PROP_NAMESPACE,
	PROP_NAMESPACEDECLARE,
	PROP_NOEUDFILS,
	PROP_NOM,
	PROP_NOMCOMPTE,
	PROP_PARTIEREPONSE,
	PROP_PLAN,
	PROP_PROVIDER,
	PROP_SERVEUR,
	PROP_SOURCEXML,
	PROP_TITRE,
	PROP_TYPE,
	PROP_TYPECOMPTE,
	PROP_UTILISATEUR,
	PROP_VALEURRENVOYEE;

	/** Propriété de ce nom (..Nom : "Nom", sans casse), sinon la valeur par défaut. */
	public static EWDPropriete findProperty(String nom, EWDPropriete defaut)
	{
		try {
			// The name is trimmed, upper-cased in the root locale and prefixed, so "nom " gives
			// PROP_NOM. The root locale keeps "id" mapping to PROP_ID whatever the phone's
			// language. An unknown name makes valueOf throw, and the default is returned.
			return valueOf("PROP_" + nom.trim().toUpperCase(java.util.Locale.ROOT));
		}
		catch (IllegalArgumentException e) {
			return defaut;
		}
	}
}
