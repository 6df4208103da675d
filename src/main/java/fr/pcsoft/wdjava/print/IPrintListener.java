package fr.pcsoft.wdjava.print;

/**
 * Écouteur d'un travail d'impression, donné au pilote par IPrintDriver.setPrintListener.
 */
public interface IPrintListener
{
}
