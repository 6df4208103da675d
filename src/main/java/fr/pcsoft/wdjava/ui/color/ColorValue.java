package fr.pcsoft.wdjava.ui.color;
// TEMPORAIRE (remplacé par celui de [ui-helpers])
public class ColorValue
{
	private final int valeur;
	public ColorValue(int valeur) { this.valeur = valeur; }
	public int getValue() { return valeur; }
	public int getColor() { return valeur; }
	public int getArgb() { return valeur; }
}
