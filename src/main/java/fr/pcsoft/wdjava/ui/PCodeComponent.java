package fr.pcsoft.wdjava.ui;

/**
 * Elément dont le code (les traitements écrits dans le projet) peut être lancé par son numéro de traitement.
 */
public interface PCodeComponent
{
	/** Exécute le traitement de ce numéro s'il existe. */
	void appelPCode(int numero);
}
