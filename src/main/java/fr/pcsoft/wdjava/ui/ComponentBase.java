package fr.pcsoft.wdjava.ui;

/**
 * Composant d'interface d'une fenêtre que le code WLangage manipule par ses APIs (les jauges par exemple).
 */
public interface ComponentBase
{
}
