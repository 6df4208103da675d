package fr.pcsoft.wdjava.database.hf;

/**
 * Enregistrements d'un fichier tenus en mémoire par le client. Le serveur de données (JDBC) n'en donne pas : les
 * enregistrements sont lus un à un sur le serveur.
 */
public class MemoryPage
{
}
