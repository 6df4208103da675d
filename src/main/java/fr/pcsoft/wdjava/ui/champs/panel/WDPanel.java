package fr.pcsoft.wdjava.ui.champs.panel;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Panneau : champ conteneur (ChampBase.getParentOfType(WDPanel.class) dit si un champ y est placé).
 */
public class WDPanel extends ChampBase
{
}
