package fr.pcsoft.wdjava.ui.champs.panel;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Panneau : champ qui contient d'autres champs.
 */
public abstract class WDPanel extends ChampBase
{
}
