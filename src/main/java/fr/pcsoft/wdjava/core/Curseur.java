package fr.pcsoft.wdjava.core;

/**
 * Curseur sur une source d'enregistrements, dont une collection peut recopier ou insérer les lignes
 * (les collections XML refusent ces opérations).
 */
public interface Curseur
{
}
