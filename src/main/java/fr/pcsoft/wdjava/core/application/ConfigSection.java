package fr.pcsoft.wdjava.core.application;

/**
 * Sections de la configuration de l'application (AppSettings).
 */
public enum ConfigSection
{
	/** Options de mise au point. */
	DEBUG
}
