/*
 * Lists the known Android releases, each constant carrying its API level. The constructor stores
 * the level in a final field, and getNumero reads it back. Constants are declared in ascending
 * level order, from 5 to 24.
 */
package fr.pcsoft.wdjava.core.version;

/**
 * Versions d'Android connues du runtime, avec leur niveau d'API.
 */
public enum AndroidVersion
{
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	JELLY_BEAN_MR2(18),
	KIT_KAT(19),
	LOLLIPOP(21),
	LOLLIPOP_MR1(22),
	MARSHMALLOW(23),
	NOUGAT(24);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	/** Niveau d'API Android de la version. */
	public int getNumero()
	{
		return numero;
	}
}
