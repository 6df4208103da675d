/*
 * Single-constant enum; ANDROID is the only platform this runtime declares.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Plateforme d'exécution du runtime.
 */
public enum Platform
{
	ANDROID
}
