package fr.pcsoft.wdjava.core;

/**
 * Options de lecture d'un fichier (FileUtils.readBytes) ; null : lecture du fichier entier.
 */
public class ReadOptions
{
}
