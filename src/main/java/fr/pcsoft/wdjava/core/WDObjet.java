/*
 * Abstract base of WLangage values in which getString is the only required member. The numeric,
 * boolean, binary and decimal readers all parse its text, and the setters all funnel down to
 * setValeur(String), which raises an error unless a subclass overrides it. Operators compare or
 * add as numbers only when both operands report isNumerique, and otherwise work on strings.
 * Properties, indexing and property increment raise an error by default, so a type supports them
 * only by overriding them.
 */
package fr.pcsoft.wdjava.core;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Base de toutes les valeurs WLangage : variables, champs, connexions.
 * La valeur se lit sous forme de chaîne, booléen, entier, réel ou octets ; les opérateurs suivent
 * les règles du WLangage (comparaison numérique entre nombres, sinon comparaison de chaînes).
 */
public abstract class WDObjet
{
	/** Lecture de la valeur */
	public abstract String getString();

	public boolean getBoolean()
	{
		// Example: empty, faux or false give false, and vrai or true give true. 0,0 parses to zero
		// and gives false, while unparsable text such as abc gives true.
		String s = getString().trim();
		if (s.equals("") || s.equalsIgnoreCase("faux") || s.equalsIgnoreCase("false")) {
			return false;
		}
		if (s.equalsIgnoreCase("vrai") || s.equalsIgnoreCase("true")) {
			return true;
		}
		try {
			return Double.parseDouble(s.replace(',', '.')) != 0;
		}
		catch (NumberFormatException e) {
			return true;
		}
	}

	public int getInt()
	{
		// Narrowing cast: a long outside int range keeps only its low 32 bits.
		return (int) getLong();
	}

	public long getLong()
	{
		// Truncates toward zero: 2,9 gives 2 and -2,9 gives -2.
		return (long) getDouble();
	}

	public double getDouble()
	{
		// A comma is accepted as decimal separator, so 3,5 gives 3.5; empty or unparsable text
		// gives 0.
		String s = getString().trim().replace(',', '.');
		if (s.equals("")) {
			return 0;
		}
		try {
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Contenu binaire : les octets de la chaîne en UTF-8 (les buffers et chaînes ANSI donnent leurs octets). */
	public byte[] getDonneeBinaire()
	{
		return getString().getBytes(StandardCharsets.UTF_8);
	}

	/** Vrai pour les valeurs numériques, comparées et additionnées comme des nombres. */
	public boolean isNumerique()
	{
		return false;
	}

	public boolean isNull()
	{
		return false;
	}

	public String getNomType()
	{
		return getClass().getSimpleName();
	}

	public boolean isObjetAPCode()
	{
		return false;
	}

	public WDObjet getValeur()
	{
		return this;
	}

	/** Affectation */
	public void setValeur(WDObjet valeur)
	{
		// Assigning from another value copies its text, so a type that overrides only
		// setValeur(String) still accepts any source.
		setValeur(valeur.getString());
	}

	public void setValeur(String valeur)
	{
		WDErreurManager.raiseError("Affectation impossible pour le type " + getNomType());
	}

	public void setValeur(int valeur)
	{
		setValeur((long) valeur);
	}

	public void setValeur(long valeur)
	{
		setValeur(String.valueOf(valeur));
	}

	public void setValeur(double valeur)
	{
		setValeur(WDObjet.formaterReel(valeur));
	}

	public void setValeur(boolean valeur)
	{
		// true goes through int and long to the text 1; false ends as 0.
		setValeur(valeur ? 1 : 0);
	}

	public void setValeur(byte[] valeur)
	{
		setValeur(new String(valeur, StandardCharsets.UTF_8));
	}

	/** Opérateurs */
	public WDObjet opPlus(WDObjet o)
	{
		if (isNumerique() && o.isNumerique()) {
			return new fr.pcsoft.wdjava.core.types.WDReel(getDouble() + o.getDouble());
		}
		// Mixed operands concatenate: numeric 1 plus the string a gives 1a, whereas two numerics
		// give a WDReel sum.
		return new WDChaineU(getString() + o.getString());
	}

	public WDObjet opPlus(String s)
	{
		return opPlus(new WDChaineU(s));
	}

	/** Comparaison : <0, 0 ou >0. Deux nombres se comparent en valeur, le reste en chaînes. */
	public int compareTo(WDObjet o, int options)
	{
		if (isNumerique() && o.isNumerique()) {
			return Double.compare(getDouble(), o.getDouble());
		}
		String a = getString();
		String b = o.getString();
		// Bit 1 of options selects case-insensitive comparison. opEgal(o, options) passes it
		// through, while the other operators always compare case-sensitively.
		return (options & 1) != 0 ? a.compareToIgnoreCase(b) : a.compareTo(b);
	}

	public boolean opEgal(WDObjet o, int options)
	{
		return compareTo(o, options) == 0;
	}

	public boolean opEgal(String s, int options)
	{
		return opEgal(new WDChaineU(s), options);
	}

	public boolean opEgal(WDObjet o)
	{
		return opEgal(o, 0);
	}

	public boolean opDiff(WDObjet o)
	{
		return !opEgal(o, 0);
	}

	public boolean opDiff(String s)
	{
		return opDiff(new WDChaineU(s));
	}

	public boolean opInfEgal(WDObjet o)
	{
		return compareTo(o, 0) <= 0;
	}

	public boolean opSup(WDObjet o)
	{
		return compareTo(o, 0) > 0;
	}

	public boolean opSup(int i)
	{
		return opSup(new fr.pcsoft.wdjava.core.types.WDEntier4(i));
	}

	public void opInc()
	{
		// Increments from the truncated long, so a value of 2.5 becomes 3.
		setValeur(getLong() + 1);
	}

	public void opIncProp(EWDPropriete propriete, WDObjet increment)
	{
		WDErreurManager.raiseError("Propriété " + propriete + " inconnue pour le type " + getNomType());
	}

	/** Propriétés */
	public WDObjet getProp(EWDPropriete propriete)
	{
		WDErreurManager.raiseError("Propriété " + propriete + " inconnue pour le type " + getNomType());
		return null;
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		WDErreurManager.raiseError("Propriété " + propriete + " inconnue pour le type " + getNomType());
	}

	public void setProp(EWDPropriete propriete, String valeur)
	{
		setProp(propriete, new WDChaineU(valeur));
	}

	public void setProp(EWDPropriete propriete, int valeur)
	{
		setProp(propriete, new fr.pcsoft.wdjava.core.types.WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, boolean valeur)
	{
		setProp(propriete, new fr.pcsoft.wdjava.core.types.WDBooleen(valeur));
	}

	/** Accès indicé ([ ]) : tableaux, colonnes de table */
	public WDObjet get(WDObjet indice)
	{
		WDErreurManager.raiseError("Le type " + getNomType() + " n'est pas indiçable");
		return null;
	}

	@Override
	public String toString()
	{
		return getString();
	}

	/** Un réel sans partie décimale s'écrit comme un entier. */
	public static String formaterReel(double d)
	{
		// Example: 3.0 gives 3 and 2.5 gives 2.5. 1e15 and larger keep the double form 1.0E15, as
		// do infinities and NaN, which fails the equality test.
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	/** Accès indicé par un entier. */
	public WDObjet get(int indice)
	{
		return get(new fr.pcsoft.wdjava.core.types.WDEntier4(indice));
	}

	/** Membre de ce nom, null si la valeur n'en a pas. */
	public WDObjet getElement(String nom)
	{
		return null;
	}

	/** Valeur nulle (Null du WLangage) : sa chaîne est vide. */
	public static final WDObjet NULL = new WDObjet()
	{
		@Override
		public String getString()
		{
			return "";
		}

		@Override
		public boolean isNull()
		{
			return true;
		}
	};

	/** Code du type WLangage étendu de la variable (types avancés : xmlNoeud, xmlAttribut ...) ; 0 pour les autres. */
	public int getTypeVarExt()
	{
		return 0;
	}

	/** L'objet vu comme la classe demandée, null s'il n'en est pas. */
	public <T> T checkType(Class<T> classe)
	{
		// Returns this cast to the class, so subtypes match too; the value is not converted.
		return classe.isInstance(this) ? classe.cast(this) : null;
	}

	/** Vrai si la variable désigne un objet (une référence non allouée le dit faux). */
	public boolean isAllloue()
	{
		return true;
	}

	/** Code du type WLangage de la variable (111 : objet) ; 0 pour les types simples. */
	public int getTypeVar()
	{
		return 0;
	}

	/** Libère la valeur (rien à libérer pour une valeur simple). */
	public void release()
	{
	}

	/** Vrai pour un contenu binaire (buffer, mémo binaire), lu par getDonneeBinaire. */
	public boolean isMemoBinaire()
	{
		return false;
	}

	/** Valeur décimale exacte (monétaire) : le texte de la valeur s'il est un nombre, sinon le réel. */
	public java.math.BigDecimal getBigDecimal()
	{
		try {
			// Parsing the text keeps exact decimals, so 12,50 gives 12.50. Text that is not a
			// number falls back to getDouble, so abc gives 0.0.
			return new java.math.BigDecimal(getString().trim().replace(',', '.'));
		}
		catch (NumberFormatException e) {
			return java.math.BigDecimal.valueOf(getDouble());
		}
	}
}
