package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui renseigne sur ce qui se trouve à une position de sa vue.
 */
public interface InfoProvider
{
}
