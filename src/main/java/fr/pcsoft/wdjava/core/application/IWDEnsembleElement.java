package fr.pcsoft.wdjava.core.application;

/**
 * Ensemble auquel appartiennent des éléments (fenêtres, collections de procédures) : le projet.
 */
public interface IWDEnsembleElement
{
}
