package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier HF parcouru par une liaison.
 */
public interface HFTable
{
}
