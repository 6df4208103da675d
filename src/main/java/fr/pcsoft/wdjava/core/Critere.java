package fr.pcsoft.wdjava.core;

/**
 * Critère de tri ou de recherche dans une collection (rubriques et sens).
 */
public class Critere
{
}
