package fr.pcsoft.wdjava.core;

/**
 * Tampon d'éléments qu'une collection remplit (fillElements) ou dont elle reçoit une source (setSourceAt).
 */
public interface ElementBuffer
{
}
