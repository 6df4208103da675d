package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.ComponentBase;

/**
 * Apis communes des jauges.
 */
public interface JaugeProgress extends ComponentBase{
	/**
	 * Renvoie la progression de la jauge.
	 * @return la progression de la jauge.
	 */
	int getProgressValue();
	/**
	 * Positionne la progression de la jauge.
	 * @param value la nouvelle progression de la jauge.
	 */
	void setProgressValue( int value );
	/**
	 * Positionne la progression de la jauge avec une transition.
	 * 
	 * @param value la nouvelle valeur de l'affichage.
	 * @param time durée de la transition.
	 * @param unit unité de calcul de la transition
	 */
	void setProgressValue( int value , int time, int unit );
	/**
	 * Renvoie la valeur minimale de la jauge.
	 * @return la valeur minimale de la jauge.
	 */
	int getMinProgress();
	/**
	 * Positionne la valeur minimale de la jauge.
	 * @param min la valeur minimale de la jauge.
	 */
	void setMinProgress( int min );
	/**
	 * Renvoie la valeur maximale de la jauge.
	 * @return la valeur maximale de la jauge.
	 */
	int getMaxProgress();
	/**
	 * Positionne la valeur maximale de la jauge.
	 * @param max la valeur maximale de la jauge.
	 */
	void setMaxProgress( int max );
}
