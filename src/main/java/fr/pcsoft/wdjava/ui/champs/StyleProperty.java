/*
 * Base for one style property of a field. Subclasses exchange frames and colours with the field
 * through StyleValues in syncStyle and give a label. Selection support stays off unless a subclass
 * turns it on.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Propriété de style d'un champ : elle lit le style du champ et lui en applique un autre.
 */
public abstract class StyleProperty
{
	protected final ChampBase champ;

	public StyleProperty(ChampBase champ)
	{
		this.champ = champ;
	}

	/** Applique au champ les valeurs précisées de destination ; remplit source (si non nul) avec celles du champ. */
	public abstract void syncStyle(StyleValues destination, StyleValues source);

	public abstract String getLabel();

	/** Vrai si le champ a une sélection dont le style se règle. */
	public boolean allowsSelection()
	{
		return false;
	}

	public boolean hasSelection()
	{
		return false;
	}
}
