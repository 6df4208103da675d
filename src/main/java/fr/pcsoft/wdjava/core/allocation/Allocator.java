/*
 * Generic no-argument factory for new empty instances, plus a static helper that wraps a Java
 * string as a WDChaine.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Allocateur d'un type : crée une nouvelle instance vide.
 * Les créateurs nommés ailleurs InstanceCreator (create()) et IInstanceFactory (newInstance()) sont ce type.
 */
public interface Allocator<T>
{
	T allocate();

	/** Chaîne WLangage de cette valeur. */
	static fr.pcsoft.wdjava.core.types.WDChaine createChaine(String valeur)
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(valeur);
	}
}
