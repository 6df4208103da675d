package fr.pcsoft.wdjava.database.hf;

/**
 * Source HF d'une liaison (fichier ou requête).
 */
public interface HFSource
{
}
