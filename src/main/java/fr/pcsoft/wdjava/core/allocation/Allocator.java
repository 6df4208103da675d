package fr.pcsoft.wdjava.core.allocation;

/**
 * Allocateur d'un type : crée une nouvelle instance vide.
 * Les créateurs nommés ailleurs InstanceCreator (create()) et IInstanceFactory (newInstance()) sont ce type.
 */
public interface Allocator<T>
{
	T allocate();
}
